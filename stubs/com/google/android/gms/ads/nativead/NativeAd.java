// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// a native ad: its texts, its value listener, destroy(). Its impression is reported when the
// NativeAdView that holds it is attached to a window.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAd;

public class NativeAd {
    private final String adUnitId;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() { return "Ad"; }

    public String getBody() { return adUnitId; }

    public String getCallToAction() { return "Open"; }

    public ResponseInfo getResponseInfo() { return new ResponseInfo(getClass().getName()); }

    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    public void destroy() { destroyed = true; }

    void impression() {
        if (destroyed) return;
        if (adListener != null) adListener.onAdImpression();
        StandInAd.paid(onPaidEventListener);
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
