// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// the layout a native ad is bound into.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) { super(context); }
}
