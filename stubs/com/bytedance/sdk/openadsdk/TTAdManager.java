// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// makes the loader for a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) { return new TTAdNative(context); }
}
