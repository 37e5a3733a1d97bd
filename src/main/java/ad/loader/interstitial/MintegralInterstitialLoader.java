/*
 * Starts a Mintegral new-interstitial load for one request. It resolves a Context, requires both
 * adId and unitId, creates a handler for them, and attaches a MintegralInterstitialListener before
 * calling load. Results arrive later through that listener, not as a return value.
 */
package ad.loader.interstitial;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;
import kotlin.jvm.internal.Intrinsics;

public final class MintegralInterstitialLoader implements AdLoader2 {
    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Prefer the live Activity from the weak reference and fall back to the app context when
        // the reference is missing or cleared; if neither exists the Kotlin helper throws, so
        // context is non-null from here on.
        Context context = null;
        Activity activity;
        WeakReference<Activity> weakReference = adSdkParams.activityRef;
        if (weakReference == null) {
            activity = null;
        } else {
            activity = weakReference.get();
        }
        if (activity == null) {
            Context context2 = AdSdkApi.appContext;
            if (context2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            } else {
                context = context2;
            }
        } else {
            context = activity;
        }
        String str = adSdkParams.adId;
        // A missing adId or unitId ends the call with no listener callback at all.
        if (str == null) {
            return;
        }
        String str2 = adSdkParams.unitId;
        if (str2 == null) {
            return;
        }
        // A fresh bean and ecpm holder are made for each load and are owned by this load's
        // listener.
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        MBNewInterstitialHandler interstitialAd = new MBNewInterstitialHandler(context, str, str2);
        // The listener is registered before load() so no early callback is lost, and it is given
        // the handler itself to store on success.
        interstitialAd.setInterstitialVideoListener(new MintegralInterstitialListener(str, ecpmData, listener, resultBean, interstitialAd, adSdkParams));
        interstitialAd.load();
    }
}
