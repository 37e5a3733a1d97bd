/*
 * Loads one Pangle feed ad for a placement and reports load success or failure through
 * AdSdkListener. load builds an AdSlot asking for one ad with a 640x320 accepted image size, then
 * hands it to loadFeedAd; the listener result decides between onFail and onSuccess. No click or
 * show events are wired here, only the load outcome.
 */
package com.cm.ad.sdk.type.native_

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

/**
 * Pangle 平台信息流广告加载器
 */
class TTAdNativeAdLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get()
        val context = activity ?: AdSdkApi.context
        // A null placement id ends the method without calling the listener.
        val adRealId = adSdkParams.adRealId ?: return
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(context)
        // The ad count of 1 means only the first returned ad is expected and used below.
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(adRealId) //广告位id
            .setImageAcceptedSize(640, 320)
            .setAdCount(1)
            .build()
        val adInfoBean = AdInfoBean()
        val adEcpmData = AdEcpmData()
        adEcpmData.adPlacement = adRealId
        ttAdNative.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdNativeAdLoader.onAdFailedToLoad")
                // Pangle's own error code and message are passed through unchanged.
                listener.onFail(code, message)
            }

            override fun onFeedAdLoad(ttFeedAd: MutableList<TTFeedAd>) {
                // An empty list is reported as a failure with code 1001 instead of indexing into
                // it.
                if (ttFeedAd.isEmpty()) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdNativeAdLoader.onAdFailedToLoad")
                    listener.onFail(1001, "ttFeedAd size is 0")
                    return
                }
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdNativeAdLoader.onAdLoaded size is ${ttFeedAd.size}")
                // Only element 0 is stored; any further ads in the list are dropped.
                adInfoBean.adData = ttFeedAd[0]
                adInfoBean.adSdkParams = adSdkParams
                adInfoBean.createTime = System.currentTimeMillis()
                listener.onSuccess(adInfoBean)
            }
        })
    }
}
