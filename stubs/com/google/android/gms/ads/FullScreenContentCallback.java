// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// events of a full-screen ad's show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdClicked() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdImpression() {}
}
