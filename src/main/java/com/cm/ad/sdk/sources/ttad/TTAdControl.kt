/*
 * Wraps one loaded AdInfoBean and exposes its ad object by type. Each getter or show method first
 * uses check to confirm that adData, or ttBannerView for banners, holds the expected feed,
 * full-screen, reward or app-open type, and throws IllegalStateException otherwise. It then casts
 * the object and uses it. getNativeAdView builds a TTNativeViewControl over the same bean and
 * picks a view builder from the feed ad's image mode.
 */
package com.cm.ad.sdk.sources.ttad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAppOpenAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

class TTAdControl(private val resultBean: AdInfoBean) {
    fun getNativeAd(): TTFeedAd {
        check(resultBean.adData is TTFeedAd)
        return resultBean.adData as TTFeedAd
    }

    fun getBannerView(): View {
        // check throws IllegalStateException when the banner view is absent, so the !! below
        // cannot fail on its own.
        check(resultBean.ttBannerView != null)
        return resultBean.ttBannerView!!
    }

    fun showInterstitialAd(activity: Activity) {
        check(resultBean.adData is TTFullScreenVideoAd)
        (resultBean.adData as TTFullScreenVideoAd).showFullScreenVideoAd(activity)
    }

    fun showRewardAd(activity: Activity){
        check(resultBean.adData is TTRewardVideoAd)
        (resultBean.adData as TTRewardVideoAd).showRewardVideoAd(activity)
    }

    fun showSplashAd(activity: Activity){
        check(resultBean.adData is TTAppOpenAd)
        (resultBean.adData as TTAppOpenAd).showAppOpenAd(activity)
    }


    fun getNativeAdView(activity: Context?, parent: ViewGroup): View? {
        // A null context argument is allowed; the parent's context is used instead.
        val context = activity ?: parent.context
        val control = TTNativeViewControl(context, resultBean)
        val adData = getNativeAd()
        LogUtils.i("AdSdkApi", "TTAdNativeAdLoader-show ad imagetype " + adData.imageMode)
        val adView: View?
        // pick the layout matching the feed ad's image mode
        when (adData.imageMode) {
            // Modes 5 and 15 share the video builder; every builder here is given a null first
            // argument.
            5, 15 -> adView = control.getVideoView(null, parent, adData)
            3 -> adView = control.getLargeAdView(null, parent, adData)
            4 -> adView = control.getGroupAdView(null, parent, adData)
            2 -> adView = control.getSmallAdView(null, parent, adData)
            16 -> adView = control.getVerticalAdView(null, parent, adData)
            50 -> adView = control.getSquareVideoView(null, parent, adData)
            33 -> adView = control.getSquareAdView(null, parent, adData)
            else -> adView = null
        }
        // Null when the image mode matches none of the listed values, for example mode 1 gives no
        // view.
        return adView
    }
}
