// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// options of a native load; the stand-in reads none.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
}
