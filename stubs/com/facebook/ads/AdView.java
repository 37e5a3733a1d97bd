// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// a banner view: once loaded it shows the word "Ad"; each attach to a window is an impression.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final StandInFbAd<AdListener> ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        final AdView self = this;
        ad = new StandInFbAd<AdListener>(placementId) {
            @Override
            protected void onLoaded() {
                if (getChildCount() > 0) return;
                TextView label = new TextView(getContext());
                label.setText("Ad");
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(Color.LTGRAY);
                int h = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, h));
            }
        };
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (ad.loaded && ad.listener != null) ad.listener.onLoggingImpression(self);
            }

            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    /**
     * Only clears the loaded flag, so later attaches log no impression; the label and listener
     * stay, unlike the SDK's destroy, which releases the ad.
     */
    @Override public void destroy() { ad.destroy(); }

    public StandInFbAd.LoadConfigBuilder<AdListener> buildLoadAdConfig() { return ad.buildLoadAdConfig(); }

    public void loadAd(StandInFbAd.LoadConfig<AdListener> config) { ad.loadAd(config); }
}
