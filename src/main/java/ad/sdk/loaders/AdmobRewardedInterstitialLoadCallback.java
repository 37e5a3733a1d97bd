/*
 * Handles the result of a Google rewarded interstitial load. A failure passes the SDK error code
 * and message to the listener. On success it attaches AdmobBannerRevenueEventListener for paid
 * events and AdmobRewardedInterstitialFullScreenCallback for lifecycle events, all sharing one
 * AdInfoBean and EcpmData. It then stores the ad, the original request and a wall-clock load time
 * on the bean and calls onAdLoaded. The bean the listener gets is therefore the same object later
 * revenue, show, click and close callbacks pass back.
 */
package ad.sdk.loaders;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobRewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    public final String adId;
    public final AdListener2 listener;
    public final AdInfoBean resultBean;
    public final EcpmData ecpmData;
    public final AdRequest2 adSdkParams;

    public AdmobRewardedInterstitialLoadCallback(
            String str, AdListener2 adListener2, AdInfoBean adInfoBean,
            EcpmData ecpmData, AdRequest2 adSdkParams) {
        this.adId = str;
        this.listener = adListener2;
        this.resultBean = adInfoBean;
        this.ecpmData = ecpmData;
        this.adSdkParams = adSdkParams;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "error");
        AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId,
                "] -- AdmobRewardedInterstitialAdLoader.onAdFailedToLoad", "AdSdkApi", "tag", "content");
        // Only the code and message are forwarded; the LoadAdError itself stays here.
        this.listener.onAdLoadFailed(adError.getCode(), adError.getMessage());
    }

    @Override
    public final void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        Intrinsics.checkNotNullParameter(rewardedInterstitialAd, "ad");
        String content = "[adId:" + this.adId + "] -- AdmobRewardedInterstitialAdLoader.onAdLoaded";
        Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        // The paid-event listener is attached before the bean is filled and the load is reported,
        // so revenue from an immediate show is not missed.
        rewardedInterstitialAd.setOnPaidEventListener(
                new AdmobBannerRevenueEventListener(this.adId, this.ecpmData, this.listener, this.resultBean));
        this.resultBean.ad = rewardedInterstitialAd;
        this.resultBean.adParams = this.adSdkParams;
        // The load time is milliseconds since the epoch, recorded only when the load succeeds.
        this.resultBean.loadTime = System.currentTimeMillis();
        rewardedInterstitialAd.setFullScreenContentCallback(
                new AdmobRewardedInterstitialFullScreenCallback(this.adId, this.listener, this.resultBean));
        this.listener.onAdLoaded(this.resultBean);
    }
}
