// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// a full-screen RewardedInterstitialAd; see StandInAd for how it loads and shows.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAd;

public class RewardedInterstitialAd extends StandInAd {
    private RewardedInterstitialAd(String adUnitId) { super(adUnitId); }

    /**
     * The request argument goes unused here, while the real SDK builds its ad request from it.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        StandInAd.post(() -> {
            LoadAdError error = checkUnitId(context, adUnitId);
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(new RewardedInterstitialAd(adUnitId));
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) { present(activity, listener); }
}
