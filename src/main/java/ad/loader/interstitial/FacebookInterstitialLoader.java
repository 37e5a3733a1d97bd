/*
 * Loads a Facebook Audience Network interstitial and reports its events to an AdListener2. loadAd2
 * resolves a Context, creates the InterstitialAd and starts the load with a FacebookAdListener. On
 * success that listener fills a fresh AdInfoBean and calls onAdInfoFinished; on error it calls
 * onAdFailed with the SDK's code and message. Unlike the AdMob and AppLovin loaders no EcpmData is
 * created, so this path reports no revenue.
 */
package ad.loader.interstitial;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;
import kotlin.jvm.internal.Intrinsics;

public final class FacebookInterstitialLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Context context;
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Prefers the request's Activity and falls back to AdSdkApi.context when the reference is
        // absent or cleared.
        WeakReference<Activity> weakReference = adSdkParams.activityRef;
        if (weakReference == null) {
            context = null;
        } else {
            context = weakReference.get();
        }

        if (context == null) {
            context = AdSdkApi.context;
            if (context == null) {
                // Always throws when neither context is available; throw null only closes the
                // branch for Java's flow analysis.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }

        String str = adSdkParams.adId;
        // A null ad unit id ends the call with no load and no listener callback.
        if (str == null) {
            return;
        }

        AdInfoBean result = new AdInfoBean();

        InterstitialAd ad = new InterstitialAd(context, str);
        // The listener keeps the InterstitialAd so the bean can hold it once loading succeeds.
        FacebookAdListener mLoadAdListener = new FacebookAdListener(str, listener, result, ad, adSdkParams);

        // The listener is attached through the load config, so the load, display, click and
        // impression events of this ad reach it.
        ad.loadAd(
                ad.buildLoadAdConfig()
                        .withAdListener(mLoadAdListener)
                        .build()
        );
    }

    public static final class FacebookAdListener implements InterstitialAdListener {

        private final String adId;
        private final AdListener2 listener;
        private final AdInfoBean resultBean;
        private final InterstitialAd interstitialAd;
        private final AdRequest2 adRequest;

        public FacebookAdListener(String adId, AdListener2 listener, AdInfoBean resultBean, InterstitialAd interstitialAd, AdRequest2 adRequest) {
            this.adId = adId;
            this.listener = listener;
            this.resultBean = resultBean;
            this.interstitialAd = interstitialAd;
            this.adRequest = adRequest;
        }

        @Override
        public void onAdClicked(Ad ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- FbInterstitialAdLoader.onAdClicked";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener = this.listener;
            if (listener != null) {
                // A click is reported as onAdLoaded with the bean.
                listener.onAdLoaded(resultBean);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- FbInterstitialAdLoader.onAdLoaded";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener;
            listener = this.listener;
            AdInfoBean resultBean = this.resultBean;
            InterstitialAd interstitialAd = this.interstitialAd;
            AdRequest2 mAdSdkParams = this.adRequest;

            {
                // The bean keeps both the InterstitialAd and the Ad passed to this callback, plus
                // the request and the load time in epoch milliseconds.
                resultBean.ad = interstitialAd;
                resultBean.fbAd = ad;
                resultBean.adRequest = mAdSdkParams;
                resultBean.loadTime = System.currentTimeMillis();
            }
            // Load completion reaches the listener here, not through onAdLoaded, which this class
            // sends on click.
            listener.onAdInfoFinished(resultBean);
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(error, "error");
            String adInfo = "[adId:" + adId + "] -- FbInterstitialAdLoader.onError";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener;
            listener = this.listener;
            // The Facebook error code and message are forwarded unchanged.
            listener.onAdFailed(error.getErrorCode(), error.getErrorMessage());
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- FbInterstitialAdLoader.onInterstitialDismissed";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener = this.listener;
            if (listener != null) {
                // Dismissal is reported as onAdShown.
                listener.onAdShown(resultBean);
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- FbInterstitialAdLoader.onInterstitialDisplayed";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener = this.listener;
            if (listener != null) {
                // Display is reported as onAdClicked.
                listener.onAdClicked(resultBean);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are only checked and not forwarded; the listener gets no callback for
            // them.
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- FbInterstitialAdLoader.onLoggingImpression";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }
        }
    }
}
