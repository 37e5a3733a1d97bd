/*
 * Turns an AdMob paid event into an ecpm value and reports it. The AdValue is kept on the shared
 * EcpmData and its micro-unit amount is converted to whole currency units. That data is then
 * passed to the listener with the AdInfoBean of the same load.
 */
package ad.loader.nativead;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

// Log messages are built here but not written out.
public final class AdmobPaidEventListener implements OnPaidEventListener {
    private final String adId;
    private final EcpmData ecpmData;
    private final AdListener2 listener;
    private final AdInfoBean resultBean;


    AdmobPaidEventListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public final void onPaidEvent(AdValue it) {
        // Each captured field and the AdValue are checked; any null throws before the EcpmData is
        // touched.
        Intrinsics.checkNotNullParameter(adId, "$adId");
        Intrinsics.checkNotNullParameter(ecpmData, "$ecpmData");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(resultBean, "$resultBean");
        Intrinsics.checkNotNullParameter(it, "it");
        String tag = Intrinsics.stringPlus("[adKey:", adId);
        StringBuilder append = new StringBuilder().append(Intrinsics.stringPlus(tag, "] -- AdmobBannerLoader.onPaidEvent, revenue: ")).append(it.getValueMicros()).append(", revenuePrecision: ");
        String content = append.append(it.getPrecisionType()).toString();
        ecpmData.adValue = it;
        // valueMicros counts millionths of a currency unit: 2500 micros gives 2500 / 1000000.0 =
        // 0.0025, and dividing by a double keeps the fraction that integer division would drop.
        ecpmData.ecpm = it.getValueMicros() / 1000000.0d;
        // The same EcpmData is overwritten on every paid event, so the listener always sees the
        // latest amount.
        listener.onEcpmReceived(ecpmData, resultBean);
    }
}
