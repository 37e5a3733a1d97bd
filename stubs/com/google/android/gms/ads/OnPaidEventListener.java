// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// told the value of each impression.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
