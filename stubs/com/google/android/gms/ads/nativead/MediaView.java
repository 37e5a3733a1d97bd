// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// the media area of a native ad, a plain grey box here.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
    }
}
