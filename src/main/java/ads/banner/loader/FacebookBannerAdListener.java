/*
 * Receives Facebook Audience Network banner callbacks for one load and relays them to an
 * AdListener2, along with the shared AdInfoBean. A successful load stores the view, the Ad, the
 * request and the load time in the bean before onAdReady. An error passes the SDK's code and
 * message to onAdFailed. Click and impression are logged and relayed only when a listener is
 * present.
 */
package ads.banner.loader;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/***
 * <pre>
 *   desc   : facebook 横幅广告监听
 * </pre>
 */
public final class FacebookBannerAdListener implements AdListener {
    public final String                adId;
    public final AdListener2           listener;
    public final AdInfoBean            adInfoBean;
    public final AdView                view;
    public final AdRequest2            adRequest;

    public FacebookBannerAdListener(String adId, AdListener2 listener, AdInfoBean adInfoBean, AdView view, AdRequest2 adRequest) {
        this.adId = adId;
        this.listener = listener;
        this.adInfoBean = adInfoBean;
        this.view = view;
        this.adRequest = adRequest;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");

        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- FbBannerAdloader.onAdClicked", "AdSdkApi",
                "tag", "content");
        // Click and impression guard against a null listener, but load and error call it directly.
        // The loader has already rejected a null listener.
        if (listener != null) {
            listener.onAdLoaded(adInfoBean);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- FbBannerAdloader.onAdLoaded", "AdSdkApi", "tag",
                "content");
        // The bean is filled before onAdReady, so the receiver sees a complete bean.
        adInfoBean.adView = view;
        adInfoBean.facebookAd = ad;
        adInfoBean.adRequest = adRequest;
        adInfoBean.loadTime = System.currentTimeMillis();
        listener.onAdReady(adInfoBean);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(error, "error");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- FbBannerAdloader.onError", "AdSdkApi", "tag",
                "content");

        // Nothing is released and the bean is not updated when an error occurs.
        listener.onAdFailed(error.getErrorCode(), error.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- FbBannerAdloader.onLoggingImpression",
                "AdSdkApi", "tag", "content");
        if (listener != null) {
            listener.onAdClicked(adInfoBean);
        }

    }

}
