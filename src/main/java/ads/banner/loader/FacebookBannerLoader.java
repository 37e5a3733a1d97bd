/*
 * Starts one Facebook banner load. It chooses a context and builds an AdView for the adId at the
 * banner size. It attaches a detach watcher that shares the AdInfoBean with the ad listener, then
 * passes that ad listener through the load config. Results come back only through these listeners.
 */
package ads.banner.loader;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.core.support.AdLoader2;
import app.ad.model.AdInfoBean;
import app.ads.sdk.core.model.facebook.FacebookAdSize;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

/***
 * <pre>
 *   desc   : facebook 横幅广告
 * </pre>
 */
public final class FacebookBannerLoader implements AdLoader2 {
    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        WeakReference<Activity> activityRef = adSdkParams.activityRef;
        Context tmpContext = (activityRef == null ? null : activityRef.get());
        // Falls back to the application context when no activity is available.
        Context context = tmpContext == null ? AdSdkApi.appContext : tmpContext;
        // app context has not been set yet
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        String adId = adSdkParams.adId;
        // A null adId ends the call with no callback.
        if (adId == null)
        return;
        AdInfoBean resultBean = new AdInfoBean();
        FacebookAdSize defaultSize = FacebookAdSize.defaultSize;
        FacebookAdSize size = FacebookAdSize.bannerSize;
        AdView view = new AdView(context, adId, size.adSize);
        FacebookBannerAdListener adListener = new FacebookBannerAdListener(adId, listener, resultBean, view, adSdkParams);

        view.addOnAttachStateChangeListener(new FacebookAttachStateListener(listener, resultBean));
        // The ad listener is supplied through the load config rather than through a setter on the
        // view.
        view.loadAd(view.buildLoadAdConfig()
                .withAdListener(adListener)
                .build()
        );
    }
}
