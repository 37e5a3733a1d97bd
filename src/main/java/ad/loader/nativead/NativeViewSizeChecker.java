/*
 * Never loads an ad. When a live activity and both ids are present, it fails the request with code
 * 1005. If any of them is missing, it returns with no callback.
 */
package ad.loader.nativead;

import android.app.Activity;

import ad.sdk.AdListener2;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import java.lang.ref.WeakReference;

public final class NativeViewSizeChecker implements AdLoader2 {

  @Override public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
    WeakReference<Activity> activityRef = adSdkParams.activityRef;
    Activity activity = activityRef == null ? null : activityRef.get();
    // Unlike the other loaders here, there is no fallback to the SDK-wide context.
    if (activity == null) return;
    String unitId = adSdkParams.adId;
    if (unitId == null) return;
    String slotId = adSdkParams.unitId;
    if (slotId == null) return;
    // must set a native view size
    listener.onAdFailed(1005, "\u5fc5\u987b\u8bbe\u7f6enativeView\u5c3a\u5bf8");
  }
}
