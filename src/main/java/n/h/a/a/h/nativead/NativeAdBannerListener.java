/*
 * Ties a Google native ad's reporting and lifetime to its view's window attachment. Attaching
 * reports an impression to the global SDK listener and calls the request listener's onAdClicked.
 * Detaching calls onAdShown on both the request listener and the global listener, then destroys
 * the native ad.
 */
package n.h.a.a.h.nativead;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import ad.sdk.AdEventListener;
import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;

public final class NativeAdBannerListener implements View.OnAttachStateChangeListener {
    public final NativeAd nativeAd;
    public final NativeAdBinder owner;

    public NativeAdBannerListener(NativeAdBinder owner, NativeAd nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        AdEventListener eventListener;
        NativeAdBinder binder = owner;
        AdInfoBean adInfoBean = binder.bean;
        AdRequest2 adRequest2 = adInfoBean.config;
        // Skipped when the bean has no request config or no global listener is registered.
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
            // The request listener is reached only through the bean's config; a null config
            // returns early.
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
        NativeAdBinder sameBinder = owner;
        AdInfoBean bean = sameBinder.bean;
        AdRequest2 request = bean.config;
        // Unlike NativeAdAttachListener, detaching also reports the showing to the global
        // listener, with the same requirement for a config.
        if (request != null) {
            AdEventListener eventListener = AdSdkApi.adListener;
            if (eventListener != null) {
                eventListener.onAdShown(request, bean);
            }
        }
        // The ad is destroyed last, so both listeners are notified while it is still live.
        this.nativeAd.destroy();
    }
}
