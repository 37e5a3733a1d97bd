/*
 * Starts an AdMob app-open load for one request. It picks a context, builds an empty Ad Manager
 * request and fresh result and ECPM holders, and gives them to an AdmobAppOpenLoadCallback, which
 * reports back through the listener later.
 */
package ad.splash.loader;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import kotlin.jvm.internal.Intrinsics;

public final class AdmobSplashAdLoader implements AdLoader2 {
    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Activity activity2;
        String adId;
        // A missing reference and an empty one both leave activity2 null, and the code then falls
        // back to the SDK's application context.
        if (adSdkParams.activityRef == null) {
            activity2 = null;
        } else {
            activity2 = (Activity)adSdkParams.activityRef.get();
        }

        Context context;
        if (activity2 == null) {
            context = AdSdkApi.appContext;
            if (context == null) {
                // This Kotlin intrinsic always throws, so a load before the SDK context is set
                // fails here; the throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else {
            context = (Context)activity2;
        }

        // A null ad id ends the call quietly: no load starts and the listener is never called.
        if ((adId = adSdkParams.adId) == null) return;
        String adId2 = adId;
        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
        // Each call creates its own bean and ECPM objects, so separate loads never write into the
        // same holders.
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        AppOpenAd.load((Context)context, adId2, request, 1, (AppOpenAd.AppOpenAdLoadCallback)(new AdmobAppOpenLoadCallback(listener, resultBean, adId2, ecpmData, adSdkParams)));
    }

}
