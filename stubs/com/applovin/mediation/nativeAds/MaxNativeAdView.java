// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// the view a native ad is drawn into: the binder's layout, or for a template ad a plain one.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }

    MaxNativeAdView(Context context) {
        super(context);
        binder = null;
        TextView label = new TextView(context);
        label.setBackgroundColor(Color.LTGRAY);
        label.setTextColor(Color.BLACK);
        addView(label);
    }

    /** Puts the ad's texts into the bound views. */
    void render(String title, String body, String cta) {
        if (binder == null) {
            ((TextView) getChildAt(0)).setText(title + "\n" + body);
            return;
        }
        setText(binder.titleId, title);
        setText(binder.bodyId, body);
        View button = binder.ctaId != 0 ? findViewById(binder.ctaId) : null;
        if (button instanceof Button) ((Button) button).setText(cta);
        View media = binder.mediaId != 0 ? findViewById(binder.mediaId) : null;
        if (media != null) media.setBackgroundColor(Color.GRAY);
    }

    private void setText(int id, String text) {
        View v = id != 0 ? findViewById(id) : null;
        if (v instanceof TextView) ((TextView) v).setText(text);
    }
}
