/*
 * Receives each NativeAd delivered for a load and attaches revenue reporting to it. It then
 * rejects the ad if the requesting Activity is going away; otherwise it fills the shared
 * AdInfoBean and reports it as finished. The EcpmData and the bean are the instances the loader
 * created, and AdmobNativeAdListener uses the same bean.
 */
package ad.loader.nativead;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAd;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

// Log messages are built here but not written out.
public final class AdmobNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    private final String adId;
    private final AdRequest2 adSdkParams;
    private final AdListener2 listener;
    private final AdInfoBean resultBean;
    private final EcpmData ecpmData;

    AdmobNativeAdLoadedListener(String adId, AdRequest2 adSdkParams, AdListener2 listener, AdInfoBean resultBean, EcpmData ecpmData) {
        this.adId = adId;
        this.adSdkParams = adSdkParams;
        this.listener = listener;
        this.resultBean = resultBean;
        this.ecpmData = ecpmData;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // Each captured field is checked and the call throws if any is null; the ad argument is
        // checked last.
        Intrinsics.checkNotNullParameter(adId, "$adId");
        Intrinsics.checkNotNullParameter(adSdkParams, "$adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        Intrinsics.checkNotNullParameter(resultBean, "$resultBean");
        Intrinsics.checkNotNullParameter(ecpmData, "$ecpmData");
        Intrinsics.checkNotNullParameter(nativeAd, "ad");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- AdmobNativeAdLoader.forNativeAd - ad: ");
        String message = Intrinsics.stringPlus(content, nativeAd);
        // The paid-event listener is attached before the Activity check, so it is set even on an
        // ad that is then destroyed.
        nativeAd.setOnPaidEventListener(new AdmobPaidEventListener(adId, ecpmData, listener, resultBean));
        WeakReference<Activity> weakReference = adSdkParams.activityRef;
        // A missing or cleared reference gives null, which the check below does not treat as
        // finishing, so the ad is delivered rather than rejected.
        Activity activity = weakReference == null ? null : weakReference.get();
        // If the Activity is finishing or destroyed, the ad is destroyed and the load is reported
        // as failed.
        if ((activity != null && activity.isFinishing()) || (activity != null && activity.isDestroyed())) {
            nativeAd.destroy();
            listener.onAdFailed(1001, "activity is finishing or destroyed");
            return;
        }
        // Stamp the bean with the ad, the request and the current time in milliseconds.
        resultBean.adData = nativeAd;
        resultBean.adSdkParams = adSdkParams;
        resultBean.createTime = System.currentTimeMillis();
        // Reported only when the ad was not destroyed above.
        listener.onAdInfoFinished(resultBean);
    }
}
