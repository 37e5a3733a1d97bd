/*
 * Starts loading a Google rewarded interstitial ad for the request's ad unit id, in the same way
 * as AdmobRewardAdLoader. It picks a context, builds a default AdManagerAdRequest, and hands a
 * fresh AdInfoBean and EcpmData to an AdmobRewardedInterstitialLoadCallback, which fills them and
 * reports to the listener.
 */
package ad.sdk.loaders;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.core.support.AdLoader2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

public final class AdmobRewardedInterstitialAdLoader implements AdLoader2 {
	@Override
	public final void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The weakly held activity is used if it is still alive; otherwise the app context from
        // AdSdkApi is used, and if that is unset the call throws
        // UninitializedPropertyAccessException.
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
        // A null ad unit id ends the call quietly, with no load and no listener callback.
        String str = adSdkParams.adId;
        if (str == null) {
            return;
        }
        AdManagerAdRequest build = new AdManagerAdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder().build()");
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        RewardedInterstitialAd.load(context, str, build, new AdmobRewardedInterstitialLoadCallback(str, listener, resultBean, ecpmData, adSdkParams));
    }
}
