/*
 * Relays a banner view's window attach and detach to the ad listener, using the AdInfoBean that
 * the loader shares with its other callbacks: attach goes to onAdClicked and detach goes to
 * onAdShown.
 */
package ads.banner.loader;

import android.view.View;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;

public final class AdmobAttachStateListener implements View.OnAttachStateChangeListener {
    public final AdListener2 listener;
    public final AdInfoBean adInfoBean;

    public AdmobAttachStateListener(AdListener2 listener, AdInfoBean adInfoBean) {
        this.listener = listener;
        this.adInfoBean = adInfoBean;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        listener.onAdClicked(adInfoBean);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        listener.onAdShown(adInfoBean);
    }
}
