/*
 * Relays callbacks from one RewardedVideoAd to an AdListener2. On a successful load it records the
 * ad, the loaded Ad, the request and a load time in the AdInfoBean shared with the loader, then
 * reports that bean. Later playback events pass the same bean on.
 */
package ad.sdk.loaders;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;

public final class FbRewardListener implements RewardedVideoAdListener {
    public final String adId;
    public final AdListener2 listener;
    public final AdInfoBean adInfo;
    public final RewardedVideoAd rewardedVideoAd;
    public final AdRequest2 adRequest;

    public FbRewardListener(String adId, AdListener2 listener, AdInfoBean adInfo, RewardedVideoAd rewardedVideoAd, AdRequest2 adRequest) {
        this.adId = adId;
        this.listener = listener;
        this.adInfo = adInfo;
        this.rewardedVideoAd = rewardedVideoAd;
        this.adRequest = adRequest;
    }

    // 激励视频-加载失败
    @Override
    public void onError(final Ad ad, final AdError error) {
        // The SDK's own error code and message are passed straight through; no bean is sent
        // because nothing was loaded into it.
        listener.onAdFailed(error.getErrorCode(), error.getErrorMessage());
    }

    // 激励视频-加载成功
    @Override
    public void onAdLoaded(final Ad ad) {
        adInfo.ad = rewardedVideoAd;
        adInfo.loadedAd = ad;
        adInfo.adParams = adRequest;
        // The timestamp is wall-clock milliseconds taken when loading finished, which lets the
        // ad's age be measured later.
        adInfo.loadTime = System.currentTimeMillis();
        listener.onAdInfoFinished(adInfo);
    }

    // 激励视频-点击
    @Override
    public void onAdClicked(Ad ad) {
        // From here on, each playback event carries the same bean that was filled in onAdLoaded.
        if (null != listener) listener.onAdLoaded(adInfo);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (null != listener) listener.onAdClicked(adInfo);
    }

    // 激励视频-完成视频
    @Override
    public void onRewardedVideoCompleted() {
        // The verified flag is fixed to true; reaching the completion callback is itself taken as
        // the reward condition.
        if (null != listener) listener.onAdVerified(true, adInfo);
    }

    @Override
    public void onRewardedVideoClosed() {
        if (null != listener) listener.onAdShown(adInfo);
    }
}
