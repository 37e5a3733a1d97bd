/*
 * Sends an AdInfoBean's adData to the AdMob call for its format. Full-screen formats are shown on
 * the given activity, the banner is returned as a view, and a native ad is built into a
 * NativeAdView placed in the caller's container. Both rewarded formats share one reward listener.
 * Native views report shown and closed through their window attach state. For a reward and for a
 * show, the statistic callback runs before the request's listener, and both need adSdkParams to be
 * non-null.
 */
package com.cm.ad.sdk.sources.admob

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.sources.AdInfoBean
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

/**
 * Shows one loaded AdMob result. Each method requires adData to be the matching type and throws
 * IllegalStateException otherwise.
 */
class AdmobAdControl(private val bean: AdInfoBean) {

    fun showSplashAd(activity: Activity) {
        // The check runs before the cast, so a wrong type fails with IllegalStateException rather
        // than ClassCastException.
        check(bean.adData is AppOpenAd)
        (bean.adData as AppOpenAd).show(activity)
    }

    fun getBannerView(): View {
        check(bean.adData is AdView)
        // Returns the loaded AdView itself, and a view can have only one parent, so the caller may
        // add it to a single container.
        return bean.adData as AdView
    }

    fun showInterstitialAd(activity: Activity) {
        check(bean.adData is InterstitialAd)
        (bean.adData as InterstitialAd).show(activity)
    }

    fun showRewardAd(activity: Activity) {
        check(bean.adData is RewardedAd)
        (bean.adData as RewardedAd).show(activity, rewardListener)
    }

    fun showInterstitialRewardAd(activity: Activity) {
        check(bean.adData is RewardedInterstitialAd)
        (bean.adData as RewardedInterstitialAd).show(activity, rewardListener)
    }

    fun showNativeBigAd(activity: Activity, container: ViewGroup) {
        showNative(activity, container, true)
    }

    fun showNativeBannerAd(activity: Activity, container: ViewGroup) {
        showNative(activity, container, false)
    }

    // An earned reward goes to the statistic first, then to the request's listener.
    private val rewardListener = OnUserEarnedRewardListener {
        bean.adSdkParams?.let { param ->
            AdSdkApi.statisticCallback?.onRewardVerifyStatistic(true, param, bean)
        }
        // The listener is called even when no statistic callback is set; only adSdkParams is
        // needed.
        bean.adSdkParams?.listener?.onRewardVerify(true, bean)
    }

    /**
     * Binds headline, body, call to action (and media for the big one) into a NativeAdView and puts
     * it in the container. Attaching to a window counts as shown; detaching as closed, after which
     * the ad is destroyed and must not be reused. Only the banner variant reports the closed
     * statistic.
     */
    private fun showNative(activity: Activity, container: ViewGroup, big: Boolean) {
        check(bean.adData is NativeAd)
        val nativeAd = bean.adData as NativeAd
        // The view tree is built in code on every call, so each call makes a new NativeAdView
        // around the same NativeAd.
        val adView = NativeAdView(activity)
        val content = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val headline = TextView(activity).apply { text = nativeAd.headline }
        val body = TextView(activity).apply { text = nativeAd.body }
        val cta = Button(activity).apply { text = nativeAd.callToAction }
        content.addView(headline)
        content.addView(body)
        // Only the big variant gets a MediaView; the banner variant shows just the text and the
        // button.
        if (big) {
            val media = MediaView(activity)
            content.addView(media)
            adView.setMediaView(media)
        }
        content.addView(cta)
        adView.addView(content)
        adView.setHeadlineView(headline)
        adView.setBodyView(body)
        adView.setCallToActionView(cta)
        // Called after every asset view is registered, so those views are in place when the ad is
        // bound to them.
        adView.setNativeAd(nativeAd)
        adView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Runs on every attach to a window, each time reporting a show to the statistic
            // callback and then the listener.
            override fun onViewAttachedToWindow(v: View) {
                bean.adSdkParams?.let { param ->
                    AdSdkApi.statisticCallback?.onAdShowedStatistic(param, bean)
                }
                bean.adSdkParams?.listener?.onAdShowed(bean)
            }

            override fun onViewDetachedFromWindow(v: View) {
                bean.adSdkParams?.listener?.onAdClosed(bean)
                // The big variant skips the closed statistic but still notifies the listener.
                if (!big) {
                    bean.adSdkParams?.let { param ->
                        AdSdkApi.statisticCallback?.onAdClosedStatistic(param, bean)
                    }
                }
                nativeAd.destroy()
            }
        })
        // Clearing the container detaches any earlier ad view. If that view was attached to a
        // window, its closed callbacks fire and its ad is destroyed before the new view is added.
        container.removeAllViews()
        container.addView(adView)
        // The container is made visible only here, so callers can keep it hidden until an ad is
        // placed.
        container.visibility = View.VISIBLE
    }
}
