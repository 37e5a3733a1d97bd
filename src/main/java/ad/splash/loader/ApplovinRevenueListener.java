/*
 * Reports each AppLovin revenue event as ECPM data. The MaxAd's revenue is written into the
 * EcpmData shared with the load listener and passed to the listener together with the ad's bean.
 */
package ad.splash.loader;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;

public final class ApplovinRevenueListener implements MaxAdRevenueListener{

    public final String adId;

    public final AdInfoBean resultBean;

    public final EcpmData ecpmData;

    public final AdListener2 listener;

    public ApplovinRevenueListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public final void onAdRevenuePaid(MaxAd ad) {
        // Debug text for the "AdSdkApi" tag; it is built but not printed.
        String content = "[adId:" + adId + "] -- ApplovinSplashAdLoader.onAdRevenuePaid, adPlacement: " + ad.getPlacement()
                + ", revenue: " + ad.getRevenue() + ", revenuePrecision: " + ad.getRevenuePrecision();
        // getRevenue already returns a double in currency units, so unlike the AdMob path no
        // scaling is applied and no AdValue is stored.
        ecpmData.revenue = ad.getRevenue();
        listener.onEcpmReceived(ecpmData, resultBean);
    }
}
