// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// a banner view: load() answers on the main looper (empty unit id fails), a loaded banner shows
// the word "Ad", and each attach to a window logs an impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (loaded && listener != null) listener.onLogImpression(ids);
            }

            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    public void init(BannerSize size, String placementId, String unitId) { ids = new MBridgeIds(placementId, unitId); }

    public void setAllowShowCloseBtn(boolean allow) {}

    public void setRefreshTime(int seconds) {}

    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }

    public void load() {
        StandInMb.post(() -> {
            if (listener == null || released) return;
            if (ids == null || !StandInMb.canLoad(ids.getUnitId())) {
                listener.onLoadFailed(ids, StandInMb.EMPTY_UNIT);
                return;
            }
            if (!loaded) addView(StandInMb.label(getContext()));
            loaded = true;
            listener.onLoadSuccessed(ids);
        });
    }

    public void onResume() {}

    public void onPause() {}

    public void release() {
        released = true;
        listener = null;
    }
}
