/*
 * Handles an install-referrer intent by reading its referrer extra, dropping it when it repeats
 * the last one seen, then either parsing it at once through GaReceiverUtils if TeldeVexApi reports
 * it is initialised or storing it in ReferrerManager for later.
 */
package com.cs.bd.teldevex.track;

import android.content.Context;
import android.content.Intent;

import com.cs.bd.teldevex.TeldeVexApi;
import com.cs.bd.teldevex.GaReceiverUtils;
import com.cs.bd.teldevex.teldeVex.manager.ReferrerManager;
import com.lib.common.utils.LogUtils;

/**
 * Ga广播处理类
 */
public class GaTrackerImpl {
	
	private static String lastReferrer;
	static final String EXTRA_TAG = "tag";
	static final String EXTRA_REFERRER = "referrer";
	static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
	
	public static void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		
		LogUtils.i("buychannelsdk",
				"[GaTrackerImpl::onReceive] intent = " + intent.toString());
		

		String referrer = intent.getStringExtra(EXTRA_REFERRER);
		
		LogUtils.i("buychannelsdk",
				"[GaTrackerImpl::onReceive] referrer = " + referrer);
		
		// Only the most recent referrer is kept, in a static field shared by all callers; a null
		// referrer never counts as a duplicate, so it always passes through.
		if (referrer != null && referrer.equals(lastReferrer)) {
			//去重
			return;
		} else {
			lastReferrer = referrer;
		}
		
		if (TeldeVexApi.hasInit) {// 如果买量sdk已经初始化了，则直接解析
			LogUtils.i("buychannelsdk","[GaTrackerImpl::onReceive] 接受广播时买量sdk已初始化,直接解析ga");
			GaReceiverUtils.analysistGa(context, referrer);
		} else {// 如果sdk还没有初始化，则暂时存储，等初始化完毕后处理
			ReferrerManager.getInstance(context).setReferrerData(referrer);
			LogUtils.i("buychannelsdk","[GaTrackerImpl::onReceive] 买量sdk还没初始化,暂时存储ga广播数据,等初始化完毕后处理 ");
		}
	}
}
