/*
 * Starts one AppLovin MAX native-ad load without supplying a binder or a MaxNativeAdView, since
 * loadAd() is called with no arguments. Each call creates its own loader, AdInfoBean and EcpmData.
 * The bean and the EcpmData are shared between the template native listener and the revenue
 * listener.
 */
package ad.loader.nativead;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class AppLovinTemplateNativeLoader implements AdLoader2 {

  /**
   * Static cache of the latest loaded ad per ad id, maintained by AppLovinTemplateNativeListener.
   */
  public static final HashMap<String, MaxAd> loadedAds = new HashMap<>();

  @Override public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
    WeakReference<Activity> activityRef = adSdkParams.activityRef;
    Context activity = activityRef == null ? null : activityRef.get();
    if (activity == null) {
      activity = AdSdkApi.context;
    }
    String unitId = adSdkParams.adId;
    // With no ad id the method returns without calling the listener.
    if (unitId == null) return;
    AdInfoBean adInfoBean = new AdInfoBean();
    EcpmData ecpmData = new EcpmData();
    MaxNativeAdLoader loader = new MaxNativeAdLoader(unitId, activity);
    loader.setNativeAdListener(
        new AppLovinTemplateNativeListener(unitId, ecpmData, listener, adInfoBean, loader,
            adSdkParams));
    loader.setRevenueListener(
        new AppLovinNativeTemplateRevenueListener(unitId, ecpmData, listener, adInfoBean));
    loader.loadAd();
  }
}
