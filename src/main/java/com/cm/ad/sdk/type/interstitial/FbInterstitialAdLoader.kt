/*
 * Loads one Facebook Audience Network interstitial and forwards its load, click, display and
 * dismiss events to an AdSdkListener. Unlike the other loaders, it creates no revenue object and
 * reports no revenue; impressions are only logged. The listener is passed in through the load
 * config built in the last step, so it is bound to this single load.
 */
package com.cm.ad.sdk.type.interstitial

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class FbInterstitialAdLoader : SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get()
        // Falls back to the application context from AdSdkApi when no live Activity is held.
        val context = activity ?: AdSdkApi.context
        // A null ad unit id ends the call silently, with no listener callback.
        val adRealId = adSdkParams.adRealId ?: return

        val adInfoBean = AdInfoBean()
        val interstitialAd = InterstitialAd(context, adRealId)
        val adListener =  object : InterstitialAdListener {
            override fun onError(ad: Ad, error: AdError) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbInterstitialAdLoader.onError")
                listener.onFail(code = error.errorCode, msg = error.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbInterstitialAdLoader.onAdLoaded")
                adInfoBean.apply {
                    // The InterstitialAd instance is stored as adData, and the callback's Ad is
                    // kept separately in fbAd.
                    adData = interstitialAd
                    fbAd = ad
                    this.adSdkParams = adSdkParams
                    createTime = System.currentTimeMillis()
                }
                listener.onSuccess(adInfoBean)
            }

            override fun onAdClicked(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbInterstitialAdLoader.onAdClicked")
                listener?.onAdClicked(adInfoBean)
            }

            // Impressions reach only the log; the listener learns of display through
            // onInterstitialDisplayed instead.
            override fun onLoggingImpression(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbInterstitialAdLoader.onLoggingImpression")
            }

            override fun onInterstitialDisplayed(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbInterstitialAdLoader.onInterstitialDisplayed")
                listener?.onAdShowed(adInfoBean)
            }

            override fun onInterstitialDismissed(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- FbInterstitialAdLoader.onInterstitialDismissed")
                listener?.onAdClosed(adInfoBean)
            }

        }
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build())
    }
}
