/*
 * Displays an already prepared ad described by an AdInfoBean, routing on adSdkParams.adSource to
 * one helper per source. Each helper wraps the bean in that source's control object and switches
 * on adSdkParams.adType. Full-screen types such as interstitial and reward are handed straight to
 * the control, while view-based types fetch a view from the control and place it into the caller's
 * container. Placing a view follows one order: empty the view's earlier parent, clear the
 * container, add the view, make the container visible. Banner and native types require a non-null
 * container, and types a helper does not list fall to an empty else and do nothing.
 */
package com.cm.ad.sdk.manager

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.cm.ad.sdk.config.AdSource
import com.cm.ad.sdk.config.AdType
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.sources.admob.AdmobAdControl
import com.cm.ad.sdk.sources.applovin.ApplovinControl
import com.cm.ad.sdk.sources.meta.FbAdControl
import com.cm.ad.sdk.sources.mintegral.MbAdControl
import com.cm.ad.sdk.sources.ttad.TTAdControl
import com.cm.ad.sdk.utils.LogUtils
import kotlin.jvm.JvmStatic

object AdShowControl {

    private const val TAG = "AdShowControl"

    /**
     * container may be omitted only for types that don't place a view; a banner with a null
     * container throws NullPointerException at the container!! check. ADMOB native ads do nothing
     * through this method because showAdmobAd has no NATIVE branch, so they go through
     * showNativeAd.
     */
    @JvmStatic
    fun showAd(adInfoBean: AdInfoBean, activity: Activity, container: ViewGroup? = null) {
        // A null adSdkParams or adSource gives a null type, which matches no listed source and
        // throws IllegalStateException from the else branch.
        val type = adInfoBean.adSdkParams?.adSource
        LogUtils.i("AdShowControl", "开始展示广告----type=$type")
        when (type) {
            AdSource.ADMOB -> showAdmobAd(adInfoBean, activity, container)
            AdSource.APPLOVIN -> showApplovin(adInfoBean, activity, container, false)
            AdSource.TTAD -> showTTad(adInfoBean, activity, container)
            AdSource.MBAD -> showMBAd(adInfoBean, activity, container)
            AdSource.FBAD -> showFbAd(adInfoBean, activity, container)
            else -> throw IllegalStateException()
        }
    }

    /**
     * big only changes the ADMOB path, where it picks the large or the banner-sized native layout;
     * APPLOVIN receives it too. The other sources go through the same helpers as showAd, so the
     * bean's adType decides what is shown: a TTAD bean of type BANNER passed here still shows a
     * banner.
     */
    @JvmStatic
    fun showNativeAd(adInfoBean: AdInfoBean, activity: Activity, container: ViewGroup, big: Boolean) {
        val type = adInfoBean.adSdkParams?.adSource
        LogUtils.i("AdShowControl", "开始展示广告----type=$type")
        when (type) {
            AdSource.ADMOB -> showAdmobNativeAd(adInfoBean, activity, container, big)
            AdSource.APPLOVIN -> showApplovin(adInfoBean, activity, container, big)
            AdSource.TTAD -> showTTad(adInfoBean, activity, container)
            AdSource.MBAD -> showMBAd(adInfoBean, activity, container)
            AdSource.FBAD -> showFbAd(adInfoBean, activity, container)
            else -> throw IllegalStateException()
        }
    }

