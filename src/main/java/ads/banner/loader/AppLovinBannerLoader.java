/*
 * Starts one AppLovin MAX banner load. It requires a live activity and creates a MaxAdView in
 * banner format for the request's adId. It then attaches an event listener and a revenue listener,
 * which share one AdInfoBean and one EcpmData, before calling loadAd. Results reach the
 * AdListener2 only through those listeners.
 */
package ads.banner.loader;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import app.ad.core.support.AdLoader2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

/***
 * <pre>
 *   desc   : 最大横幅广告
 * </pre>
 */
public final class AppLovinBannerLoader implements AdLoader2 {
    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        WeakReference<Activity> activityRef = adSdkParams.activityRef;
        // There is no application-context fallback here: a null reference or an activity that has
        // been collected makes these checks throw.
        Intrinsics.checkNotNull(activityRef);
        Activity activity = activityRef.get();
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "adSdkParams.activityRef!!.get()!!");

        MaxAdFormat size = MaxAdFormat.BANNER;
        String adId = adSdkParams.adId;
        // Returns without any callback when adId is null. The activity checks above have already
        // run by then.
        if (adId == null)
            return;
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        MaxAdView view = new MaxAdView(adId, size, activity);
        view.setListener(
                new AppLovinBannerAdListener(
                        adId,
                        ecpmData,
                        listener,
                        resultBean,
                        view,
                        adSdkParams
                )
        );
        view.setRevenueListener(new AppLovinRevenueListener(adId, ecpmData, listener, resultBean));
        view.loadAd();
    }
}
