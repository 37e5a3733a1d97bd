/*
 * Loads an AppLovin MAX app-open ad and passes its events on to an AdSdkListener. load builds one
 * MaxAppOpenAd and registers an event listener and a revenue listener on it. It calls loadAd last,
 * so both listeners are in place before any callback can fire. Each call makes its own AdInfoBean
 * and AdEcpmData, which every callback of that ad updates and hands on. On load the MaxAppOpenAd
 * itself is stored in the bean, so the caller can show it later.
 */
package com.cm.ad.sdk.type.splash

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

class ApplovinSplashAdLoader : SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // A missing id returns without any call to the listener.
        val adId = adSdkParams.adRealId ?: return
        val adInfoBean = AdInfoBean()
        val ecpmData = AdEcpmData()
        MaxAppOpenAd(adId, context).apply {
            setListener(object : MaxAdListener {
                override fun onAdLoaded(maxAd: MaxAd?) {
                    LogUtils.i("AdSdkApi", "[adId:${adId}] -- ApplovinSplashAdLoader.onAdLoaded--[placement_id:${maxAd?.networkPlacement}]")
                    // The placement comes from the loaded MaxAd's network placement, so it stays
                    // null until a load succeeds.
                    ecpmData.adPlacement = maxAd?.networkPlacement
                    // this@apply is the MaxAppOpenAd, not the anonymous listener object.
                    adInfoBean.adData = this@apply
                    adInfoBean.applovinMaxAd = maxAd
                    adInfoBean.adSdkParams = adSdkParams
                    adInfoBean.createTime = System.currentTimeMillis()
                    listener.onSuccess(adInfoBean)
                }

                override fun onAdDisplayed(maxAd: MaxAd) {
                    LogUtils.i("AdSdkApi", "[adId:${adId}] -- ApplovinSplashAdLoader.onAdDisplayed")
                    listener?.onAdShowed(adInfoBean)
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    LogUtils.i("AdSdkApi", "[adId:${adId}] -- ApplovinSplashAdLoader.onAdHidden")
                    listener.onAdClosed(adInfoBean)
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    LogUtils.i("AdSdkApi", "[adId:${adId}] -- ApplovinSplashAdLoader.onAdClicked")
                    listener.onAdClicked(adInfoBean)
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
                    LogUtils.i("AdSdkApi", "[adId:${adId}] -- ApplovinSplashAdLoader.onAdLoadFailed")
                    // When MAX supplies an error, its own code and message are used; a null error
                    // falls back to code -1 with a fixed message.
                    error?.apply {
                        listener.onFail(this.code, this.message)
                    } ?: run {
                        listener.onFail(-1, "errorMsg-maxopen")
                    }
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    LogUtils.i("AdSdkApi", "[adId:${adId}] -- ApplovinSplashAdLoader.onAdDisplayFailed")
                    listener.onAdShowFail()
                }
            })
            // Optional: Listen to revenue data
            setRevenueListener { ad ->
                LogUtils.i(
                    "AdSdkApi",
                    "[adId:${adId}] -- ApplovinSplashAdLoader.onAdRevenuePaid, adPlacement: ${ad.placement}, revenue: ${ad.revenue}, revenuePrecision: ${ad.revenuePrecision}"
                )
                // MAX already reports revenue as a Double, so it is stored as is, with no micros
                // scaling.
                ecpmData.ecpm = ad.revenue
                listener.onRevenueListener(ecpmData, adInfoBean)
            }
            // Loading starts only after both listeners are registered, so no outcome is missed.
            loadAd()
        }
    }
}
