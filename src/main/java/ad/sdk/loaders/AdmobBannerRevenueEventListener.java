/*
 * Handles a Google Mobile Ads paid event the same way AdmobBannerPaidEventListener does. It stores
 * the AdValue and its revenue on the shared EcpmData, then calls the listener's onAdRevenue with
 * the ad's AdInfoBean. In the code shown, AdmobRewardedInterstitialLoadCallback attaches it to
 * rewarded interstitial ads.
 */
package ad.sdk.loaders;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobBannerRevenueEventListener implements OnPaidEventListener {
	public final String adId;
	public final AdListener2 listener;
	public final EcpmData ecpmData;
	public final AdInfoBean resultBean;

	public AdmobBannerRevenueEventListener(String str, EcpmData ecpmData, AdListener2 adListener2, AdInfoBean adInfoBean) {
		this.adId = str;
		this.ecpmData = ecpmData;
		this.listener = adListener2;
		this.resultBean = adInfoBean;
	}

	@Override
	public final void onPaidEvent(AdValue adValue) {
		// Any null captured value or event argument throws here, before the shared EcpmData
		// changes.
		Intrinsics.checkNotNullParameter(this.adId, "$adId");
		Intrinsics.checkNotNullParameter(this.ecpmData, "$ecpmData");
		Intrinsics.checkNotNullParameter(this.listener, "$listener");
		Intrinsics.checkNotNullParameter(this.resultBean, "$resultBean");
		Intrinsics.checkNotNullParameter(adValue, "it");
		String content = "[adKey:" + this.adId + "] -- AdmobBannerLoader.onPaidEvent, revenue: " + adValue.getValueMicros()
				+ ", revenuePrecision: " + adValue.getPrecisionType();
		Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
		Intrinsics.checkNotNullParameter(content, "content");
		// The division is in floating point, so 250,000 micros is stored as 0.25 next to the raw
		// AdValue.
		this.ecpmData.adValue = adValue;
		// micros to currency units
		this.ecpmData.revenue = adValue.getValueMicros() / 1E06;
		this.listener.onAdRevenue(this.ecpmData, this.resultBean);
	}
}
