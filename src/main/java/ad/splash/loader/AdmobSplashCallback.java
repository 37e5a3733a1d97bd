/*
 * Forwards AdMob full-screen events for a loaded app-open ad to the listener, always with the bean
 * filled at load time. A click goes to onAdLoaded, showing goes to onAdClicked, dismissal goes to
 * onAdShown, and a show failure goes to onAdClosed. An impression reaches no listener method.
 */
package ad.splash.loader;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;

public final class AdmobSplashCallback extends FullScreenContentCallback {

    public final AdListener2 listener;

    public final AdInfoBean resultBean;

    public AdmobSplashCallback(AdListener2 listener, AdInfoBean resultBean) {
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public void onAdClicked() {
        // Debug text for the "AdSdkApi" tag; it is not printed.
        String content = "AdmobSplashAdLoader.onAdClicked";
        listener.onAdLoaded(resultBean);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        String content = "AdmobSplashAdLoader.onAdDismissedFullScreenContent";
        listener.onAdShown(resultBean);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError p0) {
        String content = "AdmobSplashAdLoader.onAdFailedToShowFullScreenContent";
        listener.onAdClosed();
    }

    @Override
    public void onAdImpression() {
        String content = "AdmobSplashAdLoader.onAdImpression";
    }

    @Override
    public void onAdShowedFullScreenContent() {
        String content = "AdmobSplashAdLoader.onAdShowedFullScreenContent";
        listener.onAdClicked(resultBean);
    }
}
