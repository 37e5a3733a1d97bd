// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// a native ad; its media counts as downloaded once it loads.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends StandInFbAd<NativeAdListener> {
    public NativeAd(Context context, String placementId) { super(placementId); }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onMediaDownloaded(this);
    }
}
