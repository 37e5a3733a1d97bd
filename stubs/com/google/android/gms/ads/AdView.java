// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// a banner view. loadAd answers on the main looper: an empty ad unit id fails, otherwise the view
// shows the word "Ad" and reports loaded; each attach to a window is an impression, paid as in
// StandInAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (!loaded) return;
                if (adListener != null) adListener.onAdImpression();
                StandInAd.paid(onPaidEventListener);
            }

            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    public ResponseInfo getResponseInfo() { return loaded ? new ResponseInfo(getClass().getName()) : null; }

    public void loadAd(AdRequest request) {
        StandInAd.post(() -> {
            LoadAdError error = StandInAd.checkUnitId(getContext(), adUnitId);
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            if (!loaded) {
                TextView label = new TextView(getContext());
                label.setText("Ad");
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(Color.LTGRAY);
                float density = getResources().getDisplayMetrics().density;
                // Without a size this stub falls back to 50 dp, whereas the SDK throws
                // IllegalStateException when loadAd runs before the size and ad unit id are set;
                // here an empty id fails through the listener instead.
                int h = (int) ((adSize != null ? adSize.getHeight() : 50) * density);
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, h));
                loaded = true;
            }
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
