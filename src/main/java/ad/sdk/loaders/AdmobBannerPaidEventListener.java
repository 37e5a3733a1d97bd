/*
 * Takes a paid event from the Google Mobile Ads SDK, records its value on the shared EcpmData, and
 * passes that data with the ad's AdInfoBean to the listener's onAdRevenue. In the code shown,
 * AdmobRewardLoadCallback attaches it to rewarded ads once they load.
 */
package ad.sdk.loaders;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobBannerPaidEventListener implements OnPaidEventListener {
	public final String adId;
	public final AdListener2 listener;
	public final EcpmData ecpmData;
	public final AdInfoBean resultBean;

	public AdmobBannerPaidEventListener(String str, EcpmData ecpmData, AdListener2 adListener2, AdInfoBean adInfoBean) {
		this.adId = str;
		this.ecpmData = ecpmData;
		this.listener = adListener2;
		this.resultBean = adInfoBean;
	}

	@Override
	public final void onPaidEvent(AdValue adValue) {
		// These are Kotlin-style null checks on the captured values and on the callback argument;
		// any null throws before EcpmData is touched.
		Intrinsics.checkNotNullParameter(this.adId, "$adId");
		Intrinsics.checkNotNullParameter(this.ecpmData, "$ecpmData");
		Intrinsics.checkNotNullParameter(this.listener, "$listener");
		Intrinsics.checkNotNullParameter(this.resultBean, "$resultBean");
		Intrinsics.checkNotNullParameter(adValue, "it");
		String content = "[adKey:" + this.adId + "] -- AdmobBannerLoader.onPaidEvent, revenue: " + adValue.getValueMicros()
				+ ", revenuePrecision: " + adValue.getPrecisionType();
		Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
		Intrinsics.checkNotNullParameter(content, "content");
		// The raw AdValue is kept next to the converted amount. Dividing the long micros by the
		// double 1E06 keeps the fraction, so 1,500,000 micros becomes 1.5 and not 1.
		this.ecpmData.adValue = adValue;
		// micros to currency units
		this.ecpmData.revenue = adValue.getValueMicros() / 1E06;
		this.listener.onAdRevenue(this.ecpmData, this.resultBean);
	}
}
