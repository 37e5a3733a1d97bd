/*
 * Receives the load result for one rewarded video request. On success it fills the shared
 * AdInfoBean, attaches a TTRewardInteractionListener for playback events, then reports the bean.
 * On failure it forwards the SDK's code and message unchanged.
 */
package ad.sdk.loaders;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;

public final class TTRewardLoadListener implements TTAdNative.RewardVideoAdListener {
    public final String adId;
    public final AdListener2 listener;
    public final AdInfoBean adInfo;
    public final AdRequest2 adRequest;

    public TTRewardLoadListener(String adId, AdListener2 listener, AdInfoBean adInfo, AdRequest2 adRequest) {
        this.adId = adId;
        this.listener = listener;
        this.adInfo = adInfo;
        this.adRequest = adRequest;
    }

    @Override
    public void onError(int code, String message) {
        listener.onAdFailed(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        adInfo.ad = ttRewardVideoAd;
        adInfo.adParams = adRequest;
        adInfo.loadTime = System.currentTimeMillis();
        // The interaction listener is set before the bean is reported, so playback started from
        // the report callback already has its events routed.
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardInteractionListener(adId, listener, adInfo));
        listener.onAdInfoFinished(adInfo);
    }

    /**
     * Cache completion is ignored; the ad is reported as ready as soon as it loads.
     */
    @Override
    public void onRewardVideoCached() {
    }
}
