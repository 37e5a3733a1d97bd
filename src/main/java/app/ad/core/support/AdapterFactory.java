/*
 * Subclasses map an AdType to a fresh AdLoader2 by its ordinal: SPLASH is 0, INTERSTITIAL 1,
 * REWARD 2, NATIVE 3, NATIVE_TEMPLATE 4, BANNER 5 and INTERSTITIAL_REWARD 6. Reordering or
 * inserting AdType constants therefore changes which loader each factory returns. Every call
 * constructs a new loader, so callers never share an instance. Only AdapterFactoryOne handles
 * INTERSTITIAL_REWARD, and AdapterFactoryFive has no splash loader.
 */
package app.ad.core.support;

import ads.banner.loader.AdmobBannerLoader;
import ads.banner.loader.AppLovinBannerLoader;
import ads.banner.loader.FacebookBannerLoader;
import ads.banner.loader.MintegralBannerLoader;
import ads.banner.loader.TtBannerLoader;
import ad.loader.interstitial.AdmobInterstitialLoader;
import ad.loader.interstitial.AppLovinInterstitialLoader;
import ad.loader.interstitial.FacebookInterstitialLoader;
import ad.loader.interstitial.MintegralInterstitialLoader;
import ad.loader.interstitial.TikTokInterstitialLoader;
import ad.loader.nativead.AdmobNativeAdLoader;
import ad.loader.nativead.AppLovinManualNativeLoader;
import ad.loader.nativead.AppLovinTemplateNativeLoader;
import ad.loader.nativead.FacebookNativeLoader;
import ad.loader.nativead.MintegralNativeLoader;
import ad.loader.nativead.NativeViewSizeChecker;
import ad.loader.nativead.TikTokNativeFeedLoader;
import ad.sdk.loaders.AdmobRewardAdLoader;
import ad.sdk.loaders.AdmobRewardedInterstitialAdLoader;
import ad.sdk.loaders.AppLovinRewardAdLoader;
import ad.sdk.loaders.FbRewardAdLoader;
import ad.sdk.loaders.MBRewardAdLoader;
import ad.sdk.loaders.TTRewardAdLoader;
import ad.sdk.loaders.splash.SplashAdapterFour;
import ad.sdk.loaders.splash.SplashAdapterOne;
import ad.sdk.loaders.splash.SplashAdapterThree;
import ad.sdk.loaders.splash.SplashAdapterTwo;
import app.ad.core.model.AdType;

import kotlin.jvm.internal.Intrinsics;

// Per ad network: picks the loader for an ad type, or null when the network does not support it.
public abstract class AdapterFactory {
    /**
     * Returns null for any type the network has no loader for, so callers must handle null.
     */
    public abstract AdLoader2 createAdapter(AdType adType);

    /**
     * Handles INTERSTITIAL, REWARD, NATIVE and BANNER; SPLASH, NATIVE_TEMPLATE and
     * INTERSTITIAL_REWARD yield null.
     */
    public static final class AdapterFactoryFive extends AdapterFactory {
        @Override // app.ad.core.support.AdapterFactory
        public AdLoader2 createAdapter(AdType adType) {
            Intrinsics.checkNotNullParameter(adType, "adType");
            // ordinal() depends only on declaration position, not on typeId, so AdType.REWARD,
            // whose typeId is 3, tests as 2 here.
            int ordinal = adType.ordinal();
            if (ordinal == 1) {
                return new FacebookInterstitialLoader();
            }
            if (ordinal == 2) {
                return new FbRewardAdLoader();
            }
            if (ordinal == 3) {
                return new FacebookNativeLoader();
            }
            // Anything other than BANNER (ordinal 5) returns null at this point; for example,
            // SPLASH (0) falls through every test above and lands here.
            if (ordinal != 5) {
                return null;
            }
            return new FacebookBannerLoader();
        }
    }

