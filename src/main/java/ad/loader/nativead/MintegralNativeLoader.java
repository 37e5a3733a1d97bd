/*
 * Starts one Mintegral native-ad load. It requires both an ad id and a unit id. The handler
 * properties ask for one ad with video support, and a bound MintegralNativeListener reports
 * results to the given AdListener2.
 */
package ad.loader.nativead;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class MintegralNativeLoader implements AdLoader2 {

  @Override public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
    WeakReference<Activity> activityRef = adSdkParams.activityRef;
    Context activity = activityRef == null ? null : activityRef.get();
    if (activity == null) {
      activity = AdSdkApi.context;
    }
    String unitId = adSdkParams.adId;
    if (unitId == null) return;
    String slotId = adSdkParams.unitId;
    // Both ids are mandatory. If either one is null, the call ends with no callback.
    if (slotId == null) return;

    AdInfoBean adInfoBean = new AdInfoBean();
    EcpmData ecpmData = new EcpmData();
    Map<String, Object> properties1 = MBNativeHandler.getNativeProperties(unitId, slotId);
    Map<String, Object> properties = properties1;
    int adNum = 1;
    // Requests a single ad per load.
    properties.put("ad_num", Integer.valueOf(adNum));
    properties.put("videoSupport", Boolean.TRUE);// true-支持视频 false-不支持视频

    // The handler is built with the application context of whichever context was resolved above,
    // either the activity or the SDK-wide fallback.
    MBNativeHandler nativeAdHandler = new MBNativeHandler(properties, activity.getApplicationContext());
    NativeListener.NativeAdListener adListener =
        new MintegralNativeListener(unitId, ecpmData, listener, adInfoBean, nativeAdHandler,
            adSdkParams);
    nativeAdHandler.setAdListener(adListener);
    nativeAdHandler.load();
  }

}
