/*
 * Handles the load and display events of one AppLovin MAX app-open ad and relays them to the
 * listener against a single bean. On a successful load, both the MaxAppOpenAd and the loaded MaxAd
 * are stored in that bean before it is handed over. A load failure passes on the error code and
 * message, with a fixed fallback when the SDK gives no error. Display events follow the mapping
 * used by the other splash listeners here: click to onAdLoaded, displayed to onAdClicked, hidden
 * to onAdShown, and display failure to onAdClosed.
 */
package ad.splash.loader;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.Objects;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;

public final class ApplovinAppOpenListener implements MaxAdListener{

    public final String adId;

    public final EcpmData ecpmData;

    public final AdListener2 listener;

    public final AdInfoBean resultBean;

    /**
     * Kept so that the ad object can be stored as the bean's adObject once loading succeeds.
     */
    public final MaxAppOpenAd appOpenAd;

    public final AdRequest2 adSdkParams;

    public ApplovinAppOpenListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean, MaxAppOpenAd appOpenAd, AdRequest2 adSdkParams) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
        this.appOpenAd = appOpenAd;
        this.adSdkParams = adSdkParams;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // Debug text for the "AdSdkApi" tag; it is built but not printed.
        String content = "[adId:" + adId + "] -- ApplovinSplashAdLoader.onAdClicked";
        listener.onAdLoaded(resultBean);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        String content = "[adId:" + adId + "] -- ApplovinSplashAdLoader.onAdDisplayFailed";
        listener.onAdClosed();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        String content = "[adId:" + adId + "] -- ApplovinSplashAdLoader.onAdDisplayed";
        AdListener2 value = listener;
        // Only this callback checks the listener for null; the other methods in this class call it
        // directly.
        if (value != null) {
            value.onAdClicked(resultBean);
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        String content = "[adId:" + adId + "] -- ApplovinSplashAdLoader.onAdHidden";
        listener.onAdShown(resultBean);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        String content = "[adId:" + adId + "] -- ApplovinSplashAdLoader.onAdLoadFailed";
        // With no MaxError to read, the listener still receives a failure, with code -1 and a
        // fixed message.
        if (error == null) {
            listener.onAdFailed(-1, "errorMsg-maxopen");
        } else {
            listener.onAdFailed(error.getCode(), error.getMessage());
        }

    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        String content = "[adId:" + adId + "] -- ApplovinSplashAdLoader.onAdLoaded--[placement_id:"
                + (maxAd == null ? null : maxAd.getNetworkPlacement()) + "]";
        // The placement id is read but not stored in the ECPM data.
        if (maxAd != null) {
            maxAd.getNetworkPlacement();
        }
        // Throws NullPointerException before the bean is touched if the ECPM holder is null; the
        // holder is not otherwise used on this path.
        Objects.requireNonNull(ecpmData);
        AdListener2 value = listener;
        AdInfoBean bean = resultBean;
        // adObject receives the MaxAppOpenAd wrapper, and applovinAppOpen receives the MaxAd from
        // this callback, which can be null because null is allowed above.
        bean.adObject = appOpenAd;
        bean.applovinAppOpen = maxAd;
        bean.adConfig = adSdkParams;
        bean.loadTime = System.currentTimeMillis();
        value.onAdInfoFinished(bean);
    }
}
