/*
 * Loads an AppLovin MAX interstitial and reports its lifecycle to an AdListener2. loadAd2 creates
 * one AdInfoBean and one EcpmData per load and shares them between two listeners:
 * AppLovinAdListener handles load and display events, and AppLovinRevenueListener handles revenue.
 * Both therefore report against the same objects. Load success fills the bean and calls
 * onAdInfoFinished; load failure calls onAdFailed with the MAX error code and message.
 */
package ad.loader.interstitial;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Objects;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;
import kotlin.jvm.internal.Intrinsics;

public final class AppLovinInterstitialLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");

        // Unlike the AdMob and Facebook loaders there is no fallback to an app context.
        // MaxInterstitialAd is built from an Activity here, so a null activityRef throws
        // NullPointerException and a cleared reference fails the not-null check below.
        Activity activity = adSdkParams.activityRef.get();
        Intrinsics.checkNotNullExpressionValue(activity, "adSdkParams.activityRef!!.get()!!");

        String str = adSdkParams.adId;
        // A missing ad unit id returns without loading or notifying the listener.
        if (str == null) {
            return;
        }

        AdInfoBean result = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();

        MaxInterstitialAd ad = new MaxInterstitialAd(str, activity);
        // Both listeners are set before loadAd so the load's callbacks and later revenue events
        // reach them.
        ad.setListener(
                new AppLovinAdListener(str, ecpmData, listener, result, ad, adSdkParams)
        );
        ad.setRevenueListener(new AppLovinRevenueListener(str, ecpmData, listener, result));
        ad.loadAd();
    }

    /**
     * Handles MAX load and display events for one interstitial. It keeps the MaxInterstitialAd
     * itself because onAdLoaded only supplies a MaxAd, and the bean stores both.
     */
    public static final class AppLovinAdListener implements MaxAdListener {

        private final String adId;
        private final EcpmData ecpmData;
        private final AdListener2 listener;
        private final AdInfoBean resultBean;
        private final MaxInterstitialAd interstitialAd;
        private final AdRequest2 adRequest;

        public AppLovinAdListener(String str, EcpmData ecpmData, AdListener2 adListener, AdInfoBean result, MaxInterstitialAd ad, AdRequest2 adSdkParams) {
            this.adId = str;
            this.ecpmData = ecpmData;
            this.listener = adListener;
            this.resultBean = result;
            this.interstitialAd = ad;
            this.adRequest = adSdkParams;
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- AppLovinInterstitialLoader.onAdClicked";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener;
            listener = this.listener;
            // A click is reported as onAdLoaded with the bean.
            listener.onAdLoaded(resultBean);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            Intrinsics.checkNotNullParameter(error, "error");
            String adInfo = "[adId:" + adId + "] -- AppLovinInterstitialLoader.onAdDisplayFailed";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener;
            listener = this.listener;
            // A display failure is reported as onAdClosed; the MaxError is not forwarded.
            listener.onAdClosed();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- AppLovinInterstitialLoader.onAdDisplayed";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener;
            listener = this.listener;
            // Display is reported as onAdClicked.
            listener.onAdClicked(resultBean);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            String adInfo = "[adId:" + adId + "] -- AppLovinInterstitialLoader.onAdHidden";
            {

                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener;
            listener = this.listener;
            // Hiding the ad is reported as onAdShown.
            listener.onAdShown(resultBean);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
            Intrinsics.checkNotNullParameter(error, "error");
            String errInfo = "[adId:" + adId + "] -- AppLovinInterstitialLoader.onAdLoadFailed";
            {

                String TAG = "AdSdkApi";
                String content = errInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            AdListener2 listener;
            listener = this.listener;
            // Load failure passes the MAX error code and message through unchanged.
            listener.onAdFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Intrinsics.checkNotNullParameter(maxAd, "ad");
            String adInfo = "[adId:" + adId + "] -- AppLovinInterstitialLoader.onAdLoaded--[placement_id:" + maxAd.getNetworkPlacement() + "]";
            {
                String TAG = "AdSdkApi";
                String content = adInfo;
                Intrinsics.checkNotNullParameter(TAG, "tag");
                Intrinsics.checkNotNullParameter(content, "content");
            }

            EcpmData ecpmData;
            ecpmData = this.ecpmData;
            maxAd.getNetworkPlacement();
            // Throws NullPointerException if the shared EcpmData is missing, before the bean is
            // touched.
            Objects.requireNonNull(ecpmData);

            AdListener2 listener = this.listener;
            AdInfoBean resultBean = this.resultBean;
            MaxInterstitialAd ad = interstitialAd;
            AdRequest2 mAdSdkParams = this.adRequest;
            MaxInterstitialAd mAd;

            mAd = ad;
            // The bean stores both the MaxInterstitialAd and the MaxAd describing the loaded
            // response, plus the request and the load time in epoch milliseconds.
            resultBean.ad = mAd;
            resultBean.maxAd = maxAd;
            resultBean.adRequest = mAdSdkParams;
            resultBean.loadTime = System.currentTimeMillis();

            // Only reached after the bean is complete, so this path never hands the listener a
            // partly filled bean.
            listener.onAdInfoFinished(resultBean);
        }
    }

}
