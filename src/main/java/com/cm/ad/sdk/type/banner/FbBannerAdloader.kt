/*
 * Loads one Facebook Audience Network banner and passes its lifecycle events to an AdSdkListener.
 * load builds an AdView sized from the request's FbAdConfig or the default config. A single
 * AdInfoBean is shared by every callback: onAdLoaded fills it and reports success, while clicks,
 * impressions and window detachment report that same object. The request starts only after both
 * listeners are attached.
 */
package com.cm.ad.sdk.type.banner

import android.view.View
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.sources.meta.FbAdConfig
import com.cm.ad.sdk.utils.LogUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdView

class FbBannerAdloader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        // A cleared or absent activity reference falls back to the SDK's application context.
        val activity = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // Without a real ad id the method returns before any request, so the listener never gets a
        // callback.
        val adRealId = adSdkParams.adRealId ?: return
        val bannerInfo = AdInfoBean()
        
        val bannerAd = AdView(activity, adRealId, (adSdkParams.fbAdConfig ?: FbAdConfig.defaultConfig).bannerAdSize)

        val bannerAdListener = object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbBannerAdloader.onError")
                listener.onFail(adError.errorCode, adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbBannerAdloader.onAdLoaded")
                // The bean's fields are set only here, and this same instance then goes to the
                // click, impression and close callbacks.
                listener.onSuccess(bannerInfo.apply {
                    adData = bannerAd
                    fbAd = ad
                    this.adSdkParams = adSdkParams
                    createTime = System.currentTimeMillis()
                })
            }

            override fun onAdClicked(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbBannerAdloader.onAdClicked")
                listener.onAdClicked(bannerInfo)
            }

            override fun onLoggingImpression(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbBannerAdloader.onLoggingImpression")
                listener.onAdShowed(bannerInfo)
            }
        }

        // Detaching the banner from its window counts as closing the ad
        bannerAd.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            // This fires on every detach, so a banner that is reattached and detached again
            // reports a close each time.
            override fun onViewDetachedFromWindow(v: View) {
                listener.onAdClosed(bannerInfo)
            }
        })

        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(bannerAdListener).build())
    }
}
