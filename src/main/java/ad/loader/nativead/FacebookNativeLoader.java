/*
 * Starts one Audience Network native-ad load. It resolves a context, creates a NativeAd for the ad
 * id, and attaches a FacebookNativeListener through the load config so results reach the given
 * AdListener2.
 */
package ad.loader.nativead;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import java.lang.ref.WeakReference;

public final class FacebookNativeLoader implements AdLoader2 {

  @Override public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
    WeakReference<Activity> activityRef = adSdkParams.activityRef;
    Context activity = activityRef == null ? null : activityRef.get();
    if (activity == null) {
      // Uses the SDK-wide context if the activity reference is absent or cleared.
      activity = AdSdkApi.context;
    }
    String unitId = adSdkParams.adId;
    // A null ad id stops the load without any listener callback.
    if (unitId == null) return;
    AdInfoBean adInfoBean = new AdInfoBean();
    NativeAd nativeAd = new NativeAd(activity, unitId);
    NativeAdListener adListener =
        new FacebookNativeListener(unitId, listener, adInfoBean, nativeAd, adSdkParams);
    NativeAdBase.NativeAdLoadConfigBuilder adConfigurationBuilder =
        nativeAd.buildLoadAdConfig().withAdListener(adListener);
    NativeAdBase.NativeLoadAdConfig config = adConfigurationBuilder.build();
    nativeAd.loadAd(config);
  }

}
