/*
 * Handles the result of a Google rewarded ad load. On failure it passes the error code and message
 * to the listener. On success it attaches the paid-event and full-screen callbacks to the ad,
 * fills the AdInfoBean with the ad, the original request and a load timestamp, and then reports
 * the load. The AdInfoBean and EcpmData it holds are the same objects the later callbacks update,
 * so revenue and show events refer to the bean given to onAdLoaded.
 */
package ad.sdk.loaders;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobRewardLoadCallback extends RewardedAdLoadCallback {

    public final String adId;
    public final AdListener2 listener;
    public final AdInfoBean resultBean;
    public final EcpmData ecpmData;
    public final AdRequest2 adSdkParams;

    public AdmobRewardLoadCallback(
            String str, AdListener2 adListener2, AdInfoBean adInfoBean, EcpmData ecpmData, AdRequest2 adSdkParams) {
        this.adId = str;
        this.listener = adListener2;
        this.resultBean = adInfoBean;
        this.ecpmData = ecpmData;
        this.adSdkParams = adSdkParams;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "error");
        AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId, "] -- AdmobRewardAdLoader.onAdFailedToLoad",
                "AdSdkApi", "tag", "content");
        // The listener receives the SDK's numeric error code and message, not the LoadAdError
        // object.
        this.listener.onAdLoadFailed(adError.getCode(), adError.getMessage());
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        String content = "[adId:" + this.adId + "] -- AdmobRewardAdLoader.onAdLoaded";
        Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
        Intrinsics.checkNotNullParameter(content, "content");
        // Both callbacks are attached before onAdLoaded runs, so a listener that shows the ad at
        // once already has revenue and lifecycle events wired.
        ad.setOnPaidEventListener(new AdmobBannerPaidEventListener(this.adId, this.ecpmData, this.listener, this.resultBean));
        this.resultBean.ad = ad;
        this.resultBean.adParams = this.adSdkParams;
        // The load time is wall-clock milliseconds and is set only on success.
        this.resultBean.loadTime = System.currentTimeMillis();
        ad.setFullScreenContentCallback(new AdmobRewardFullScreenCallback(this.adId, this.listener, this.resultBean));
        this.listener.onAdLoaded(this.resultBean);
    }
}
