// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// events of a rewarded video.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
