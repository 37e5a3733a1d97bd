/*
 * Two-step lookup that turns an ad source and an ad type into a new SdkAdLoader. getFactory picks
 * one private factory per AdSource, and that factory's createAdLoader picks the loader class for
 * the AdType, so callers chain the two calls. For example,
 * getFactory(AdSource.TTAD).createAdLoader(AdType.BANNER) yields a new TTAdBannerLoader. No state
 * is kept: each call builds a new factory object and a new loader. A type that a source has no
 * loader for comes back as null, so callers must handle null before loading anything.
 */
package com.cm.ad.sdk.manager

import com.cm.ad.sdk.config.AdSource
import com.cm.ad.sdk.config.AdType
import com.cm.ad.sdk.type.banner.AdmobBannerAdLoader
import com.cm.ad.sdk.type.banner.AppLovinBannerLoader
import com.cm.ad.sdk.type.banner.FbBannerAdloader
import com.cm.ad.sdk.type.banner.MbAdBannerLoader
import com.cm.ad.sdk.type.banner.TTAdBannerLoader
import com.cm.ad.sdk.type.interstitial.AdmobInterstitialAdLoader
import com.cm.ad.sdk.type.interstitial.AppLovinInterstitialLoader
import com.cm.ad.sdk.type.interstitial.FbInterstitialAdLoader
import com.cm.ad.sdk.type.interstitial.MbAdInterstitialLoader
import com.cm.ad.sdk.type.interstitial.TTAdInterstitialAdLoader
import com.cm.ad.sdk.type.native_.AdmobNativeAdLoader
import com.cm.ad.sdk.type.native_.AppLovinNativeManualLoader
import com.cm.ad.sdk.type.native_.AppLovinNativeTemplateLoader
import com.cm.ad.sdk.type.native_.FbNativeAdLoader
import com.cm.ad.sdk.type.native_.MbAdNativeAdvancedLoader
import com.cm.ad.sdk.type.native_.MbAdNativeLoader
import com.cm.ad.sdk.type.native_.TTAdNativeAdLoader
import com.cm.ad.sdk.type.reward.AdmobRewardAdLoader
import com.cm.ad.sdk.type.reward.AdmobRewardedInterstitialAdLoader
import com.cm.ad.sdk.type.reward.AppLovinRewardLoader
import com.cm.ad.sdk.type.reward.FbRewardAdLoader
import com.cm.ad.sdk.type.reward.MbAdRewardLoader
import com.cm.ad.sdk.type.reward.TTAdRewardAdLoader
import com.cm.ad.sdk.type.splash.AdmobSplashAdLoader
import com.cm.ad.sdk.type.splash.ApplovinSplashAdLoader
import com.cm.ad.sdk.type.splash.MbAdSplashLoader
import com.cm.ad.sdk.type.splash.TTAdSplashAdLoader

abstract class AdFactory {
    companion object {
        /**
         * The when is used as an expression and has no else branch, so it must cover every
         * AdSource value; adding a source will not compile until a factory is mapped here.
         */
        fun getFactory(adSource: AdSource): AdFactory {
            return when (adSource) {
                AdSource.ADMOB -> AdmobFactory()
                AdSource.APPLOVIN -> ApplovinFactory()
                AdSource.TTAD -> TTadFactory()
                AdSource.MBAD -> MBAdFactory()
                AdSource.FBAD -> FbAdFactory()
            }
        }
    }

    /**
     * Returns a newly built loader for adType, or null when this source has no loader for it; each
     * subclass's else branch sends any type it does not list to null.
     */
    abstract fun createAdLoader(adType: AdType): SdkAdLoader?

    // AdMob

    private class AdmobFactory : AdFactory() {
        // The only factory here that maps INTERSTITIAL_REWARD; NATIVE_TEMPLATE is not listed, so
        // it returns null.
        override fun createAdLoader(adType: AdType): SdkAdLoader? {
            return when (adType) {
                AdType.SPLASH -> AdmobSplashAdLoader()
                AdType.BANNER -> AdmobBannerAdLoader()
                AdType.NATIVE -> AdmobNativeAdLoader()
                AdType.INTERSTITIAL -> AdmobInterstitialAdLoader()
                AdType.REWARD -> AdmobRewardAdLoader()
                AdType.INTERSTITIAL_REWARD -> AdmobRewardedInterstitialAdLoader()
                else -> null
            }
        }
    }

    // AppLovin

    private class ApplovinFactory : AdFactory() {
        /**
         * NATIVE and NATIVE_TEMPLATE get different loaders, a manual one and a template one;
         * INTERSTITIAL_REWARD is not listed and returns null.
         */
        override fun createAdLoader(adType: AdType): SdkAdLoader? {
            return when (adType) {
                AdType.SPLASH -> ApplovinSplashAdLoader()
                AdType.BANNER -> AppLovinBannerLoader()
                AdType.NATIVE -> AppLovinNativeManualLoader()
                AdType.NATIVE_TEMPLATE -> AppLovinNativeTemplateLoader()
                AdType.INTERSTITIAL -> AppLovinInterstitialLoader()
                AdType.REWARD -> AppLovinRewardLoader()
                else -> null
            }
        }
    }

    // TTAd

    private class TTadFactory : AdFactory() {
        /**
         * Neither NATIVE_TEMPLATE nor INTERSTITIAL_REWARD is listed, so both return null for this
         * source.
         */
        override fun createAdLoader(adType: AdType): SdkAdLoader? {
            return when (adType) {
                AdType.BANNER -> TTAdBannerLoader()
                AdType.NATIVE -> TTAdNativeAdLoader()
                AdType.INTERSTITIAL -> TTAdInterstitialAdLoader()
                AdType.REWARD -> TTAdRewardAdLoader()
                AdType.SPLASH -> TTAdSplashAdLoader()
                else -> null
            }
        }
    }

    // Mintegral

    private class MBAdFactory : AdFactory() {
        /**
         * NATIVE_TEMPLATE maps to the advanced native loader, separate from the plain NATIVE one;
         * INTERSTITIAL_REWARD returns null.
         */
        override fun createAdLoader(adType: AdType): SdkAdLoader? {
            return when (adType) {
                AdType.BANNER -> MbAdBannerLoader()
                AdType.NATIVE -> MbAdNativeLoader()
                AdType.NATIVE_TEMPLATE -> MbAdNativeAdvancedLoader()
                AdType.INTERSTITIAL -> MbAdInterstitialLoader()
                AdType.REWARD -> MbAdRewardLoader()
                AdType.SPLASH -> MbAdSplashLoader()
                else -> null
            }
        }
    }

    // Meta

    private class FbAdFactory : AdFactory() {
        /**
         * No SPLASH, NATIVE_TEMPLATE or INTERSTITIAL_REWARD loader, so
         * getFactory(AdSource.FBAD).createAdLoader(AdType.SPLASH) returns null.
         */
        override fun createAdLoader(adType: AdType): SdkAdLoader? {
            return when (adType) {
                AdType.BANNER -> FbBannerAdloader()
                AdType.NATIVE -> FbNativeAdLoader()
                AdType.INTERSTITIAL -> FbInterstitialAdLoader()
                AdType.REWARD -> FbRewardAdLoader()
                else -> null
            }
        }
    }
}
