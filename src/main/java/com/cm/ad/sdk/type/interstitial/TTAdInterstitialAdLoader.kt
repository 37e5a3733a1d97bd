/*
 * Loads a TTAdSdk full-screen video ad for use as an interstitial and relays its events to an
 * AdSdkListener. It creates an AdNative for the context, builds an AdSlot from the real ad id and
 * requests the ad. When the ad arrives, it fills one shared AdInfoBean, attaches an interaction
 * listener for show, click, close and skip, and then reports success. A null ad or an SDK error
 * becomes onFail instead.
 */
package com.cm.ad.sdk.type.interstitial

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

class TTAdInterstitialAdLoader : SdkAdLoader{

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // A null id returns without calling the listener, so no success or failure is ever
        // reported.
        val adRealId = adSdkParams.adRealId ?: return
        val adNative =  TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId)
            .build()
        val bean = AdInfoBean()
        val ecpmData = AdEcpmData()
        ecpmData.adPlacement = adRealId
        adNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener{
            // The SDK's own error code and message are passed through unchanged.
            override fun onError(code: Int, message: String?) {
                LogUtils.i("AdSdkApi","[adId:${adRealId}] -- TTAdInterstitialAdLoader.onAdFailedToLoad")
                listener.onFail(code, message)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                // A null ad is treated as a failure with code 1001, so onSuccess never receives a
                // bean without adData.
                ad ?: run {
                    LogUtils.i("AdSdkApi","[adId:${adRealId}] -- TTAdInterstitialAdLoader.onAdFailedToLoad")
                    listener.onFail(1001, "p0 is empty")
                    return
                }
                LogUtils.i("AdSdkApi","[adId:${adRealId}] -- TTAdInterstitialAdLoader.onAdLoaded")
                bean.adData = ad
                bean.adSdkParams = adSdkParams
                bean.createTime = System.currentTimeMillis()

                // The interaction listener is attached before onSuccess. Events from a show
                // started inside onSuccess are therefore still forwarded with the same bean.
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
                    override fun onAdShow() {
                        LogUtils.i("AdSdkApi","[adId:${adRealId}] -- TTAdInterstitialAdLoader.onAdShow")
                        listener.onAdShowed(bean)
                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.i("AdSdkApi","[adId:${adRealId}] -- TTAdInterstitialAdLoader.onAdVideoBarClick")
                        listener.onAdClicked(bean)
                    }

                    override fun onAdClose() {
                        LogUtils.i("AdSdkApi","[adId:${adRealId}] -- TTAdInterstitialAdLoader.onAdClose")
                        listener.onAdClosed(bean)
                    }

                    // Video completion is only logged and is not forwarded to the listener.
                    override fun onVideoComplete() {
                        LogUtils.i("AdSdkApi","[adId:${adRealId}] -- TTAdInterstitialAdLoader.onVideoComplete")
                    }

                    override fun onSkippedVideo() {
                        LogUtils.i("AdSdkApi","[adId:${adRealId}] -- TTAdInterstitialAdLoader.onSkippedVideo")
                        listener.onAdSkip(bean)
                    }
                })
                listener.onSuccess(bean)
            }

            // Success has already been reported on load, so cache completion is not forwarded.
            override fun onFullScreenVideoCached() {

            }
        })
    }

}
