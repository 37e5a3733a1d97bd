// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// an interstitial; see StandInMax.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.StandInMax;

public class MaxInterstitialAd extends StandInMax.FullScreen {
    public MaxInterstitialAd(String adUnitId, Activity activity) { super(adUnitId, MaxAdFormat.INTERSTITIAL); }
}
