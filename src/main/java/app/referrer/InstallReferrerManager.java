/*
 * Fetches the install referrer once per install, in the app's main process only. getInstance
 * builds a single lazily created instance whose constructor does all the work. It returns early if
 * the "informed" flag in "bc_IR_API" preferences is already set. Otherwise it runs invoke,
 * directly when already on the main looper and posted to a handler otherwise. invoke checks once
 * per process whether the referrer library classes exist. If they do, it opens a client connection
 * and hands the result to ReferrerStateListener, which reports the referrer and sets the flag.
 */
package app.referrer;

import android.content.Context;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import sdk.common.DebugFlags;
import sdk.common.ProcessNames;
import sdk.common.thread.AppExecutors;

public class InstallReferrerManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile InstallReferrerManager instance;
    public Context appContext;

    /**
     * Null until first probed, then holds the cached result of the class-availability check for
     * the rest of the process.
     */
    public static Boolean installReferrerAvailable;
    public InstallReferrerManager(Context context) {
        appContext = context.getApplicationContext();
        final String packageName = appContext.getPackageName();
        // The main process's name equals the package name, so secondary processes skip the
        // referrer fetch entirely.
        if (packageName.equals(ProcessNames.currentProcessName(appContext))) {
            // ReferrerStateListener writes this flag after a successful fetch, so later launches
            // stop here.
            if(appContext.getSharedPreferences("bc_IR_API",0).getBoolean("informed",false)) {
                // Referrer already reported once, nothing left to do.
                if (DebugFlags.debug)
                    ;
                return;
            }
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    InstallReferrerManager thiz = InstallReferrerManager.this;
                    thiz.invoke();
                }
            };


            // Run inline when already on the main looper; otherwise hand the task to the handler
            // from AppExecutors.
            if ((Looper.getMainLooper() == Looper.myLooper())) {
                task.run();
            } else {
                AppExecutors.getInstance().handler.post(task);
            }
        } else {
            DebugFlags.log("buychannelsdk", "[InstallReferrerAPI::init] not effective in non-Main Process!");
        }
    }

    /**
     * should be called in UI thread.
     */
    private void invoke() {


        //验证 lib 是否可用
        if (installReferrerAvailable == null) {
            try {
                // The instance is only a probe: if the referrer library is absent at runtime,
                // touching ReferrerDetails throws NoClassDefFoundError.
                ReferrerDetails referrerDetails = new ReferrerDetails(null);
                installReferrerAvailable = true;
            } catch (NoClassDefFoundError e) {
                installReferrerAvailable = false;
            }
        }
        if (!installReferrerAvailable) {
            DebugFlags.log("buychannelsdk", "[InstallReferrerAPI::invoke] API library is not supported!");
            return;
        }

        final InstallReferrerClient referrerClient
                = InstallReferrerClient.newBuilder(appContext).build();
        // The listener keeps this client so it can restart or end the same connection.
        referrerClient.startConnection(new ReferrerStateListener(this, referrerClient));
    }

    public static InstallReferrerManager getInstance(Context context) {
        // Only the first call constructs, so a Context passed to any later call is ignored.
        if (instance == null) {
            synchronized (InstallReferrerManager.class) {
                if (null == instance) {
                    instance = new InstallReferrerManager(context);
                }
            }
        }
        return instance;
    }


}
