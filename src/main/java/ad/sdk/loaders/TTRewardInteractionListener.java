/*
 * Relays playback events of a loaded TTRewardVideoAd to an AdListener2, passing the AdInfoBean
 * that TTRewardLoadListener filled. It is attached during onRewardVideoAdLoad, before the load
 * result is reported.
 */
package ad.sdk.loaders;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;

public final class TTRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final String adId;
    public final AdListener2 listener;
    public final AdInfoBean adInfo;

    public TTRewardInteractionListener(String adId, AdListener2 listener, AdInfoBean adInfo) {
        this.adId = adId;
        this.listener = listener;
        this.adInfo = adInfo;
    }

    @Override
    public void onAdShow() {
        listener.onAdClicked(adInfo);
    }

    @Override
    public void onAdVideoBarClick() {
        listener.onAdLoaded(adInfo);
    }

    @Override
    public void onAdClose() {
        listener.onAdShown(adInfo);
    }

    /**
     * Video completion and video errors are not forwarded; reward status comes through
     * onRewardVerify instead.
     */
    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Only the verify flag is passed on. The reward amount, the reward name and the error code
        // and message are dropped.
        listener.onAdVerified(rewardVerify, adInfo);
    }

    @Override
    public void onSkippedVideo() {
        listener.onAdRewarded(adInfo);
    }
}
