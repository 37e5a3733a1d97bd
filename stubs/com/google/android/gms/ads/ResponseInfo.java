// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not served here:
// which adapter served an ad (the stand-in serves its own).
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) { this.adapterClassName = adapterClassName; }

    public String getMediationAdapterClassName() { return adapterClassName; }
}
