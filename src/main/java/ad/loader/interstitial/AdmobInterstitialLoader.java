/*
 * Starts an AdMob interstitial load for an AdRequest2. When it finishes, the callback fills a
 * fresh AdInfoBean and hands it to the AdListener2 through onAdInfoFinished, or reports onAdFailed
 * with the SDK's code and message. loadAd2 resolves a Context, builds the request and passes
 * everything to AdmobLoadCallback. On success that callback attaches AdmobPaidListener and
 * AdmobFullScreenCallback to the ad, so later revenue and display events reach the same listener
 * and bean.
 */
package ad.loader.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobInterstitialLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Context context;
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");

        // Prefers the request's Activity; a missing reference or a cleared one falls back to the
        // app-wide AdSdkApi.context.
        WeakReference<Activity> weakReference = adSdkParams.activityRef;
        if (weakReference == null) {
            context = null;
        } else {
            context = weakReference.get();
        }

        if (context == null) {
            context = AdSdkApi.context;
            if (context == null) {
                // This intrinsic always throws, so a load with no Activity and no initialised
                // AdSdkApi.context fails here; the throw null below only ends the branch for
                // Java's flow analysis.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }

        String str = adSdkParams.adId;
        // A request without an ad unit id returns silently: no load starts and the listener
        // receives no callback.
        if (str == null) {
            return;
        }

        AdRequest build = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder().build()");

        // A new bean and EcpmData per load keep separate loads from sharing state; the callbacks
        // fill both in later.
        AdInfoBean result = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        InterstitialAd.load(context, str, build, new AdmobLoadCallback(str, listener, result, adSdkParams, ecpmData));
    }

    public static final class AdmobLoadCallback extends InterstitialAdLoadCallback {

        private final String adId;
        private final AdListener2 listener;
        private final AdInfoBean resultBean;
        private final AdRequest2 adRequest;
        private final EcpmData ecpmData;

        public AdmobLoadCallback(String adId, AdListener2 listener, AdInfoBean resultBean, AdRequest2 adRequest, EcpmData ecpmData) {
            this.adId = adId;
            this.listener = listener;
            this.resultBean = resultBean;
            this.adRequest = adRequest;
            this.ecpmData = ecpmData;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Intrinsics.checkNotNullParameter(error, "error");

            String errInfo = "[adId:" + adId + "] -- AdmobInterstitialAdLoader.onAdFailedToLoad";

            {
                String TAG = "AdSdkApi";
                String content = errInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            listener.onAdFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- AdmobInterstitialAdLoader.onAdLoaded";
            {
                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener = this.listener;
            AdInfoBean resultBean = this.resultBean;
            AdRequest2 mAdSdkParams = this.adRequest;
            String mAdKey = this.adId;
            EcpmData mEcpmData = this.ecpmData;

            InterstitialAd mAd;
            // The bean is filled before any listener is attached or notified, so every later
            // callback sees the ad, the request and the load time in epoch milliseconds.
            resultBean.ad = ad;
            resultBean.adRequest = mAdSdkParams;
            resultBean.loadTime = System.currentTimeMillis();

            mAd = ad;
            mAd.setOnPaidEventListener(new AdmobPaidListener(mAdKey, mEcpmData, listener, resultBean));
            mAd.setFullScreenContentCallback(new AdmobFullScreenCallback(mAdKey, listener, resultBean));
            // Both listeners are attached before this call, so a show started from within
            // onAdInfoFinished already reports its events.
            listener.onAdInfoFinished(resultBean);
        }
    }
}
