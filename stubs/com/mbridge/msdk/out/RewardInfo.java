// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// whether a shown video was watched to the end (which earns its reward).
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView, String rewardName, String rewardAmount) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() { return completeView; }
}
