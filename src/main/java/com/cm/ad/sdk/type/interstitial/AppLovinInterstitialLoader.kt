/*
 * Builds a MAX interstitial for the configured ad unit, registers lifecycle and revenue listeners,
 * then starts loading. The same AdInfoBean and AdEcpmData are shared by all callbacks. The bean is
 * filled in only when the load succeeds, and the revenue placement comes from the network
 * placement of the loaded ad. Both listeners are set before loadAd, so no early callback is
 * missed.
 */
package com.cm.ad.sdk.type.interstitial

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

class AppLovinInterstitialLoader : SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        // An Activity is required: a missing or cleared reference throws here, with no fallback to
        // an application context.
        val activity = adSdkParams.activityRef!!.get()!!
        val adRealId = adSdkParams.adRealId ?: return

        val adInfoBean = AdInfoBean()
        val revenue = AdEcpmData()
        val interstitialAd = MaxInterstitialAd(adRealId, activity)
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                LogUtils.i(
                    "AdSdkApi", "[adId:$adRealId] -- AppLovinInterstitialLoader.onAdLoaded--[placement_id:${ad.networkPlacement}]"
                )
                // Set on each successful load, so later revenue reports carry the placement of the
                // network that actually filled.
                revenue.adPlacement = ad.networkPlacement
                adInfoBean.apply {
                    // The bean holds the MaxInterstitialAd wrapper, which is the object that gets
                    // shown, plus the MaxAd describing the filled network.
                    adData = interstitialAd
                    applovinMaxAd = ad
                    this.adSdkParams = adSdkParams
                    createTime = System.currentTimeMillis()
                }
                listener.onSuccess(adInfoBean)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinInterstitialLoader.onAdDisplayed")
                listener.onAdShowed(adInfoBean)
            }

            override fun onAdHidden(ad: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinInterstitialLoader.onAdHidden")
                listener.onAdClosed(adInfoBean)
            }

            override fun onAdClicked(ad: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinInterstitialLoader.onAdClicked")
                listener.onAdClicked(adInfoBean)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinInterstitialLoader.onAdLoadFailed")
                // The adUnitId parameter is not used; only the error's code and message are passed
                // on.
                listener.onFail(code = error.code, msg = error.message)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinInterstitialLoader.onAdDisplayFailed")
                listener.onAdShowFail()
            }
        })
        interstitialAd.setRevenueListener(MaxAdRevenueListener { adPaid ->
            LogUtils.i(
                "AdSdkApi",
                "[adId:$adRealId] -- AppLovinInterstitialLoader.onAdRevenuePaid, adPlacement: ${adPaid.placement}, revenue: ${adPaid.revenue}, revenuePrecision: ${adPaid.revenuePrecision}"
            )
            // The MAX revenue value is stored as ecpm directly, with no unit conversion, unlike
            // the micros-based AdMob path.
            revenue.ecpm = adPaid.revenue
            listener.onRevenueListener(revenue, adInfoBean)
        })
        interstitialAd.loadAd()
    }
}
