/*
 * Turns the result of a TTAdSdk app-open load into listener calls. A loaded ad is stored in the
 * bean with the request and a timestamp, given an interaction listener bound to that bean, and
 * then handed over. A null ad or an SDK error becomes onAdFailed.
 */
package ad.splash.loader;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppOpenAd;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;

public final class TikTokAppOpenListener implements TTAdNative.AppOpenAdListener {

    public final String adId;

    public final AdListener2 listener;

    public final AdInfoBean resultBean;

    public final AdRequest2 adSdkParams;

    public TikTokAppOpenListener(String adId, AdListener2 listener, AdInfoBean resultBean, AdRequest2 adSdkParams) {
        this.adId = adId;
        this.listener = listener;
        this.resultBean = resultBean;
        this.adSdkParams = adSdkParams;
    }

    @Override
    public void onAppOpenAdLoaded(TTAppOpenAd ad) {
        // A success callback with no ad is treated as a failure with code 1001, so the listener
        // never receives a bean whose adObject is null from this path.
        if (ad == null) {
            // Debug text for the "AdSdkApi" tag; it is built but not printed.
            String content = "[adId:" + adId + "] -- TTAdSplashAdLoader.onAdFailedToLoad";
            listener.onAdFailed(1001, "p0 is empty");
        } else {
            AdListener2 value = listener;
            AdInfoBean bean = resultBean;
            bean.adObject = ad;
            bean.adConfig = adSdkParams;
            bean.loadTime = System.currentTimeMillis();
            // The interaction listener is set before onAdInfoFinished, so show events raised after
            // the hand-off already have a receiver.
            ad.setOpenAdInteractionListener(new TikTokInteractionListener(adId, value, bean));
            value.onAdInfoFinished(bean);
        }
    }

    @Override
    public void onError(int code, String message) {
        String content = "[adId:" + adId + "] -- TTAdSplashAdLoader.onAdFailedToLoad";
        listener.onAdFailed(code, message);
    }
}
