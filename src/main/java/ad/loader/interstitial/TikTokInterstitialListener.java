/*
 * Handles the outcome of a ByteDance full-screen video load. On error it forwards the SDK code and
 * message. When an ad is delivered, it fills the shared AdInfoBean, attaches a
 * TikTokFullScreenInteractionListener for later playback events, and then reports the bean as
 * finished. The cached callback is empty, so success is reported when the ad loads, not after
 * caching.
 */
package ad.loader.interstitial;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

// Log messages are built here but not written out.
public final class TikTokInterstitialListener implements TTAdNative.FullScreenVideoAdListener {
    private final String adId;
    private final AdListener2 listener;
    private final AdInfoBean resultBean;
    private final AdRequest2 adSdkParams;

    TikTokInterstitialListener(String adId, AdListener2 listener, AdInfoBean resultBean, AdRequest2 adSdkParams) {
        this.adId = adId;
        this.listener = listener;
        this.resultBean = resultBean;
        this.adSdkParams = adSdkParams;
    }

    @Override
    public void onError(int p0, String p1) {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- TTAdInterstitialAdLoader.onAdFailedToLoad");
        // The SDK's code and message pass through unchanged.
        listener.onAdFailed(p0, p1);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd p0) {
        // A null ad is turned into a failure with fixed code 1001, so nothing after this point
        // needs a null check.
        if (p0 == null) {
            String tag = Intrinsics.stringPlus("[adId:", adId);
            String content = Intrinsics.stringPlus(tag, "] -- TTAdInterstitialAdLoader.onAdFailedToLoad");
            listener.onAdFailed(1001, "p0 is empty");
            return;
        }
        String tag2 = Intrinsics.stringPlus("[adId:", adId);
        String content2 = Intrinsics.stringPlus(tag2, "] -- TTAdInterstitialAdLoader.onAdLoaded");
        // The bean is filled and the interaction listener attached before onAdInfoFinished, so the
        // bean is complete when the caller gets it and any playback event already has a receiver.
        resultBean.adData = p0;
        resultBean.adSdkParams = adSdkParams;
        resultBean.createTime = System.currentTimeMillis();
        p0.setFullScreenVideoAdInteractionListener(new TikTokFullScreenInteractionListener(adId, listener, resultBean));
        listener.onAdInfoFinished(resultBean);
    }

    @Override
    public void onFullScreenVideoCached() {
    }
}
