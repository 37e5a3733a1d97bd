/*
 * Relays Mintegral splash display events to the listener with the bean from the load, using the
 * mapping of the other splash listeners: click to onAdLoaded, show success to onAdClicked, dismiss
 * to onAdShown, and show failure to onAdClosed. Countdown ticks and zoom-out events are ignored.
 */
package ad.splash.loader;

import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;

public final class MintegralSplashShowListener implements MBSplashShowListener{

    public final String adId;

    public final AdListener2 listener;

    public final AdInfoBean resultBean;

    public MintegralSplashShowListener(String adId, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        // Debug text for the "AdSdkApi" tag; it is built but not printed.
        String content = "[adId:" + adId + "] -- MBSplashLoader.onAdClicked";
        listener.onAdLoaded(resultBean);
    }

    @Override
    public void onAdTick(MBridgeIds ids, long remaining) {
    }

    @Override
    public void onDismiss(MBridgeIds ids, int type) {
        String content = "[adId:" + adId + "] -- MBSplashLoader.onDismiss";
        listener.onAdShown(resultBean);
    }

    @Override
    public void onShowFailed(MBridgeIds ids, String errorMsg) {
        String content = "[adId:" + adId + "] -- MBSplashLoader.onShowFailed";
        listener.onAdClosed();
    }

    @Override
    public void onShowSuccessed(MBridgeIds ids) {
        String content = "[adId:" + adId + "] -- MBSplashLoader.onShowSuccessed";
        listener.onAdClicked(resultBean);
    }

    @Override
    public void onZoomOutPlayFinish(MBridgeIds ids) {
    }

    @Override
    public void onZoomOutPlayStart(MBridgeIds ids) {
    }
}
