/*
 * Watches the Facebook banner view's window state. Attaching does nothing, and detaching reports
 * onAdShown with the shared AdInfoBean when a listener exists.
 */
package ads.banner.loader;

import android.view.View;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;

public final class FacebookAttachStateListener implements View.OnAttachStateChangeListener {

    public final AdListener2 listener;
    public final AdInfoBean adInfoBean;

    public FacebookAttachStateListener(AdListener2 listener, AdInfoBean adInfoBean) {
        this.listener = listener;
        this.adInfoBean = adInfoBean;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The check is needed because the field is stored without any null check.
        if (listener != null) {
            listener.onAdShown(adInfoBean);
        }
    }
}
