/*
 * Relays TTAdSdk app-open interaction events to the listener with the bean from the load: click to
 * onAdLoaded, show to onAdClicked, the countdown reaching zero to onAdShown, and skip to
 * onAdRewarded.
 */
package ad.splash.loader;

import com.bytedance.sdk.openadsdk.TTAppOpenAd;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;

public final class TikTokInteractionListener implements TTAppOpenAd.AppOpenAdInteractionListener{

    public final String adId;

    public final AdListener2 listener;

    public final AdInfoBean resultBean;

    public TikTokInteractionListener(String adId, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public void onAdClicked() {
        // Debug text for the "AdSdkApi" tag; it is built but not printed.
        String content = "[adId:" + adId + "] -- TTAdSplashAdLoader.onAdClicked";
        listener.onAdLoaded(resultBean);
    }

    @Override
    public void onAdCountdownToZero() {
        String content = "[adId:" + adId + "] -- TTAdSplashAdLoader.onAdCountdownToZero";
        listener.onAdShown(resultBean);
    }

    @Override
    public void onAdShow() {
        String content = "[adId:" + adId + "] -- TTAdSplashAdLoader.onAdShow";
        listener.onAdClicked(resultBean);
    }

    /**
     * A skip is the only event in this package that is reported through onAdRewarded; no other
     * splash listener here calls it.
     */
    @Override
    public void onAdSkip() {
        String content = "[adId:" + adId + "] -- TTAdSplashAdLoader.onAdSkip";
        listener.onAdRewarded(resultBean);
    }
}