    /**
     * SPLASH hands the container to the control, so it needs a non-null container here. NATIVE
     * throws IllegalAccessException instead of showing anything, while NATIVE_TEMPLATE places the
     * advanced native view.
     */
    private fun showMBAd(adInfoBean: AdInfoBean, activity: Activity, container: ViewGroup? = null) {
        LogUtils.i(TAG, "showMBAd")
        val mbAd = MbAdControl(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            AdType.SPLASH -> mbAd.showSplashAd(activity, container!!)
            AdType.BANNER -> {
                // Used as a statement, container!! throws NullPointerException on null and
                // smart-casts container to non-null for the rest of the branch.
                container!!
                val bannerView = mbAd.getBannerView(activity)
                (bannerView.parent as? ViewGroup)?.run {
                    removeAllViews()
                }
                container.run {
                    removeAllViews()
                    // This banner is the only view in this object added with explicit params, full
                    // width and content height; the other branches use the container's default
                    // layout params.
                    addView(bannerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    visibility = View.VISIBLE
                }
            }
            AdType.INTERSTITIAL -> mbAd.showInterstitialAd()
            AdType.REWARD -> mbAd.showRewardAd()
            AdType.NATIVE -> throw IllegalAccessException("待支持请使用bindNativeAd方法展示")
            AdType.NATIVE_TEMPLATE -> {
                container!!
                val nativeAdView = mbAd.getAdvancedNativeAdView(activity)
                (nativeAdView.parent as? ViewGroup)?.run {
                    removeAllViews()
                }
                container.run {
                    removeAllViews()
                    addView(nativeAdView)
                    visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    /**
     * SPLASH needs neither activity nor container. NATIVE and NATIVE_TEMPLATE run identical steps
     * on alControl.nativeAdView, so both types place whatever native view the control returns.
     */
    private fun showApplovin(adInfoBean: AdInfoBean, activity: Activity, container: ViewGroup? = null, big: Boolean) {
        LogUtils.i(TAG, "showApplovin")
        val alControl = ApplovinControl(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            AdType.SPLASH -> {
                alControl.showSplash()
            }
            AdType.BANNER -> {
                container!!
                val bannerAd = alControl.maxAdView
                (bannerAd.parent as? ViewGroup)?.run {
                    removeAllViews()
                }
                container.apply {
                    visibility = View.VISIBLE
                    removeAllViews()
                    addView(bannerAd)
                }
            }
            AdType.INTERSTITIAL -> {
                alControl.showInterstitialAd()
            }
            AdType.REWARD -> {
                alControl.showRewardAd()
            }
            AdType.NATIVE -> {
                container!!
                val nativeAdView = alControl.nativeAdView
                container.apply {
                    visibility = View.VISIBLE
                    (nativeAdView.parent as? ViewGroup)?.run {
                        removeAllViews()
                    }
                    removeAllViews()
                    addView(nativeAdView)
                }
            }
            AdType.NATIVE_TEMPLATE -> {
                container!!
                val nativeAdView = alControl.nativeAdView
                container.apply {
                    visibility = View.VISIBLE
                    (nativeAdView.parent as? ViewGroup)?.run {
                        removeAllViews()
                    }
                    removeAllViews()
                    addView(nativeAdView)
                }
            }
            else -> {}
        }
    }

    /**
     * NATIVE is not listed and falls to the empty else; AdMob native display happens only in
     * showAdmobNativeAd.
     */
    private fun showAdmobAd(adInfoBean: AdInfoBean, activity: Activity, container: ViewGroup? = null) {
        LogUtils.i(TAG, "showAdmobAd")
        val admobAdControl = AdmobAdControl(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            AdType.SPLASH -> admobAdControl.showSplashAd(activity)
            AdType.BANNER -> {
                container!!
                val bannerView = admobAdControl.getBannerView()
                (bannerView.parent as? ViewGroup)?.run {
                    removeAllViews()
                }
                container.run {
                    removeAllViews()
                    addView(bannerView)
                    visibility = View.VISIBLE
                }
            }
            AdType.INTERSTITIAL -> admobAdControl.showInterstitialAd(activity)
            AdType.REWARD -> admobAdControl.showRewardAd(activity)
            AdType.INTERSTITIAL_REWARD -> admobAdControl.showInterstitialRewardAd(activity)
            else -> {}
        }
    }

    /**
     * Acts only when adType is NATIVE, and any other type does nothing; big = true calls
     * showNativeBigAd, false calls showNativeBannerAd, both given the container to fill.
     */
    private fun showAdmobNativeAd(adInfoBean: AdInfoBean, activity: Activity, container: ViewGroup, big: Boolean) {
        LogUtils.i(TAG, "showAdmobAd")
        val admobAdControl = AdmobAdControl(adInfoBean)
        if (adInfoBean.adSdkParams?.adType == AdType.NATIVE) {
            if (big) {
                admobAdControl.showNativeBigAd(activity, container)
            } else {
                admobAdControl.showNativeBannerAd(activity, container)
            }
        }
    }

    private fun showTTad(adInfoBean: AdInfoBean, activity: Activity, container: ViewGroup? = null) {
        LogUtils.i(TAG, "showTTad")
        val ttAdControl = TTAdControl(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            AdType.SPLASH -> ttAdControl.showSplashAd(activity)
            AdType.BANNER -> {
                container!!
                val bannerView = ttAdControl.getBannerView()
                (bannerView.parent as? ViewGroup)?.run {
                    removeAllViews()
                }
                container.run {
                    removeAllViews()
                    addView(bannerView)
                    visibility = View.VISIBLE
                }
            }
            AdType.INTERSTITIAL -> ttAdControl.showInterstitialAd(activity)
            AdType.REWARD -> ttAdControl.showRewardAd(activity)
            AdType.NATIVE -> {
                // getNativeAdView may return null; the early return then leaves the container
                // untouched, neither cleared nor made visible.
                val nativeAdView = ttAdControl.getNativeAdView(activity, container!!) ?: return
                container.run {
                    visibility = View.VISIBLE
                    (nativeAdView.parent as? ViewGroup)?.run {
                        removeAllViews()
                    }
                    removeAllViews()
                    addView(nativeAdView)
                }
            }
            else -> {}
        }
    }

    /**
     * SPLASH only logs, so nothing is shown for it; interstitial and reward need neither activity
     * nor container.
     */
    private fun showFbAd(adInfoBean: AdInfoBean, activity: Activity, container: ViewGroup? = null) {
        LogUtils.i(TAG, "showFbAd")
        val fbAdControl = FbAdControl(adInfoBean)
        when (adInfoBean.adSdkParams?.adType) {
            AdType.SPLASH -> {
                LogUtils.i(TAG, "fb no splash")
            }
            AdType.BANNER -> {
                container!!
                val bannerView = fbAdControl.bannerView
                (bannerView.parent as? ViewGroup)?.run {
                    removeAllViews()
                }
                container.run {
                    removeAllViews()
                    addView(bannerView)
                    visibility = View.VISIBLE
                }
            }
            AdType.INTERSTITIAL -> fbAdControl.showInterstitialAd()
            AdType.REWARD -> fbAdControl.showRewardAd()
            AdType.NATIVE -> {
                // Native display is not supported here; only the container is required
                container!!
            }
            else -> {}
        }
    }

}
