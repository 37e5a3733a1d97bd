/*
 * Relays AdMob full-screen events for one loaded interstitial to the shared AdListener2, each time
 * passing the AdInfoBean that the load callback filled in. AdmobLoadCallback creates one instance
 * per loaded ad, so adId, listener and bean stay fixed for that ad's lifetime.
 */
package ad.loader.interstitial;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobFullScreenCallback extends FullScreenContentCallback {

    private final String adId;
    private final AdListener2 listener;
    private final AdInfoBean resultBean;

    public AdmobFullScreenCallback(String adId, AdListener2 listener, AdInfoBean resultBean) {
        this.adId = adId;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public void onAdClicked() {
        String adInfo = "[adId:" + adId + "] -- AdmobInterstitialAdLoader.onAdClicked";
        {

            String TAG = "AdSdkApi";
            String content = adInfo;
            Intrinsics.checkNotNullParameter(TAG, "tag");
            Intrinsics.checkNotNullParameter(content, "content");
        }

        // A click is reported to the listener as onAdLoaded with the bean; load completion itself
        // goes out earlier through onAdInfoFinished.
        listener.onAdLoaded(resultBean);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        String adInfo = "[adId:" + adId + "] -- AdmobInterstitialAdLoader.onAdDismissedFullScreenContent";
        {
            String TAG = "AdSdkApi";
            String content = adInfo;
            Intrinsics.checkNotNullParameter(TAG, "tag");
            Intrinsics.checkNotNullParameter(content, "content");
        }

        // Dismissal of the full-screen ad is reported as onAdShown.
        listener.onAdShown(resultBean);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        // The error is only checked for null; its code and message are not passed on, so the
        // listener sees a plain onAdClosed.
        Intrinsics.checkNotNullParameter(error, "p0");
        String adInfo = "[adId:" + adId + "] -- AdmobInterstitialAdLoader.onAdFailedToShowFullScreenContent";
        {
            String TAG = "AdSdkApi";
            String content = adInfo;
            Intrinsics.checkNotNullParameter(TAG, "tag");
            Intrinsics.checkNotNullParameter(content, "content");
        }

        listener.onAdClosed();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        String adInfo = "[adId:" + adId + "] -- AdmobInterstitialAdLoader.onAdShowedFullScreenContent";

        {
            String TAG = "AdSdkApi";
            String content = adInfo;
            Intrinsics.checkNotNullParameter(TAG, "tag");
            Intrinsics.checkNotNullParameter(content, "content");
        }

        // The show event is reported as onAdClicked with the same bean.
        listener.onAdClicked(resultBean);
    }
}
