// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// a load request; it carries nothing the stand-in needs.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a load whose ad unit id is empty. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    protected AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
