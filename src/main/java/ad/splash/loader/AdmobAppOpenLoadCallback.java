/*
 * Receives the result of an AdMob app-open load and turns it into listener calls. A failure passes
 * the SDK's error code and message on. A success fills the shared AdInfoBean, attaches a
 * paid-event listener and a full-screen callback that both report against that same bean, and then
 * hands the bean to the listener.
 */
package ad.splash.loader;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;

public final class AdmobAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AdListener2 listener;

    public final AdInfoBean resultBean;

    public final String adId;

    public final EcpmData ecpmData;

    public final AdRequest2 adSdkParams;

    public AdmobAppOpenLoadCallback(
            AdListener2 listener,
            AdInfoBean resultBean,
            String adId,
            EcpmData ecpmData,
            AdRequest2 adSdkParams) {
        this.listener = listener;
        this.resultBean = resultBean;
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.adSdkParams = adSdkParams;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Debug text for the "AdSdkApi" tag; it is not printed.
        String content = "AdmobSplashAdLoader.onAdFailedToLoad";
        listener.onAdFailed(error.getCode(), error.getMessage());
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        String content = "AdmobSplashAdLoader.onAdLoaded";
        // The paid listener and the full-screen callback are attached before onAdInfoFinished, so
        // events raised after the hand-off already have handlers.
        ad.setOnPaidEventListener(new AdmobPaidListener(adId, ecpmData, listener, resultBean));
        AdInfoBean bean = resultBean;
        bean.adObject = ad;
        bean.adConfig = adSdkParams;
        // Stamped with wall-clock milliseconds when the load succeeds, not when the request was
        // started.
        bean.loadTime = System.currentTimeMillis();
        ad.setFullScreenContentCallback(new AdmobSplashCallback(listener, resultBean));
        listener.onAdInfoFinished(resultBean);
    }
}
