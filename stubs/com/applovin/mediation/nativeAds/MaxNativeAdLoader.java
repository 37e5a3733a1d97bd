// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// loads native ads on the main looper (empty ad unit id: no fill), into the given view or a plain
// template; the view's first attach to a window earns the impression revenue.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.StandInMax;

import java.util.HashSet;
import java.util.Set;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private final Set<MaxAd> destroyed = new HashSet<>();
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

    public void loadAd() { loadAd(null); }

    public void loadAd(final MaxNativeAdView view) {
        StandInMax.post(() -> {
            if (!StandInMax.canLoad(adUnitId)) {
                if (listener != null) listener.onNativeAdLoadFailed(adUnitId, StandInMax.noFill());
                return;
            }
            final MaxAd ad = StandInMax.ad(adUnitId, MaxAdFormat.NATIVE);
            MaxNativeAdView target = view != null ? view : new MaxNativeAdView(context);
            target.render("Ad", adUnitId, "Open");
            target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean paid;

                @Override public void onViewAttachedToWindow(View v) {
                    if (paid || destroyed.contains(ad)) return;
                    paid = true;
                    if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                }

                @Override public void onViewDetachedFromWindow(View v) {}
            });
            if (listener != null) listener.onNativeAdLoaded(target, ad);
        });
    }

    /**
     * Only marks the ad, so a view not yet attached earns no revenue, and the view and listener
     * stay, whereas the SDK releases the ad's resources.
     */
    public void destroy(MaxAd ad) { destroyed.add(ad); }
}