    /**
     * Covers ordinals 0 to 5; only INTERSTITIAL_REWARD (6) yields null.
     */
    public static final class AdapterFactoryFour extends AdapterFactory {
        @Override // app.ad.core.support.AdapterFactory
        public AdLoader2 createAdapter(AdType adType) {
            Intrinsics.checkNotNullParameter(adType, "adType");
            int ordinal = adType.ordinal();
            if (ordinal == 0) {
                return new SplashAdapterFour();
            }
            if (ordinal == 1) {
                return new MintegralInterstitialLoader();
            }
            if (ordinal == 2) {
                return new MBRewardAdLoader();
            }
            if (ordinal == 3) {
                return new MintegralNativeLoader();
            }
            if (ordinal == 4) {
                return new NativeViewSizeChecker();
            }
            if (ordinal != 5) {
                return null;
            }
            return new MintegralBannerLoader();
        }
    }

    /**
     * Every type except NATIVE_TEMPLATE gets a loader here, and this is the only factory with an
     * INTERSTITIAL_REWARD loader.
     */
    public static final class AdapterFactoryOne extends AdapterFactory {
        @Override // app.ad.core.support.AdapterFactory
        public AdLoader2 createAdapter(AdType adType) {
            Intrinsics.checkNotNullParameter(adType, "adType");
            int ordinal = adType.ordinal();
            if (ordinal == 0) {
                return new SplashAdapterOne();
            }
            if (ordinal == 1) {
                return new AdmobInterstitialLoader();
            }
            if (ordinal == 2) {
                return new AdmobRewardAdLoader();
            }
            if (ordinal == 3) {
                return new AdmobNativeAdLoader();
            }
            // The test is nested. BANNER (5) skips this block and reaches AdmobBannerLoader,
            // INTERSTITIAL_REWARD (6) returns the rewarded interstitial loader, and
            // NATIVE_TEMPLATE (4) is the one value left to return null.
            if (ordinal != 5) {
                if (ordinal != 6) {
                    return null;
                }
                return new AdmobRewardedInterstitialAdLoader();
            }
            return new AdmobBannerLoader();
        }
    }

    /**
     * Supports SPLASH, INTERSTITIAL, REWARD, NATIVE and BANNER; NATIVE_TEMPLATE and
     * INTERSTITIAL_REWARD yield null.
     */
    public static final class AdapterFactoryThree extends AdapterFactory {
        @Override // app.ad.core.support.AdapterFactory
        public AdLoader2 createAdapter(AdType adType) {
            Intrinsics.checkNotNullParameter(adType, "adType");
            int ordinal = adType.ordinal();
            if (ordinal == 0) {
                return new SplashAdapterThree();
            }
            if (ordinal == 1) {
                return new TikTokInterstitialLoader();
            }
            if (ordinal == 2) {
                return new TTRewardAdLoader();
            }
            if (ordinal == 3) {
                return new TikTokNativeFeedLoader();
            }
            if (ordinal != 5) {
                return null;
            }
            return new TtBannerLoader();
        }
    }

    /**
     * Covers ordinals 0 to 5, and NATIVE (3) and NATIVE_TEMPLATE (4) go to separate native
     * loaders; INTERSTITIAL_REWARD yields null.
     */
    public static final class AdapterFactoryTwo extends AdapterFactory {
        @Override // app.ad.core.support.AdapterFactory
        public AdLoader2 createAdapter(AdType adType) {
            Intrinsics.checkNotNullParameter(adType, "adType");
            int ordinal = adType.ordinal();
            if (ordinal == 0) {
                return new SplashAdapterTwo();
            }
            if (ordinal == 1) {
                return new AppLovinInterstitialLoader();
            }
            if (ordinal == 2) {
                return new AppLovinRewardAdLoader();
            }
            if (ordinal == 3) {
                return new AppLovinManualNativeLoader();
            }
            // Here ordinal 4 returns the template native loader, 5 returns the banner loader, and
            // 6 falls through to null.
            if (ordinal != 4) {
                if (ordinal != 5) {
                    return null;
                }
                return new AppLovinBannerLoader();
            }
            return new AppLovinTemplateNativeLoader();
        }
    }
}
