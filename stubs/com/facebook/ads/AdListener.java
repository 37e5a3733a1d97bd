// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// events of a load and its impression.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
