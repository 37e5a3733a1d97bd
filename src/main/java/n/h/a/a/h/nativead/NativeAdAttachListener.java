/*
 * Ties a Google native ad's reporting and lifetime to its view's window attachment. Attaching
 * reports an impression to the global SDK listener and calls the request listener's onAdClicked.
 * Detaching calls onAdShown on the request listener and then destroys the native ad.
 */
package n.h.a.a.h.nativead;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import ad.sdk.AdEventListener;
import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;

public final class NativeAdAttachListener implements View.OnAttachStateChangeListener {
    public final NativeAd nativeAd;
    public final NativeAdBinder owner;

    public NativeAdAttachListener(NativeAdBinder owner, NativeAd nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        AdEventListener eventListener;
        NativeAdBinder binder = owner;
        AdInfoBean adInfoBean = binder.bean;
        AdRequest2 adRequest2 = adInfoBean.config;
        // The global listener is called only when the bean has a request config and a global
        // listener is registered.
        if (!(adRequest2 == null || (eventListener = AdSdkApi.adListener) == null)) {
            eventListener.onAdImpressed(adRequest2, adInfoBean);
        }
        NativeAdBinder sameBinder = owner;
        AdInfoBean bean = sameBinder.bean;
        AdRequest2 request = bean.config;
        if (request == null) {
            return;
        }
        AdListener2 listener = request.listener;
        if (listener != null) {
            // A missing config or listener skips this call without affecting the impression
            // already reported.
            listener.onAdClicked(bean);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        NativeAdBinder binder = owner;
        AdInfoBean adInfoBean = binder.bean;
        AdRequest2 adRequest2 = adInfoBean.config;
        if (adRequest2 != null) {
            AdListener2 listener = adRequest2.listener;
            if (listener != null) {
                listener.onAdShown(adInfoBean);
            }
        }
        // Destroy runs on each detach, even when there is no listener to notify, and only after
        // the listener has been told.
        this.nativeAd.destroy();
    }
}
