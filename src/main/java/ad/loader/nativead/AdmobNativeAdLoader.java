/*
 * Starts an AdMob native-ad load for one request. It resolves a Context and creates one AdInfoBean
 * and one EcpmData for the load. It then builds an AdLoader that sends delivered ads to
 * AdmobNativeAdLoadedListener and lifecycle events to AdmobNativeAdListener; both listeners share
 * the same bean. The EcpmData reaches AdmobPaidEventListener through the loaded listener, so
 * revenue and delivery describe the same ad. Nothing is returned and every outcome reaches the
 * AdListener2 later, except a missing adId, which returns early with no callback.
 */
package ad.loader.nativead;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobNativeAdLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The Activity from the weak reference is used while it is still held, otherwise
        // AdSdkApi.appContext; if both are absent the Kotlin helper throws
        // UninitializedPropertyAccessException naming context, so the builder below never receives
        // null.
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
        // The adId is the ad unit id given to AdLoader.Builder; without it no request is made and
        // the listener gets no callback.
        if (str == null) {
            return;
        }
        // This is a default request with no extra settings; the following check throws if build()
        // returns null.
        AdRequest request = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(request, "Builder().build()");
        // Owned by this load: the loaded listener fills the bean, and the lifecycle listener
        // reports clicks and impressions with it.
        AdInfoBean resultBean = new AdInfoBean();
        // This reaches the paid-event listener only through the loaded listener, once an ad has
        // arrived.
        EcpmData ecpmData = new EcpmData();
        // The builder is bound to the resolved context, which is the app context once the Activity
        // is gone.
        AdLoader.Builder builder = new AdLoader.Builder(context, str);
        AdLoader adLoader = builder.forNativeAd(new AdmobNativeAdLoadedListener(str, adSdkParams, listener, resultBean, ecpmData)).withAdListener(new AdmobNativeAdListener(str, listener, resultBean)).build();
        // Throws if build() returned null; the long string is used only as that failure's message
        // and has no other effect.
        Intrinsics.checkNotNullExpressionValue(adLoader, "listener: AdSdkListener) {\n        val activity = adSdkParams.activityRef?.get() ?: AdSdkApi.context\n        val adId = adSdkParams?.adRealId ?: return\n        val adRequest = AdRequest.Builder().build()\n        val resultBean = AdInfoBean()\n        val ecpmData = AdEcpmData().apply {\n            this.adPlacement = adId\n        }\n        val builder = AdLoader.Builder(activity, adId)\n        adSdkParams.admobAdConfig?.nativeAdOptions?.let {\n            builder.withNativeAdOptions(it)\n        }\n        val adLoader = builder.forNativeAd { ad ->\n            LogUtils.i(TAG, \"[adId:${adId}] -- AdmobNativeAdLoader.forNativeAd - ad: $ad\")\n            ad.setOnPaidEventListener {\n                LogUtils.i(TAG,\n                    \"[adKey:${adId}] -- AdmobBannerLoader.onPaidEvent, revenue: ${it.valueMicros}, revenuePrecision: ${it.precisionType}\")\n                ecpmData.adValue = it\n                ecpmData.ecpm = it.valueMicros / 1000000.0\n                listener.onRevenueListener(ecpmData, resultBean)\n            }\n            val act = adSdkParams.activityRef?.get()\n            if (act?.isFinishing == true || act?.isDestroyed == true) {\n                ad.destroy()\n            }\n            listener.onSuccess(resultBean.apply {\n                this.adData = ad\n                this.adSdkParams = adSdkParams\n                this.createTime = System.currentTimeMillis()\n            })\n        }.withAdListener(object : AdListener() {\n            override fun onAdLoaded() {\n                LogUtils.i(TAG, \"[adId:${adId}] -- AdmobNativeAdLoader.onAdLoaded\")\n            }\n            override fun onAdFailedToLoad(error: LoadAdError) {\n                LogUtils.i(TAG, \"[adId:${adId}] -- AdmobNativeAdLoader.onAdFailedToLoad\")\n                listener.onFail(error.code, error.message)\n            }\n\n            override fun onAdClicked() {\n                LogUtils.i(TAG, \"[adId:${adId}] -- AdmobNativeAdLoader.onAdClicked\")\n                listener.onAdClicked(resultBean)\n            }\n\n            override fun onAdClosed() {\n                LogUtils.i(TAG, \"[adId:${adId}] -- AdmobNativeAdLoader.onAdClosed\")\n                //\u5173\u95ed\u5e7f\u544a\u7a97\u53e3\u65f6\u56de\u8c03\n            }\n\n            override fun onAdImpression() {\n                LogUtils.i(TAG, \"[adId:${adId}] -- AdmobNativeAdLoader.onAdImpression\")\n                listener.onAdShowed(resultBean)\n            }\n\n            override fun onAdOpened() {\n                LogUtils.i(TAG, \"[adId:${adId}] -- AdmobNativeAdLoader.onAdOpened\")\n                //\u6253\u5f00\u5e7f\u544a\u7a97\u53e3\u65f6\u56de\u8c03\n            }\n        }).build()");
        // Starts the asynchronous load; outcomes arrive on the two registered listeners, not here.
        adLoader.loadAd(request);
    }
}
