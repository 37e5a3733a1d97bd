/*
 * Receives the Google Mobile Ads banner callbacks for one load and relays them to an AdListener2.
 * Each callback first hands its adId and a log text to AdUtils.appendAndAssert. Load, failure,
 * click and impression then reach the listener, while close and open stop at the log. On load it
 * fills the shared AdInfoBean with the view, the request and the load time before it reports the
 * bean ready.
 */
package ads.banner.loader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;
import q.q.c.v;

/***
 * <pre>
 *   desc   : admob 横幅广告监听
 * </pre>
 */
public final class AdmobBannerAdListener extends AdListener {
    public final String                adId;
    public final AdListener2           listener;
    public final AdInfoBean            adInfoBean;
    /**
     * Holder whose field b carries the AdView. The loader sets b before this listener is attached,
     * so onAdLoaded can read it back.
     */
    public final v<AdView>             viewRef;
    public final AdRequest2            adRequest;

    public AdmobBannerAdListener(String adId, AdListener2 listener, AdInfoBean adInfoBean, v<AdView> viewRef, AdRequest2 adRequest) {
        this.adId = adId;
        this.listener = listener;
        this.adInfoBean = adInfoBean;
        this.viewRef = viewRef;
        this.adRequest = adRequest;
    }

    @Override
    public void onAdClicked() {
        AdUtils.appendAndAssert(AdUtils.newBuilder("[adId:"), adId, "] -- AdmobBannerAdLoader.onAdClicked", "AdSdkApi", "tag", "content");
        listener.onAdLoaded(adInfoBean);
    }

    @Override
    public void onAdClosed() {
        AdUtils.appendAndAssert(AdUtils.newBuilder("[adId:"), adId, "] -- AdmobBannerAdLoader.onAdClosed", "AdSdkApi", "tag", "content");
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- AdmobBannerAdLoader.onAdFailedToLoad",
                "AdSdkApi", "tag", "content");

        // Passes on the SDK's numeric code and message. The bean is not touched, so it never
        // receives a view for a failed load.
        listener.onAdFailed(error.getCode(), error.getMessage());
    }

    @Override
    public void onAdImpression() {
        AdUtils.appendAndAssert(AdUtils.newBuilder("[adId:"), adId, "] -- AdmobBannerAdLoader.onAdImpression", "AdSdkApi", "tag",
                "content");

        listener.onAdClicked(adInfoBean);
    }

    @Override
    public void onAdLoaded() {
        AdUtils.appendAndAssert(AdUtils.newBuilder("[adId:"), adId, "] -- AdmobBannerAdLoader.onAdLoaded", "AdSdkApi", "tag", "content");
        // The view, request and time are all set before onAdReady, so the receiver gets a filled
        // bean.
        adInfoBean.adView = viewRef.b;
        adInfoBean.adRequest = adRequest;
        // Wall-clock milliseconds since the epoch.
        adInfoBean.loadTime = System.currentTimeMillis();
        listener.onAdReady(adInfoBean);
    }

    @Override
    public void onAdOpened() {
        AdUtils.appendAndAssert(AdUtils.newBuilder("[adId:"), adId, "] -- AdmobBannerAdLoader.onAdOpened", "AdSdkApi", "tag", "content");

    }

}
