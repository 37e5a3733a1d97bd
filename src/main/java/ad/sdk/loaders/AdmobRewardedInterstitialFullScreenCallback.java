/*
 * Passes the full-screen events of a loaded Google rewarded interstitial ad on to the AdListener2,
 * logging each with the ad unit id. Clicked, shown and dismissed carry the AdInfoBean filled at
 * load time. A show failure calls onAdShowFailed without details, and an impression is only
 * logged. AdmobRewardedInterstitialLoadCallback installs it just before reporting the load.
 */
package ad.sdk.loaders;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobRewardedInterstitialFullScreenCallback extends FullScreenContentCallback {
	public final String adId;
	public final AdListener2 listener;
	public final AdInfoBean resultBean;

	public AdmobRewardedInterstitialFullScreenCallback(String str, AdListener2 adListener2, AdInfoBean adInfoBean) {
		this.adId = str;
		this.listener = adListener2;
		this.resultBean = adInfoBean;
	}

	@Override
	public void onAdClicked() {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AdmobRewardedInterstitialAdLoader.onAdClicked", "AdSdkApi",
				"tag", "content");
		this.listener.onAdClicked(this.resultBean);
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId,
				"] -- AdmobRewardedInterstitialAdLoader.onAdDismissedFullScreenContent", "AdSdkApi", "tag", "content");
		// Dismissing the ad is reported as onAdClosed for the bean handed out at load.
		this.listener.onAdClosed(this.resultBean);
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		// The error is null-checked but not forwarded, because onAdShowFailed takes no arguments.
		Intrinsics.checkNotNullParameter(adError, "p0");
		AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId,
				"] -- AdmobRewardedInterstitialAdLoader.onAdFailedToShowFullScreenContent", "AdSdkApi", "tag",
				"content");
		this.listener.onAdShowFailed();
	}

	@Override
	public void onAdImpression() {
		// Impressions are logged but not reported to the listener.
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AdmobRewardedInterstitialAdLoader.onAdImpression", "AdSdkApi",
				"tag", "content");
	}

	@Override
	public void onAdShowedFullScreenContent() {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AdmobRewardedInterstitialAdLoader.onAdShowedFullScreenContent",
				"AdSdkApi", "tag", "content");
		this.listener.onAdShown(this.resultBean);
	}
}
