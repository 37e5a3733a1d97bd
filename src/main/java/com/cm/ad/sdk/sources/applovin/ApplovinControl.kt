/*
 * Wraps one loaded AppLovin MAX ad held in resultBean.adData and exposes it by format: banner
 * view, native view, interstitial, rewarded or app-open. Each accessor and show method first tests
 * the runtime type with check, so calling one that does not match the loaded ad throws
 * IllegalStateException. The native view getter also hooks window attach and detach to report
 * shown and closed events to the listener and the statistics callback.
 */
package com.cm.ad.sdk.sources.applovin

import android.view.View
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.sources.AdInfoBean

class ApplovinControl(private val resultBean: AdInfoBean) {

    val maxAdView: MaxAdView
        get() {
            // Throws IllegalStateException when adData holds another format, such as an
            // interstitial.
            check(resultBean.adData is MaxAdView)
            return resultBean.adData as MaxAdView
        }
    val nativeAdView: View
        get() {
            check(resultBean.adData is View)
            return (resultBean.adData as View).apply {
                addOnAttachStateChangeListener(object :
                    View.OnAttachStateChangeListener {
                    // Attaching to a window counts as the ad being shown; statistics are reported
                    // before the listener's onAdShowed.
                    override fun onViewAttachedToWindow(v: View) {
                        resultBean.adSdkParams?.let { param ->
                            AdSdkApi.statisticCallback?.onAdShowedStatistic(
                                param,
                                resultBean
                            )
                        }
                        resultBean.adSdkParams?.listener?.onAdShowed(resultBean)
                    }

                    // Detaching counts as closing; here the listener is told before statistics,
                    // the reverse of the attach order.
                    override fun onViewDetachedFromWindow(v: View) {
                        resultBean.adSdkParams?.listener?.onAdClosed(resultBean)
                        resultBean.adSdkParams?.let { param ->
                            AdSdkApi.statisticCallback?.onAdClosedStatistic(
                                param,
                                resultBean
                            )
                        }
                    }
                })
            }
        }

    fun showInterstitialAd() {
        check(resultBean.adData is MaxInterstitialAd)
        (resultBean.adData as MaxInterstitialAd).showAd()
    }

    fun showRewardAd() {
        check(resultBean.adData is MaxRewardedAd)
        (resultBean.adData as MaxRewardedAd).showAd()
    }

    fun showSplash(){
        check(resultBean.adData is MaxAppOpenAd)
        val adData = resultBean.adData as MaxAppOpenAd
        // When the app-open ad is not ready the call does nothing and reports no event.
        if (adData.isReady)
            adData.showAd()
    }
}
