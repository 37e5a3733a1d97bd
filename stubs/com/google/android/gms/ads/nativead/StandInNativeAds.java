// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// makes the stand-in's native ads for AdLoader (not an SDK class).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

public final class StandInNativeAds {
    private StandInNativeAds() {}

    public static NativeAd create(String adUnitId, AdListener adListener) {
        return new NativeAd(adUnitId, adListener);
    }
}
