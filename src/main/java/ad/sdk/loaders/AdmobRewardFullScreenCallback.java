/*
 * Passes the full-screen lifecycle events of a loaded Google rewarded ad on to the AdListener2,
 * logging each with the ad unit id. Clicked, shown and dismissed pass the AdInfoBean that was
 * filled at load time. A show failure calls onAdShowFailed with no arguments, and an impression is
 * only logged. AdmobRewardLoadCallback installs it after filling the bean.
 */
package ad.sdk.loaders;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobRewardFullScreenCallback extends FullScreenContentCallback {
	public final String adId;
	public final AdListener2 listener;
	public final AdInfoBean resultBean;

	public AdmobRewardFullScreenCallback(String str, AdListener2 adListener2, AdInfoBean adInfoBean) {
		this.adId = str;
		this.listener = adListener2;
		this.resultBean = adInfoBean;
	}

	@Override
	public void onAdClicked() {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AdmobRewardAdLoader.onAdClicked", "AdSdkApi", "tag", "content");
		this.listener.onAdClicked(this.resultBean);
	}

	@Override
	public void onAdDismissedFullScreenContent() {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AdmobRewardAdLoader.onAdDismissedFullScreenContent", "AdSdkApi",
				"tag", "content");
		// Dismissal is reported as onAdClosed with the same bean the listener received in
		// onAdLoaded.
		this.listener.onAdClosed(this.resultBean);
	}

	@Override
	public void onAdFailedToShowFullScreenContent(AdError adError) {
		// The AdError is only null-checked; neither its code nor its message reaches the listener.
		Intrinsics.checkNotNullParameter(adError, "p0");
		AdUtils.appendLog(new StringBuilder().append("[adId:"), this.adId,
				"] -- AdmobRewardAdLoader.onAdFailedToShowFullScreenContent", "AdSdkApi", "tag", "content");
		this.listener.onAdShowFailed();
	}

	@Override
	public void onAdImpression() {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AdmobRewardAdLoader.onAdImpression", "AdSdkApi", "tag",
				"content");
	}

	@Override
	public void onAdShowedFullScreenContent() {
		AdUtils.appendLog(AdUtils.builderOf("[adId:"), this.adId, "] -- AdmobRewardAdLoader.onAdShowedFullScreenContent", "AdSdkApi",
				"tag", "content");
		this.listener.onAdShown(this.resultBean);
	}
}
