/*
 * Receives AppLovin MAX banner view callbacks for one load and relays them to an AdListener2 with
 * the shared AdInfoBean. A successful load fills the bean with the view, the MaxAd, the request
 * and the load time, then calls onAdReady. A failed load passes the MAX error code and message to
 * onAdFailed. Display, click and hide are logged through AdUtils.appendAndAssert and relayed, a
 * display failure is relayed to onAdClosed, and expand and collapse only check their argument.
 */
package ads.banner.loader;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import java.util.Objects;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/***
 * <pre>
 *   desc   : 最大横幅广告监听
 * </pre>
 */
public final class AppLovinBannerAdListener implements MaxAdViewAdListener {
    public final String                 adId;
    /**
     * Shared with the revenue listener. Here it is only checked for null when the load succeeds.
     */
    public final EcpmData               ecpmData;
    public final AdListener2            listener;
    public final AdInfoBean             adInfoBean;
    public final MaxAdView              view;
    public final AdRequest2             adRequest;

    public AppLovinBannerAdListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean adInfoBean, MaxAdView view, AdRequest2 adRequest) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.adInfoBean = adInfoBean;
        this.view = view;
        this.adRequest = adRequest;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // Throws if the SDK passes a null ad, before any logging happens.
        Intrinsics.checkNotNullParameter(ad, "ad");

        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- AppLovinBannerLoader.onAdClicked", "AdSdkApi",
                "tag", "content");
        listener.onAdLoaded(adInfoBean);
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(error, "error");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- AppLovinBannerLoader.onAdDisplayFailed",
                "AdSdkApi", "tag", "content");
        // No bean is passed, because onAdClosed takes no arguments.
        listener.onAdClosed();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- AppLovinBannerLoader.onAdDisplayed", "AdSdkApi",
                "tag", "content");
        listener.onAdClicked(adInfoBean);
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- AppLovinBannerLoader.onAdHidden", "AdSdkApi",
                "tag", "content");
        listener.onAdShown(adInfoBean);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(error, "error");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- AppLovinBannerLoader.onAdLoadFailed",
                "AdSdkApi", "tag", "content");

        // A failure leaves the bean unfilled, and the view is not released here.
        listener.onAdFailed(error.getCode(), error.getMessage());
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        String logInfo =       "[adId:" +            adId +            "] -- " +            "AppLovinBannerLoader.onAdLoaded--[placement_id:" + ad.getNetworkPlacement() + "]" + "";

        Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
        Intrinsics.checkNotNullParameter(logInfo, "content");
        // the network placement is read but not stored
        ad.getNetworkPlacement();
        // Throws if no EcpmData was supplied, before the bean is filled.
        Objects.requireNonNull(ecpmData);

        // The bean gets the view, the MaxAd, the request and the time before onAdReady, so the
        // receiver sees all four.
        adInfoBean.adView = view;
        adInfoBean.maxAd = ad;
        adInfoBean.adRequest = adRequest;
        // Wall-clock milliseconds since the epoch.
        adInfoBean.loadTime = System.currentTimeMillis();
        listener.onAdReady(adInfoBean);
    }

}
