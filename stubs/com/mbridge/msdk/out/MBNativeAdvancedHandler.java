// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// a native template ad of the set size: load() answers on the main looper (empty unit id fails);
// its view shows the word "Ad" and logs an impression when attached to a window.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class MBNativeAdvancedHandler {
    private final MBridgeIds ids;
    private final FrameLayout view;
    private NativeAdvancedAdListener listener;

    public MBNativeAdvancedHandler(Activity activity, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
        view = new FrameLayout(activity);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (listener != null && view.getChildCount() > 0) listener.onLogImpression(ids);
            }

            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    public void setNativeViewSize(int width, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setViewElementStyle(JSONObject style) {}

    public void setAdListener(NativeAdvancedAdListener listener) { this.listener = listener; }

    public void load() {
        StandInMb.post(() -> {
            if (listener == null) return;
            if (!StandInMb.canLoad(ids.getUnitId())) {
                listener.onLoadFailed(ids, StandInMb.EMPTY_UNIT);
                return;
            }
            if (view.getChildCount() == 0) view.addView(StandInMb.label(view.getContext()));
            listener.onLoadSuccessed(ids);
        });
    }

    public ViewGroup getAdViewGroup() { return view; }

    public void onResume() {}

    public void onPause() {}

    public void release() { listener = null; }
}
