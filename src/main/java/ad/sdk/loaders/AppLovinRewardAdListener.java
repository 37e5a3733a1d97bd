/*
 * Receives every load, display, click, hide, video and reward event of an AppLovin MAX rewarded ad
 * and forwards each to the AdListener2, logging it with the ad unit id. On load it fills the
 * shared AdInfoBean with the MaxRewardedAd, the MaxAd, the original request and a timestamp, so
 * later callbacks pass back that same bean. Revenue is handled elsewhere: AppLovinRewardAdLoader
 * registers an AppLovinRewardRevenueListener on the same ad with the same bean and EcpmData.
 */
package ad.sdk.loaders;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.Objects;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AppLovinRewardAdListener implements MaxRewardedAdListener {
	public final String adId;
	public final AdListener2 listener;
	public final EcpmData ecpmData;
	public final AdInfoBean resultBean;
	/**
	 * The MaxRewardedAd is kept because load callbacks receive only a MaxAd. Storing it lets the
	 * bean hold the ad object as well as the MaxAd details.
	 */
	public final MaxRewardedAd rewardedAd;
	public final AdRequest2 adSdkParams;

	public AppLovinRewardAdListener(String str, EcpmData ecpmData, AdListener2 adListener2, AdInfoBean adInfoBean, MaxRewardedAd maxRewardedAd, AdRequest2 adSdkParams) {
		this.adId = str;
		this.ecpmData = ecpmData;
		this.listener = adListener2;
		this.resultBean = adInfoBean;
		this.rewardedAd = maxRewardedAd;
		this.adSdkParams = adSdkParams;
	}

	@Override
	public void onAdClicked(MaxAd maxAd) {
		Intrinsics.checkNotNullParameter(maxAd, "ad");
		AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId, "] -- AppLovinRewardLoader.onAdClicked", "AdSdkApi",
				"tag", "content");
		this.listener.onAdClicked(this.resultBean);
	}

	@Override
	public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
		Intrinsics.checkNotNullParameter(maxAd, "ad");
		Intrinsics.checkNotNullParameter(maxError, "error");
		AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId, "] -- AppLovinRewardLoader.onAdDisplayFailed",
				"AdSdkApi", "tag", "content");
		// onAdShowFailed takes no arguments, so the MaxError is only null-checked and not passed
		// on.
		this.listener.onAdShowFailed();
	}

	@Override
	public void onAdDisplayed(MaxAd maxAd) {
		Intrinsics.checkNotNullParameter(maxAd, "ad");
		AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId, "] -- AppLovinRewardLoader.onAdDisplayed", "AdSdkApi",
				"tag", "content");
		AdListener2 adListener2 = this.listener;
		// This is the only callback here that tolerates a null listener; the others call it
		// directly.
		if (adListener2 != null) {
			adListener2.onAdShown(this.resultBean);
		}
	}

	@Override
	public void onAdHidden(MaxAd maxAd) {
		Intrinsics.checkNotNullParameter(maxAd, "ad");
		AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId, "] -- AppLovinRewardLoader.onAdHidden", "AdSdkApi",
				"tag", "content");
		this.listener.onAdClosed(this.resultBean);
	}

	@Override
	public void onAdLoadFailed(String str, MaxError maxError) {
		Intrinsics.checkNotNullParameter(str, "adUnitId");
		Intrinsics.checkNotNullParameter(maxError, "error");
		AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId, "] -- AppLovinRewardLoader.onAdLoadFailed",
				"AdSdkApi", "tag", "content");
		// Load failure passes the MAX error code and message, in the same (code, message) form the
		// Google load callbacks use.
		this.listener.onAdLoadFailed(maxError.getCode(), maxError.getMessage());
	}

	@Override
	public void onAdLoaded(MaxAd maxAd) {
		Intrinsics.checkNotNullParameter(maxAd, "ad");
		String content = "[adId:" + this.adId + "] -- AppLovinRewardLoader.onAdLoaded--[placement_id:" + maxAd.getNetworkPlacement()
				+ "]";
		Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
		Intrinsics.checkNotNullParameter(content, "content");
		// the network placement is read but not stored in the ecpm data
		maxAd.getNetworkPlacement();
		// Throws NullPointerException if no EcpmData was supplied, before any field of the bean is
		// written.
		Objects.requireNonNull(this.ecpmData);
		// The bean gets both the MaxRewardedAd and the MaxAd, plus the request and a wall-clock
		// millisecond load time, before the listener hears of the load.
		this.resultBean.ad = this.rewardedAd;
		this.resultBean.maxAd = maxAd;
		this.resultBean.adParams = this.adSdkParams;
		this.resultBean.loadTime = System.currentTimeMillis();
		this.listener.onAdLoaded(this.resultBean);
	}

	@Override
	public void onRewardedVideoCompleted(MaxAd maxAd) {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AppLovinRewardLoader.onRewardedVideoCompleted", "AdSdkApi",
				"tag", "content");
		// Video completion is reported separately from the reward, which arrives through
		// onUserRewarded.
		this.listener.onVideoCompleted(this.resultBean);
	}

	@Override
	public void onRewardedVideoStarted(MaxAd maxAd) {
	}

	@Override
	public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AppLovinRewardLoader.onUserRewarded", "AdSdkApi", "tag",
				"content");
		// The reward flag is always true here, and the MaxReward amount and label are not
		// forwarded.
		this.listener.onRewarded(true, this.resultBean);
	}
}
