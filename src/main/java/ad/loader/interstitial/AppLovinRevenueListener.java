/*
 * Reports AppLovin MAX revenue events for an interstitial to the AdListener2. It writes the amount
 * into the EcpmData shared with AppLovinAdListener and passes it on with the ad's AdInfoBean.
 */
package ad.loader.interstitial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

public final class AppLovinRevenueListener implements MaxAdRevenueListener {

    private final String adId;
    private final EcpmData ecpmData;
    private final AdListener2 listener;
    private final AdInfoBean resultBean;

    public AppLovinRevenueListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public final void onAdRevenuePaid(MaxAd ad) {
        String adId = this.adId;
        EcpmData ecpmData = this.ecpmData;
        AdListener2 listener = this.listener;
        AdInfoBean resultBean = this.resultBean;

        Intrinsics.checkNotNullParameter(adId, "$adId");
        Intrinsics.checkNotNullParameter(ecpmData, "$ecpmData");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(resultBean, "$resultBean");
        String adInfo = "[adId:" + adId + "] -- AppLovinInterstitialLoader.onAdRevenuePaid" + ", adPlacement: " + ad.getPlacement() + ", revenue: " + ad.getRevenue() +
                ", revenuePrecision: " + ad.getRevenuePrecision();

        String TAG = "AdSdkApi";
        Intrinsics.checkNotNullParameter(TAG, "tag");
        Intrinsics.checkNotNullParameter(adInfo, "content");

        // MAX already gives revenue in currency units, so no scaling is applied, unlike the micros
        // division in AdmobPaidListener; EcpmData.adValue is left untouched here.
        ecpmData.revenue = ad.getRevenue();

        // Runs once per revenue event; each call overwrites revenue on the same EcpmData.
        listener.onEcpmReceived(ecpmData, resultBean);
    }
}
