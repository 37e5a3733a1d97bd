/*
 * Starts an AppLovin MAX rewarded ad load for the request's ad unit id. It needs a live activity
 * and an id, and creates a fresh AdInfoBean and EcpmData. It then registers an event listener and
 * a revenue listener that share those two objects, and calls loadAd only after both are set.
 */
package ad.sdk.loaders;

import android.app.Activity;

import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import app.ad.core.support.AdLoader2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

public final class AppLovinRewardAdLoader implements AdLoader2 {
	@Override
	public final void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Activity activity;
        WeakReference<Activity> weakReference = adSdkParams.activityRef;
        if (weakReference == null) {
            activity = null;
        } else {
            activity = weakReference.get();
        }
        // There is no fallback to an app context here. A cleared or absent activity ends the call
        // silently, as a null ad unit id does, and the listener gets no callback.
        if (activity == null) {
            return;
        }
        String str = adSdkParams.adId;
        if (str == null) {
            return;
        }
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        MaxRewardedAd maxRewardedAd = MaxRewardedAd.getInstance(str, activity);
        // Both listeners receive the same ecpmData and resultBean, so revenue reports refer to the
        // bean that onAdLoaded filled.
        maxRewardedAd.setListener(new AppLovinRewardAdListener(str, ecpmData, listener, resultBean, maxRewardedAd, adSdkParams));
        maxRewardedAd.setRevenueListener(new AppLovinRewardRevenueListener(str, ecpmData, listener, resultBean));
        maxRewardedAd.loadAd();
    }
}
