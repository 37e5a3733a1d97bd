/*
 * Loads a Mintegral native advanced ad whose view size comes from the caller's mbAdConfig and
 * reports its events through AdSdkListener. load needs a live activity, a unit id and mTunitId; if
 * any is missing it returns without a callback. A width or height that is missing or not positive
 * fails at once with MINTEGRAL_ERROR before any handler is built. On success the handler itself
 * becomes the ad payload, so the caller renders through it. A failed load releases the handler
 * right after onFail. Impressions, clicks and closes are forwarded, and the full-screen and
 * leave-app events are ignored.
 */
package com.cm.ad.sdk.type.native_

import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.AdErrorMsg
import com.cm.ad.sdk.utils.LogUtils
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeAdvancedAdListener

class MbAdNativeAdvancedLoader : SdkAdLoader {

    override fun load(
        adSdkParams: AdSdkParams,
        listener: AdSdkListener
    ) {
        // Unlike the other loaders there is no fallback context here, because the handler is
        // constructed with the activity.
        val activity = adSdkParams.activityRef?.get() ?: return
        val adRealId = adSdkParams.adRealId ?: return
        val mTunitId = adSdkParams.mTunitId ?: return
        val mAdData = AdInfoBean()
        val adData = AdEcpmData()
        val mbAdConfig = adSdkParams.mbAdConfig
        // A width of 320 with a height of 0 fails here and never reaches the handler.
        if (mbAdConfig == null || mbAdConfig.nativeViewWidth <= 0 || adSdkParams.mbAdConfig?.nativeViewHeight!! <= 0) {
            listener.onFail(AdErrorMsg.MINTEGRAL_ERROR, "必须设置nativeView尺寸")
            return
        }
        val mbNativeHandler = MBNativeAdvancedHandler(activity, adRealId, mTunitId)
        // Both sizes were checked to be positive just above.
        mbNativeHandler.setNativeViewSize(adSdkParams.mbAdConfig?.nativeViewWidth!!, adSdkParams.mbAdConfig?.nativeViewHeight!!)
        // The element style is applied only when the config provides one.
        adSdkParams.mbAdConfig?.nativeElementStyle?.let {
            mbNativeHandler.setViewElementStyle(it)
        }
        mbNativeHandler.setAdListener(object : NativeAdvancedAdListener {
            override fun onLoadFailed(ids: MBridgeIds, errorMsg: String) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBNativeAdvancedLoader.onLoadFailed")
                listener.onFail(AdErrorMsg.MINTEGRAL_ERROR, errorMsg)
                // The handler is released only after the failure has been reported, and it is not
                // used again.
                mbNativeHandler.release()
            }

            override fun onLoadSuccessed(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBNativeAdvancedLoader.onLoadSuccessed")
                adData.adPlacement = ids.placementId
                mAdData.mbridgeIds = ids
                // The caller shows the ad through this handler, so it is kept in the bean.
                mAdData.adData = mbNativeHandler
                mAdData.adSdkParams = adSdkParams
                mAdData.createTime = System.currentTimeMillis()
                listener.onSuccess(mAdData)
            }

            override fun onLogImpression(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBNativeAdvancedLoader.onLogImpression")
                listener.onAdShowed(mAdData)
            }

            override fun onClick(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBNativeAdvancedLoader.onClick")
                listener.onAdClicked(mAdData)
            }

            // The full-screen and leave-app callbacks produce no listener events.
            override fun closeFullScreen(ids: MBridgeIds) {

            }

            override fun onLeaveApp(ids: MBridgeIds) {

            }

            override fun showFullScreen(ids: MBridgeIds) {

            }

            // Closing the ad reports the same bean through onAdClosed.
            override fun onClose(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- MBNativeAdvancedLoader.onClose")
                listener.onAdClosed(mAdData)
            }
        })
        mbNativeHandler.load()
    }

}
