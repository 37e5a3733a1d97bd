/*
 * Starts a TTAdSdk app-open load. It chooses a context, creates a TTAdNative from the SDK's ad
 * manager, builds a slot that uses the ad id as its code id, and passes a TikTokAppOpenListener
 * with a fresh bean. No EcpmData is created, so this path reports no revenue.
 */
package ad.splash.loader;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import kotlin.jvm.internal.Intrinsics;

public final class TTAdSplashAdLoader implements AdLoader2 {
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

        // A null ad id returns before the SDK is touched, and the listener is never called.
        if ((adId = adSdkParams.adId) == null) return;
        String adId2 = adId;
        TTAdNative
                adNativeLoader = TTAdSdk.getAdManager().createAdNative((Context)context);
        AdSlot adSlot = (new AdSlot.Builder()).setCodeId(adId2).build();
        AdInfoBean resultBean = new AdInfoBean();
        // The final argument is the load timeout in milliseconds, which here is ten seconds.
        adNativeLoader.loadAppOpenAd(adSlot, (TTAdNative.AppOpenAdListener)(new TikTokAppOpenListener(adId2, listener, resultBean, adSdkParams)), 10000);
    }

}
