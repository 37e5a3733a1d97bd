/*
 * Loads a Mintegral splash ad through an MBSplashHandler and passes load, show, click and dismiss
 * events on to an AdSdkListener. load needs both adRealId and mTunitId. It builds the handler from
 * them, attaches a load listener and a show listener, and only then calls preLoad. On success the
 * handler itself becomes adInfoBean.adData, so the caller shows the ad through the handler. No
 * revenue callback is wired here, so the AdEcpmData only ever receives a placement id.
 */
package com.cm.ad.sdk.type.splash

import android.content.Context

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.AdErrorMsg
import com.cm.ad.sdk.utils.LogUtils
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds

class MbAdSplashLoader : SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val mContext: Context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adRealId = adSdkParams.adRealId ?: return
        // If either id is missing, the load ends with no callback to the listener.
        val mTunitId = adSdkParams.mTunitId ?: return
        val adInfoBean = AdInfoBean()
        val ecpmData = AdEcpmData()
        val mMBSplashHandler = MBSplashHandler(adRealId, mTunitId)
        mMBSplashHandler.setSplashLoadListener(object : MBSplashLoadListener {
            override fun onLoadSuccessed(mBridgeIds: MBridgeIds, reqType: Int) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBSplashLoader.onLoadSuccessed")
                // The placement id comes from the MBridgeIds returned on success, not from the ids
                // passed in.
                ecpmData.adPlacement = mBridgeIds.placementId
                adInfoBean.adData = mMBSplashHandler
                adInfoBean.adSdkParams = adSdkParams
                adInfoBean.createTime = System.currentTimeMillis()
                listener.onSuccess(adInfoBean)
            }

            override fun onLoadFailed(mBridgeIds: MBridgeIds, errorMsg: String, reqType: Int) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBSplashLoader.onLoadFailed")
                // Mintegral supplies only a message here, so it is paired with the fixed code
                // AdErrorMsg.MINTEGRAL_ERROR.
                listener.onFail(AdErrorMsg.MINTEGRAL_ERROR, errorMsg)
                // After the failure is reported, the handler is destroyed; nothing else holds it,
                // so a retry needs a new load call.
                mMBSplashHandler.onDestroy()
            }

            // The zoom-out support result is ignored.
            override fun isSupportZoomOut(mBridgeIds: MBridgeIds, result: Boolean) {
            }
        })
        mMBSplashHandler.setSplashShowListener(object : MBSplashShowListener {
            override fun onShowSuccessed(mBridgeIds: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBSplashLoader.onShowSuccessed")
                listener.onAdShowed(adInfoBean)
            }

            override fun onShowFailed(mBridgeIds: MBridgeIds, errorMsg: String) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBSplashLoader.onShowFailed")
                listener.onAdShowFail()
            }

            override fun onAdClicked(mBridgeIds: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBSplashLoader.onAdClicked")
                listener.onAdClicked(adInfoBean)
            }

            override fun onDismiss(mBridgeIds: MBridgeIds, type: Int) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBSplashLoader.onDismiss")
                listener.onAdClosed(adInfoBean)
            }

            // Countdown ticks and zoom-out events are ignored; only show, show failure, click and
            // dismiss reach the listener.
            override fun onAdTick(mBridgeIds: MBridgeIds, millisUntilFinished: Long) {

            }

            override fun onZoomOutPlayFinish(mBridgeIds: MBridgeIds) {

            }

            override fun onZoomOutPlayStart(mBridgeIds: MBridgeIds) {

            }
        })
        // preLoad runs after both listeners are set, so neither the load outcome nor the show
        // events can be missed.
        mMBSplashHandler.preLoad()
    }
}
