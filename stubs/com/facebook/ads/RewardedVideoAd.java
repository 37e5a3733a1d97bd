// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// a rewarded video; show() reports impression, completed (the reward), closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StandInFbAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) { super(placementId); }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        post(() -> {
            if (listener == null) return;
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }
}
