// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// a banner view: loadAd answers on the main looper (empty ad unit id: no fill), a loaded banner
// shows the word "Ad", and each attach to a window earns the impression revenue.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.StandInMax;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (ad != null && revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }

            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { revenueListener = listener; }

    /**
     * Loads only when called and never loads again by itself, unlike MAX, whose banners refresh on
     * a timer unless refresh is stopped.
     */
    public void loadAd() {
        StandInMax.post(() -> {
            if (!StandInMax.canLoad(adUnitId)) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, StandInMax.noFill());
                return;
            }
            if (ad == null) {
                TextView label = new TextView(getContext());
                label.setText("Ad");
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(Color.LTGRAY);
                int h = (int) (50 * getResources().getDisplayMetrics().density);
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, h));
            }
            ad = StandInMax.ad(adUnitId, format);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }
}
