/*
 * Relays playback events of one loaded ByteDance full-screen video ad to an AdListener2.
 * TikTokInterstitialListener fills the AdInfoBean before it attaches this instance. Each callback
 * builds a tagged log string. Every callback except onVideoComplete also forwards an event
 * carrying that same bean, so the events refer to the stored result.
 */
package ad.loader.interstitial;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import kotlin.jvm.internal.Intrinsics;

// Log messages are built here but not written out.
public final class TikTokFullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Appears only in the log tag.
     */
    private final String adId;
    private final AdListener2 listener;
    /**
     * The same instance already reported through onAdInfoFinished; it is passed along, not
     * rebuilt.
     */
    private final AdInfoBean resultBean;


    TikTokFullScreenInteractionListener(String adId, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public void onAdClose() {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- TTAdInterstitialAdLoader.onAdClose");
        listener.onAdShown(resultBean);
    }

    @Override
    public void onAdShow() {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- TTAdInterstitialAdLoader.onAdShow");
        listener.onAdClicked(resultBean);
    }

    @Override
    public void onAdVideoBarClick() {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- TTAdInterstitialAdLoader.onAdVideoBarClick");
        listener.onAdLoaded(resultBean);
    }

    @Override
    public void onSkippedVideo() {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- TTAdInterstitialAdLoader.onSkippedVideo");
        listener.onAdRewarded(resultBean);
    }

    @Override
    public void onVideoComplete() {
        // Completion is only logged; no listener call is made.
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- TTAdInterstitialAdLoader.onVideoComplete");
    }
}
