// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// events of a banner or native load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdImpression() {}

    public void onAdClicked() {}
}
