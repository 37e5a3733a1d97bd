// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// an app-open (splash) ad; see StandInMax.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.StandInMax;

public class MaxAppOpenAd extends StandInMax.FullScreen {
    public MaxAppOpenAd(String adUnitId, Context context) { super(adUnitId, MaxAdFormat.APP_OPEN); }
}
