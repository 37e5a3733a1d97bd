/*
 * Loads one express banner through the TTAdSdk ad manager and passes its events to an
 * AdSdkListener. load builds an AdSlot for a single ad at the configured or default accepted size
 * and requests it through TTAdNative. Loading and rendering are separate stages:
 * onNativeExpressAdLoad stores the first ad in a shared AdInfoBean, attaches the interaction
 * listener and calls render. onSuccess is called only from onRenderSuccess. A load error, an empty
 * result, a render failure or a null rendered view each go to onFail.
 */
package com.cm.ad.sdk.type.banner

import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.sources.ttad.TTAdConfig
import com.cm.ad.sdk.utils.LogUtils

class TTAdBannerLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adRealId = adSdkParams.adRealId ?: return
        val bannerAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        // Each dimension falls back to its TTAdConfig default when the config or that value is
        // null, so one can be configured while the other uses the default.
        val width = adSdkParams.ttAdConfig?.adWidth ?: TTAdConfig.defaultWidth
        val height = adSdkParams.ttAdConfig?.adHeight ?: TTAdConfig.defaultHeight
        val nativeAdSlot = AdSlot.Builder()
            .setCodeId(adRealId)
            .setExpressViewAcceptedSize(width.toFloat(), height.toFloat())
            .setAdCount(1)
            .build()

        val bannerInfo = AdInfoBean()
        val bannerExData = AdEcpmData().apply {
            adPlacement = adRealId
        }

        bannerAdNative.loadBannerExpressAd(nativeAdSlot, object : TTAdNative.NativeExpressAdListener {
            // Load errors pass the SDK's own code and message straight through, unlike the later
            // failures, which all use code 1001.
            override fun onError(code: Int, message: String) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdBannerLoader.onAdFailedToLoad")
                listener.onFail(code, message)
            }

            override fun onNativeExpressAdLoad(bannerAds: List<TTNativeExpressAd>) {
                // An empty result counts as a load failure with code 1001, so no render is
                // attempted.
                if (bannerAds.isEmpty()) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdBannerLoader.onAdFailedToLoad")
                    listener.onFail(1001, "banner size is 0")
                    return
                }

                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdBannerLoader.onAdLoaded size is ${bannerAds.size}")
                // The bean is filled before render, so every later interaction callback receives
                // the ad and its request data.
                bannerInfo.apply {
                    adData = bannerAds[0]
                    this.adSdkParams = adSdkParams
                    createTime = System.currentTimeMillis()
                }
                // Success is reported only once the express view has rendered
                bannerAds[0].setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdBannerLoader.onAdClicked")
                        listener.onAdClicked(bannerInfo)
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdBannerLoader.onAdShow")
                        listener.onAdShowed(bannerInfo)
                    }

                    // A render failure after a successful load reports code 1001 with a fixed
                    // message and drops the SDK's own msg and code.
                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdBannerLoader.onRenderFail")
                        listener.onFail(1001, "banner onRenderFail")
                    }

                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        // A render that succeeds without a view is reported as a failure, so
                        // onSuccess always has a bean with ttBannerView set.
                        if (view == null) {
                            listener.onFail(1001, "banner view is null")
                            return
                        }
                        // The rendered View is stored apart from adData, which keeps the
                        // TTNativeExpressAd object.
                        bannerInfo.ttBannerView = view
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdBannerLoader.onRenderSuccess")
                        listener.onSuccess(bannerInfo)
                    }

                    override fun onAdDismiss() {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdBannerLoader.onAdDismiss")
                        listener.onAdClosed(bannerInfo)
                    }
                })
                // The interaction listener is set before this call, so the render result reaches
                // the callbacks above.
                bannerAds[0].render()
            }
        })
    }
}
