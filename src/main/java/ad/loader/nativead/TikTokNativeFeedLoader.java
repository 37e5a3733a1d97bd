/*
 * Starts one feed-ad load through TTAdSdk for the request's ad id, asking for a single ad with a
 * fixed accepted image size. Results go to a TikTokNativeFeedListener, which reports to the given
 * AdListener2.
 */
package ad.loader.nativead;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

import java.lang.ref.WeakReference;

public final class TikTokNativeFeedLoader implements AdLoader2 {

  @Override public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
    WeakReference<Activity> activityRef = adSdkParams.activityRef;
    Context activity = activityRef == null ? null : activityRef.get();
    if (activity == null) {
      // Falls back to the SDK-wide context when no live activity is available.
      activity = AdSdkApi.context;
    }
    String unitId = adSdkParams.adId;
    // A null ad id ends the call with no listener callback.
    if (unitId == null) return;
    TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
    AdSlot adSlot =
        new AdSlot.Builder().setCodeId(unitId).setImageAcceptedSize(640, 320).setAdCount(1).build();

    AdInfoBean adInfoBean = new AdInfoBean();

    TTAdNative.FeedAdListener feedAdListener =
        new TikTokNativeFeedListener(unitId, listener, adInfoBean, adSdkParams);
    adNative.loadFeedAd(adSlot, feedAdListener);
  }

}
