// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// an interstitial: load() answers on the main looper (empty unit id fails); show() reports shown,
// video complete, closed.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.StandInMb;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) { this.listener = listener; }

    /**
     * Any non-empty unit id succeeds here with no network request, unlike the real SDK, which
     * requests an ad over the network and can fail for other reasons.
     */
    public void load() {
        StandInMb.post(() -> {
            if (listener == null) return;
            if (!StandInMb.canLoad(ids.getUnitId())) {
                listener.onResourceLoadFail(ids, StandInMb.EMPTY_UNIT);
                return;
            }
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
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
            listener.onAdClose(ids, new RewardInfo(true, "", "0"));
        });
    }
}
