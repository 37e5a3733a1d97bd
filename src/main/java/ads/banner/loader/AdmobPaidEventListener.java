/*
 * Turns a Google Mobile Ads paid event for a banner into a revenue figure and reports it, with the
 * shared AdInfoBean, through onEcpmReceived. The EcpmData it fills is the one the loader created
 * for this load, so each later event overwrites its revenue and adValue.
 */
package ads.banner.loader;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

/***
 * <pre>
 *   desc   : admob 广告收益的回调监听
 * </pre>
 */
public final class AdmobPaidEventListener implements OnPaidEventListener {
    public final String                  adId;
    public final EcpmData                ecpmData;
    public final AdListener2             listener;
    public final AdInfoBean              resultBean;

    public AdmobPaidEventListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public final void onPaidEvent(AdValue value) {
        Intrinsics.checkNotNullParameter(adId, "$adId");
        Intrinsics.checkNotNullParameter(ecpmData, "$ecpmData");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(resultBean, "$resultBean");

        Intrinsics.checkNotNullParameter(value, "it");
        String logInfo =       "[adKey:" +            adId +            "] -- " +            "AdmobBannerLoader.onPaidEvent, revenue: " + value.getValueMicros() + ", revenuePrecision: " + value.getPrecisionType() + "";
        Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
        Intrinsics.checkNotNullParameter(logInfo, "content");


        // Micros become currency units by dividing by one million: 2500 micros gives 0.0025.
        ecpmData.revenue = value.getValueMicros() / 1E6;
        // Keeps the raw AdValue beside the converted figure.
        ecpmData.adValue = value;
        listener.onEcpmReceived(ecpmData, resultBean);
    }

}
