// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// the SDK entry point.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {}

    public static TTAdManager getAdManager() { return MANAGER; }
}
