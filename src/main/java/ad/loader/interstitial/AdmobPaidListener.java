/*
 * Turns AdMob paid events for a loaded interstitial into EcpmData updates and reports each one to
 * the AdListener2 with the ad's AdInfoBean. The same EcpmData object is written on every event, so
 * the listener always gets that shared instance holding the latest values.
 */
package ad.loader.interstitial;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobPaidListener implements OnPaidEventListener {

    private final String adId;
    private final EcpmData ecpmData;
    private final AdListener2 listener;
    private final AdInfoBean resultBean;

    public AdmobPaidListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        String adId = this.adId;
        EcpmData ecpmData = this.ecpmData;
        final AdListener2 listener = this.listener;
        AdInfoBean resultBean = this.resultBean;
        Intrinsics.checkNotNullParameter(adId, "$adId");
        Intrinsics.checkNotNullParameter(ecpmData, "$ecpmData");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(resultBean, "$resultBean");
        Intrinsics.checkNotNullParameter(adValue, "it");
        String adInfo =
                "[adKey:" + adId + "] -- AdmobBannerLoader.onPaidEvent" + ", revenue: " + adValue.getValueMicros() + ", revenuePrecision: " + adValue.getPrecisionType();

        String TAG = "AdSdkApi";
        Intrinsics.checkNotNullParameter(TAG, "tag");
        Intrinsics.checkNotNullParameter(adInfo, "content");

        ecpmData.adValue = adValue;
        // AdMob reports value in micros, so dividing by one million gives currency units; for
        // example 1250000 micros becomes a revenue of 1.25.
        ecpmData.revenue = adValue.getValueMicros() / 1000000.0d;
        // Called once per paid event, after both fields are updated.
        listener.onEcpmReceived(ecpmData, resultBean);
    }
}
