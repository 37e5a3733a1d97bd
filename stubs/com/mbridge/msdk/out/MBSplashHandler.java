// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// a splash ad: preLoad() answers on the main looper (empty unit id fails); show(container) puts a
// view with the word "Ad" in the container, reports shown, then dismissed (removing the view).
package com.mbridge.msdk.out;

import android.view.View;
import android.view.ViewGroup;

public class MBSplashHandler {
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private boolean ready;

    public MBSplashHandler(String placementId, String unitId) { ids = new MBridgeIds(placementId, unitId); }

    public void setSplashLoadListener(MBSplashLoadListener listener) { loadListener = listener; }

    public void setSplashShowListener(MBSplashShowListener listener) { showListener = listener; }

    public void preLoad() {
        StandInMb.post(() -> {
            if (loadListener == null) return;
            if (!StandInMb.canLoad(ids.getUnitId())) {
                loadListener.onLoadFailed(ids, StandInMb.EMPTY_UNIT, 1);
                return;
            }
            ready = true;
            loadListener.onLoadSuccessed(ids, 1);
        });
    }

    public void show(final ViewGroup container) {
        final boolean wasReady = ready;
        ready = false;
        StandInMb.post(() -> {
            if (showListener == null) return;
            if (!wasReady) {
                showListener.onShowFailed(ids, "no ad ready");
                return;
            }
            View view = StandInMb.label(container.getContext());
            container.addView(view);
            showListener.onShowSuccessed(ids);
            container.removeView(view);
            showListener.onDismiss(ids, 1);
        });
    }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {
        loadListener = null;
        showListener = null;
    }
}
