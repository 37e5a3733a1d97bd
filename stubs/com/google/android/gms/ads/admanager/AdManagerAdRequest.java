// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// an Ad Manager load request.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest {
    public static class Builder {
        public AdManagerAdRequest build() { return new AdManagerAdRequest(); }
    }
}
