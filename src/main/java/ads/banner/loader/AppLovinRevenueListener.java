/*
 * Reports AppLovin MAX revenue for a banner. Each paid event copies the ad's revenue into the
 * shared EcpmData and hands it, with the AdInfoBean, to onEcpmReceived.
 */
package ads.banner.loader;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import kotlin.jvm.internal.Intrinsics;

/***
 * <pre>
 *   desc   : AppLovin 横幅广告收益的回调监听
 * </pre>
 */
public final class AppLovinRevenueListener implements MaxAdRevenueListener {
    public final String                  adId;
    public final EcpmData                ecpmData;
    public final AdListener2             listener;
    public final AdInfoBean              resultBean;

    public AppLovinRevenueListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public final void onAdRevenuePaid(MaxAd ad) {
        // These four checks guard the fields supplied to the constructor, which are not
        // null-checked when they are stored.
        Intrinsics.checkNotNullParameter(adId, "$adId");
        Intrinsics.checkNotNullParameter(ecpmData, "$ecpmData");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(resultBean, "$resultBean");

        String logInfo =       "[adId:" +            adId +            "] -- " +            "AppLovinBannerLoader.onAdRevenuePaid, adPlacement: " + ad.getPlacement() + ", revenue: " + ad.getRevenue() + ", revenuePrecision: " + ad.getRevenuePrecision() + "";
        Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
        Intrinsics.checkNotNullParameter(logInfo, "content");


        // MAX reports revenue already in currency units, so no division by a million is applied
        // here. Only revenue is set; adValue is left as it was.
        ecpmData.revenue = ad.getRevenue();
        listener.onEcpmReceived(ecpmData, resultBean);
    }

}
