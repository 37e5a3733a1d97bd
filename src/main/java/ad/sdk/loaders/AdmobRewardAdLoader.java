/*
 * Starts loading a Google rewarded ad for the request's ad unit id. It picks a context, builds a
 * default AdManagerAdRequest, and hands a fresh AdInfoBean and EcpmData to an
 * AdmobRewardLoadCallback. That callback fills them and reports to the listener once the SDK
 * answers.
 */
package ad.sdk.loaders;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.core.support.AdLoader2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobRewardAdLoader implements AdLoader2 {
	@Override
	public final void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The activity held weakly by the request is preferred. If the reference is absent or
        // cleared, the app-wide context from AdSdkApi is used, and if that is unset too the call
        // throws UninitializedPropertyAccessException.
        Context context;
        WeakReference<Activity> weakReference = adSdkParams.activityRef;
        if (weakReference == null) {
            context = null;
        } else {
            context = weakReference.get();
        }
        if (context == null) {
            context = AdSdkApi.appContext;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        }
        // With no ad unit id the method returns without loading, and the listener gets no callback
        // at all.
        String str = adSdkParams.adId;
        if (str == null) {
            return;
        }
        AdManagerAdRequest build = new AdManagerAdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder().build()");
        // Each load gets its own bean and revenue holder, so two loads never write into the same
        // objects.
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        RewardedAd.load(context, str, build, new AdmobRewardLoadCallback(str, listener, resultBean, ecpmData, adSdkParams));
    }
}
