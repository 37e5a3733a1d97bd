// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// the shared part of the stand-in's ads (not an SDK class). A load is answered on the main looper:
// an empty ad unit id fails with ERROR_CODE_INVALID_REQUEST, any other succeeds with a plain ad.
// A full-screen show reports shown, impression, its value, the reward where there is one, then
// dismissed; each impression is paid IMPRESSION_MICROS (USD, precise).
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInAd {
    public static final long IMPRESSION_MICROS = 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected StandInAd(String adUnitId) { this.adUnitId = adUnitId; }

    public static void post(Runnable r) { MAIN.post(r); }

    /** Null when the unit id can load, else the error the load reports. */
    public static LoadAdError checkUnitId(Context context, String adUnitId) {
        if (context == null || adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: empty ad unit id");
        }
        return null;
    }

    public static void paid(OnPaidEventListener l) {
        if (l != null) l.onPaidEvent(new AdValue(3, "USD", IMPRESSION_MICROS));
    }

    public String getAdUnitId() { return adUnitId; }

    public ResponseInfo getResponseInfo() { return new ResponseInfo(getClass().getName()); }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { fullScreenContentCallback = callback; }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    protected void present(Activity activity, final OnUserEarnedRewardListener reward) {
        final boolean again = shown || activity == null;
        shown = true;
        post(() -> {
            FullScreenContentCallback cb = fullScreenContentCallback;
            if (again) {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown or has no activity"));
                return;
            }
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
                cb.onAdImpression();
            }
            paid(onPaidEventListener);
            if (reward != null) {
                reward.onUserEarnedReward(new RewardItem() { });
            }
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
