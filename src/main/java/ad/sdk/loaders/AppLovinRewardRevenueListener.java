/*
 * Receives AppLovin MAX revenue events for a rewarded ad, writes the reported revenue into the
 * shared EcpmData, and passes it with the AdInfoBean to onAdRevenue. Unlike the Google paid-event
 * listeners, it uses the amount as given with no micros conversion and leaves the adValue field of
 * EcpmData untouched.
 */
package ad.sdk.loaders;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

public final class AppLovinRewardRevenueListener implements MaxAdRevenueListener {
	public final String adId;
	public final AdListener2 listener;
	public final EcpmData ecpmData;
	public final AdInfoBean resultBean;

	public AppLovinRewardRevenueListener(String str, EcpmData ecpmData, AdListener2 adListener2, AdInfoBean adInfoBean) {
		this.adId = str;
		this.ecpmData = ecpmData;
		this.listener = adListener2;
		this.resultBean = adInfoBean;
	}

	@Override
	public final void onAdRevenuePaid(MaxAd maxAd) {
		// Null checks on the captured values; any null throws before EcpmData changes.
		Intrinsics.checkNotNullParameter(this.adId, "$adId");
		Intrinsics.checkNotNullParameter(this.ecpmData, "$ecpmData");
		Intrinsics.checkNotNullParameter(this.listener, "$listener");
		Intrinsics.checkNotNullParameter(this.resultBean, "$resultBean");
		String content = "[adId:" + this.adId + "] -- AppLovinRewardLoader.onAdRevenuePaid, adPlacement: " + maxAd.getPlacement()
				+ ", revenue: " + maxAd.getRevenue() + ", revenuePrecision: " + maxAd.getRevenuePrecision();
		Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
		Intrinsics.checkNotNullParameter(content, "content");
		// getRevenue already returns a double amount, so a value such as 0.0125 is stored
		// unchanged.
		this.ecpmData.revenue = maxAd.getRevenue();
		this.listener.onAdRevenue(this.ecpmData, this.resultBean);
	}
}
