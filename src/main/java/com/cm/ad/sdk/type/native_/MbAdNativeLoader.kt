/*
 * Loads Mintegral native ads for one placement and reports the outcome through AdSdkListener. load
 * reads the ids from AdSdkParams, builds the property map for MBNativeHandler, attaches a listener
 * and only then starts the load, so every later report arrives asynchronously in the callbacks.
 * One AdInfoBean is made per load call and shared by all callbacks, so click and impression
 * reports carry the same bean that onAdLoaded fills in.
 */
package com.cm.ad.sdk.type.native_

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.AdErrorMsg
import com.cm.ad.sdk.utils.LogUtils
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener

/**
 * Mintegral 平台信息流广告加载器
 */
class MbAdNativeLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get()
        // When the activity reference is null or already cleared, the app-wide context is used
        // instead.
        val context = activity ?: AdSdkApi.context
        // If either id is null the method returns without calling the listener, so the caller gets
        // neither onSuccess nor onFail.
        val adRealId = adSdkParams.adRealId ?: return
        val mTunitId = adSdkParams.mTunitId ?: return
        val adInfoBean = AdInfoBean()
        val adEcpmData = AdEcpmData()
        val properties = MBNativeHandler.getNativeProperties(adRealId, mTunitId)
        // Falls back to 1 when mbAdConfig or its nativeAdCount is null; a count of 3 asks for up
        // to three campaigns in one load.
        properties["ad_num"] = adSdkParams.mbAdConfig?.nativeAdCount ?: 1
        // support video
        properties["videoSupport"] = true
        // create native handler
        val nativeHandler = MBNativeHandler(properties, context.applicationContext)

        nativeHandler.setAdListener(object : NativeListener.NativeAdListener {
            override fun onAdLoaded(nativeAdData: MutableList<Campaign>, template: Int) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBNativeLoader.onAdLoaded")
                adEcpmData.adPlacement = adRealId
                // The whole campaign list is stored, not a single campaign.
                adInfoBean.adData = nativeAdData
                // The handler is kept in the bean so code that later uses the ad can still reach
                // it.
                adInfoBean.nativeHandler = nativeHandler
                adInfoBean.adSdkParams = adSdkParams
                adInfoBean.createTime = System.currentTimeMillis()
                listener.onSuccess(adInfoBean)
            }

            override fun onAdLoadError(message: String) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBNativeLoader.onAdLoadError")
                listener.onFail(AdErrorMsg.MINTEGRAL_ERROR, message)
                // The handler is released after the failure is reported, so it must not be used
                // again for this load.
                nativeHandler.release()
            }

            override fun onAdClick(campaign: Campaign) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBNativeLoader.onAdClick")
                listener.onAdClicked(adInfoBean)
            }

            // Frame results are ignored; only the campaign list from onAdLoaded is passed on.
            override fun onAdFramesLoaded(iterator: MutableList<Frame>) {
            }

            override fun onLoggingImpression(adSourceType: Int) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBNativeLoader.onLoggingImpression")
                listener.onAdShowed(adInfoBean)
            }
        })

        // load ad
        nativeHandler.load()
    }
}
