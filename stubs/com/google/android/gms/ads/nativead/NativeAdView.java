// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// the view a native ad is bound into; attaching it to a window is the ad's impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (nativeAd != null) nativeAd.impression();
            }

            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    public void setHeadlineView(View view) {}

    public void setBodyView(View view) {}

    public void setCallToActionView(View view) {}

    public void setMediaView(MediaView view) {}

    public void setNativeAd(NativeAd ad) { nativeAd = ad; }
}
