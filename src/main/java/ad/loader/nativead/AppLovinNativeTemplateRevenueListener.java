/*
 * Reports AppLovin MAX revenue events for a native-ad load in the same way as the manual variant,
 * differing only in its log text. The revenue is copied into the shared EcpmData and sent to the
 * listener together with the AdInfoBean of that load. Repeated events overwrite the same EcpmData.
 */
package ad.loader.nativead;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

// Log messages are built here but not written out.
public final class AppLovinNativeTemplateRevenueListener implements MaxAdRevenueListener {
    private final String adId;
    private final EcpmData ecpmData;
    private final AdListener2 listener;
    private final AdInfoBean resultBean;

    AppLovinNativeTemplateRevenueListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public final void onAdRevenuePaid(MaxAd maxAd) {
        // The captured fields are checked, but maxAd is not; a null ad throws at getPlacement
        // while the log text is built.
        Intrinsics.checkNotNullParameter(adId, "$adId");
        Intrinsics.checkNotNullParameter(ecpmData, "$ecpmData");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(resultBean, "$resultBean");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        StringBuilder append = new StringBuilder().append(Intrinsics.stringPlus(tag, "] -- AppLovinNativeTemplateLoader.onAdRevenuePaid, adPlacement: ")).append(maxAd.getPlacement()).append(", revenue: ");
        String content = append.append(maxAd.getRevenue()).append(", revenuePrecision: ").append(maxAd.getRevenuePrecision()).toString();
        // Revenue is stored without scaling, so a reported 0.0031 becomes ecpm 0.0031;
        // AdmobPaidEventListener instead divides micro-units by 1000000.
        ecpmData.ecpm = maxAd.getRevenue();
        // The listener receives the same EcpmData and bean instances on every event, with only
        // ecpm changed.
        listener.onEcpmReceived(ecpmData, resultBean);
    }
}
