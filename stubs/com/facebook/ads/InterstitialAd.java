// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// an interstitial; show() reports displayed, impression, dismissed (false when not loaded).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInFbAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) { super(placementId); }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        post(() -> {
            if (listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }
}
