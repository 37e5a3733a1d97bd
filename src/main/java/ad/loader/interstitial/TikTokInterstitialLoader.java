/*
 * Requests a ByteDance full-screen video ad. It resolves a Context, builds an AdSlot whose code id
 * is the request's adId, and calls loadFullScreenVideoAd with a TikTokInterstitialListener that
 * receives the result asynchronously.
 */
package ad.loader.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;
import kotlin.jvm.internal.Intrinsics;

public final class TikTokInterstitialLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Use the Activity when the weak reference still holds it, else AdSdkApi.appContext; the
        // Kotlin helper throws when both are absent.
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
        // Without an adId no request is made and the listener hears nothing; unlike the Mintegral
        // path, no unitId is needed.
        if (str == null) {
            return;
        }
        // A new TTAdNative is created on each call and bound to the resolved context.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot.Builder adSlot = new AdSlot.Builder().setCodeId(str);
        // Left empty here; the listener fills it only when an ad actually arrives.
        AdInfoBean resultBean = new AdInfoBean();
        ttAdNative.loadFullScreenVideoAd(adSlot.build(), new TikTokInterstitialListener(str, listener, resultBean, adSdkParams));
    }
}
