/*
 * Starts one AppLovin MAX native-ad load that renders into the layout described by the shared
 * NativeAdBinderHolder binder. Each call builds a fresh loader, AdInfoBean and EcpmData. The
 * native-ad listener and the revenue listener share the bean and the EcpmData. The ad is then
 * loaded into a new MaxNativeAdView.
 */
package ad.loader.nativead;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import n.h.a.a.h.attach.NativeAdBinderHolder;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class AppLovinManualNativeLoader implements AdLoader2 {

  /**
   * Holds the latest loaded ad per ad id and is written by AppLovinManualNativeListener. Because
   * the map is static, every load made through this class shares it.
   */
  public static final HashMap<String, MaxAd> loadedAds = new HashMap<>();

  @Override public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
    WeakReference<Activity> activityRef = adSdkParams.activityRef;
    Context activity = activityRef == null ? null : activityRef.get();
    if (activity == null) {
      // Uses the SDK-wide context when there is no activity reference or the activity has been
      // collected.
      activity = AdSdkApi.context;
    }
    String unitId = adSdkParams.adId;
    // A null ad id ends the call with no listener callback at all.
    if (unitId == null) return;
    AdInfoBean adInfoBean = new AdInfoBean();
    NativeAdBinderHolder holder = NativeAdBinderHolder.INSTANCE;
    MaxNativeAdViewBinder binder = NativeAdBinderHolder.binder;
    EcpmData ecpmData = new EcpmData();
    MaxNativeAdLoader loader = new MaxNativeAdLoader(unitId, activity);
    loader.setNativeAdListener(
        new AppLovinManualNativeListener(unitId, ecpmData, listener, adInfoBean, loader,
            adSdkParams));
    loader.setRevenueListener(
        new AppLovinNativeManualRevenueListener(unitId, ecpmData, listener, adInfoBean));

    MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, activity);
    loader.loadAd(nativeAdView);
  }

}
