// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// a rewarded video: load() answers on the main looper (empty unit id fails); show() reports
// shown, video complete, then closed with a completed view (the reward).
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardPlus(boolean rewardPlus) {}

    public void setRewardVideoListener(RewardVideoListener listener) { this.listener = listener; }

    public void load() {
        StandInMb.post(() -> {
            if (listener == null) return;
            if (!StandInMb.canLoad(ids.getUnitId())) {
                listener.onVideoLoadFail(ids, StandInMb.EMPTY_UNIT);
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public void show() {
        final boolean wasReady = ready;
        ready = false;
        StandInMb.post(() -> {
            if (listener == null) return;
            if (!wasReady) {
                listener.onShowFail(ids, "no ad ready");
                return;
            }
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onEndcardShow(ids);
            listener.onAdClose(ids, new RewardInfo(true, "reward", "1"));
        });
    }
}
