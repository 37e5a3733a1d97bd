/*
 * Queries the Play Store install referrer once per installation and hands the result to
 * GaTrackerImpl as if it came from an INSTALL_REFERRER broadcast. The singleton's constructor
 * starts the work: only in the main process, and only if a preferences flag says no referrer was
 * delivered yet, it runs invoke on the main thread. invoke checks that the referrer library is
 * present and connects a client. On success it forwards the referrer, reports it to
 * StatisticsDebug and sets the flag. Connections without a final answer are retried a bounded
 * number of times before the client is closed.
 */
package com.cs.bd.teldevex.track;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.cs.bd.teldevex.teldeVex.Statistics.StatisticsDebug;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.LogUtils;
import com.cs.bd.commerce.util.thread.CustomThreadExecutorProxy;

/**
 * Description : Play Store Install Referrer API 逻辑封装
 */
public class InstallReferrerAPI {

	private Context mContext;

	public static InstallReferrerAPI getInstance(Context context) {
		if (sInstance == null) {
			synchronized (InstallReferrerAPI.class) {
				if (sInstance == null) {
					sInstance = new InstallReferrerAPI(context);
				}
			}
		}

		return sInstance;
	}

	private static volatile InstallReferrerAPI sInstance;

	private InstallReferrerAPI(Context context) {
		// use application context only
		mContext = context.getApplicationContext();

		// Comparing the package name with the current process name limits the query to the main
		// process; other processes only log a warning.
		if (mContext.getPackageName().equals(AppUtils.getCurProcessName(mContext))) {
			if (isInformed()) {
				LogUtils.i("buychannelsdk", "[InstallReferrerAPI::init] referrer already informed before, ignored!");
				return;
			}

			executeOnMainThread(new Runnable() {
				@Override
				public void run() {
					invoke();
				}
			});
		} else {
			LogUtils.w("buychannelsdk", "[InstallReferrerAPI::init] not effective in non-Main Process!");
		}
	}

	private void executeOnMainThread(Runnable runnable) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			runnable.run();
		} else {
			CustomThreadExecutorProxy.getInstance().runOnMainThread(runnable);
		}
	}

	/**
	 * Caps reconnects, so one listener makes at most 11 connection attempts (the first plus 10
	 * retries) while no final answer has arrived.
	 */
	private static final int MAX_RETRY_COUNT = 10;

	private void invoke() {
		if (!isLibrarySupported()) {
			LogUtils.w("buychannelsdk", "[InstallReferrerAPI::invoke] API library is not supported!");
			return;
		}

		LogUtils.i("buychannelsdk", "[InstallReferrerAPI::invoke] API library is supported! start using API...");

		final InstallReferrerClient referrerClient;
		referrerClient = InstallReferrerClient.newBuilder(mContext).build();
		referrerClient.startConnection(new InstallReferrerStateListener() {

			// Per-connection state: mIsDone marks a final answer (OK or FEATURE_NOT_SUPPORTED),
			// after which the next call ends the connection instead of reconnecting.
			int mRetryCount = 0;
			boolean mIsDone = false;

			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				switch (responseCode) {
				case InstallReferrerClient.InstallReferrerResponse.OK:
					try {
						String referrerUrl = referrerClient.getInstallReferrer().getInstallReferrer();
						informBroadcastReceiver(referrerUrl);
						try{
							StatisticsDebug.upRefApiData(mContext, referrerUrl);
						} catch (Throwable throwable) {
							throwable.printStackTrace();
						}
						
						// The flag is set only when the referrer was read without a
						// RemoteException, so a failed read leaves the constructor free to try
						// again in a later process.
						setInformed();
					} catch (RemoteException e) {
						e.printStackTrace();
					}

					// Connection established.
					mIsDone = true;
					mayTryReconnectOrDisconnect();
					break;

				case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
					// API not available on the current Play Store app.
					LogUtils.w("buychannelsdk", "[InstallReferrerAPI::invoke] API not available on the current Play Store app.");

					mIsDone = true;
					mayTryReconnectOrDisconnect();
					break;

				case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
					// Connection couldn't be established.
					LogUtils.w("buychannelsdk", "[InstallReferrerAPI::invoke] Connection couldn't be established, SERVICE_UNAVAILABLE.");

					// SERVICE_UNAVAILABLE leaves mIsDone false, so this reconnects while retries
					// remain.
					mayTryReconnectOrDisconnect();
					break;
				}
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
				mayTryReconnectOrDisconnect();
			}

			private boolean mayTryReconnectOrDisconnect() {
				if (!mIsDone && mRetryCount < MAX_RETRY_COUNT) {
					mRetryCount += 1;
					referrerClient.startConnection(this);
					return true;
				}

				referrerClient.endConnection();
				return false;
			}
		});
	}

	/**
	 * 构造 INSTALL_REFERRER Intent，直接交由 GaTrackerImpl 处理
	 */
	private void informBroadcastReceiver(String referrerUrl) {
		LogUtils.i("buychannelsdk", "[InstallReferrerAPI::inform] referrerUrl is "+referrerUrl);
		Intent intent = new Intent(GaTrackerImpl.ACTION_INSTALL_REFERRER);
		intent.putExtra(GaTrackerImpl.EXTRA_REFERRER, referrerUrl);

		// The tag extra names this class as the source of the intent.
		intent.putExtra(GaTrackerImpl.EXTRA_TAG, "InstallReferrerAPI");

		GaTrackerImpl.onReceive(mContext, intent);
	}

	private static final String FILE = "bc_IR_API";
	private static final String KEY = "informed";

	private void setInformed() {
		mContext.getSharedPreferences(FILE, 0).edit().putBoolean(KEY, true).apply();
	}

	private boolean isInformed() {
		return mContext.getSharedPreferences(FILE, 0).getBoolean(KEY, false);
	}

	private static Boolean sIsLibrarySupported;

	private static boolean isLibrarySupported() {
		if (sIsLibrarySupported == null) {
			try {
				// Building a ReferrerDetails probes whether the referrer library is on the
				// classpath; a NoClassDefFoundError means it is absent, and either result is
				// cached in the static field.
				new ReferrerDetails(null);
				sIsLibrarySupported = Boolean.TRUE;
			} catch (NoClassDefFoundError e) {
				sIsLibrarySupported = Boolean.FALSE;
			}
		}
		return sIsLibrarySupported;
	}
}
