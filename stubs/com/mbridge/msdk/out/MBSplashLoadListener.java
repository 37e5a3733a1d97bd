// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// events of a splash load.
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void onLoadSuccessed(MBridgeIds ids, int reqType);

    void onLoadFailed(MBridgeIds ids, String errorMsg, int reqType);

    void isSupportZoomOut(MBridgeIds ids, boolean support);
}
