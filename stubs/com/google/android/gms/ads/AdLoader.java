// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// loads native ads. loadAd answers on the main looper: an empty ad unit id fails through the
// AdListener, otherwise the native-ad listener gets a NativeAd and the AdListener onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.StandInNativeAds;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener adListener;

    private AdLoader(Builder b) {
        context = b.context;
        adUnitId = b.adUnitId;
        onLoaded = b.onLoaded;
        adListener = b.adListener;
    }

    /**
     * The request is ignored and nothing is fetched, unlike the SDK, which loads over the network;
     * the stub answers on a later main-looper pass.
     */
    public void loadAd(AdRequest request) {
        StandInAd.post(() -> {
            LoadAdError error = StandInAd.checkUnitId(context, adUnitId);
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            if (onLoaded != null) onLoaded.onNativeAdLoaded(StandInNativeAds.create(adUnitId, adListener));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        /**
         * The options are ignored here; the SDK applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() { return new AdLoader(this); }
    }
}
