/*
 * Starts a Mintegral splash preload for one request. It needs both an ad id and a unit id, builds
 * a splash handler from them, and attaches load and show listeners that share one new bean. No
 * context is passed to the SDK on this path.
 */
package ad.splash.loader;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBSplashHandler;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import kotlin.jvm.internal.Intrinsics;

public final class MBSplashLoader implements AdLoader2 {
    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Activity activity2;
        String adId;
        String unitId;
        if (adSdkParams.activityRef == null) {
            activity2 = null;
        } else {
            activity2 = (Activity)adSdkParams.activityRef.get();
        }

        // The handler takes no context; only that one is available is checked.
        if (activity2 == null) {
            Context appContext = AdSdkApi.appContext;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }

        // If either id is null the call ends without a load and without any listener call; the ad
        // id is checked first.
        if ((adId = adSdkParams.adId) == null) return;
        String adId2 = adId;
        if ((unitId = adSdkParams.unitId) == null) return;
        String unitId2 = unitId;
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        MBSplashHandler handler = new MBSplashHandler(adId2, unitId2);
        handler.setSplashLoadListener(new MintegralSplashLoadListener(adId2, ecpmData, listener, resultBean, handler, adSdkParams));
        handler.setSplashShowListener(new MintegralSplashShowListener(adId2, listener, resultBean));
        // On success the load listener stores this handler in the bean as adObject; on failure it
        // destroys the handler.
        handler.preLoad();
    }
}
