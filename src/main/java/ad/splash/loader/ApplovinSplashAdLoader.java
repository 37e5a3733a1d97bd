/*
 * Starts an AppLovin MAX app-open load. After choosing a context and reading the ad id, it creates
 * the ad object with fresh bean and ECPM holders, registers an event listener and a revenue
 * listener that share them, and calls loadAd.
 */
package ad.splash.loader;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.ads.MaxAppOpenAd;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import kotlin.jvm.internal.Intrinsics;

public final class ApplovinSplashAdLoader implements AdLoader2 {
    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Activity activity2;
        String adId;
        if (adSdkParams.activityRef == null) {
            activity2 = null;
        } else {
            activity2 = (Activity)adSdkParams.activityRef.get();
        }

        Context context;
        if (activity2 == null) {
            context = AdSdkApi.appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else {
            context = (Context)activity2;
        }

        // A null ad id returns before any ad object exists, so the listener is never called.
        if ((adId = adSdkParams.adId) == null) return;
        String adId2 = adId;
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        MaxAppOpenAd maxAd = new MaxAppOpenAd(adId2, (Context)context);
        // Both listeners receive the same bean and ECPM objects, so revenue reported later refers
        // to the bean that is filled on load.
        maxAd.setListener(new ApplovinAppOpenListener(adId2, ecpmData, listener, resultBean, maxAd, adSdkParams));
        maxAd.setRevenueListener(new ApplovinRevenueListener(adId2, ecpmData, listener, resultBean));
        maxAd.loadAd();
    }
}
