/*
 * Starts one Google Mobile Ads banner load for an AdRequest2 and wires its results back to an
 * AdListener2. loadAd2 picks a context and builds an AdView of standard banner size for the
 * request's adId. It then attaches three listeners that share one AdInfoBean before loading; the
 * paid-event listener also gets an EcpmData. Results arrive later through those listeners, not
 * through a return value.
 */
package ads.banner.loader;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.core.support.AdLoader2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;
import q.q.c.v;

/***
 * <pre>
 *   desc   : admob 横幅广告
 * </pre>
 */
public final class AdmobBannerLoader implements AdLoader2 {
    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        WeakReference<Activity> activityRef = adSdkParams.activityRef;
        Context tmpContext = (activityRef == null ? null : activityRef.get());
        // The activity is preferred. When the weak reference is absent or has been cleared, the
        // SDK-wide application context is used instead.
        Context context = tmpContext == null ? ((Context) AdSdkApi.appContext) : tmpContext;
        // app context has not been set yet
        if (context == null) {
            // Throws when neither context exists, so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        String adId = adSdkParams.adId;
        // A request without an adId returns quietly, and the listener then gets no callback at
        // all.
        if (adId == null)
        return;
        AdSize bannerSize = AdSize.BANNER;
        Intrinsics.checkNotNullExpressionValue(bannerSize, "BANNER");
        // The view is put into this holder so the banner listener can read it back when the load
        // succeeds.
        v viewRef = new v();
        AdView view = new AdView(context);
        viewRef.b = view;
        ((AdView) viewRef.b).setAdUnitId(adId);
        ((AdView) viewRef.b).setAdSize(bannerSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "Builder().build()");
        AdInfoBean resultBean = new AdInfoBean();
        // Created empty here and filled only by the paid-event listener.
        EcpmData ecpmData = new EcpmData();
        ((AdView) viewRef.b).setAdListener(
                new AdmobBannerAdListener(
                        adId,
                        listener,
                        resultBean,
                        viewRef,
                        adSdkParams
                )
        );
        ((AdView) viewRef.b).addOnAttachStateChangeListener(new AdmobAttachStateListener(listener, resultBean));
        ((AdView) viewRef.b).setOnPaidEventListener(new AdmobPaidEventListener(adId, ecpmData, listener, resultBean));
        ((AdView) viewRef.b).loadAd(adRequest);
    }
}
