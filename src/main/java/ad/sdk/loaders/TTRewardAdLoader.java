/*
 * Requests one rewarded video from the com.bytedance.sdk.openadsdk SDK. The result arrives
 * asynchronously at a TTRewardLoadListener, which fills the AdInfoBean created here.
 */
package ad.sdk.loaders;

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

public final class TTRewardAdLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        final Activity activity = null != adSdkParams.activityRef ? adSdkParams.activityRef.get() : null;
        final Context context = null != activity ? activity : AdSdkApi.context;
        // 广告位id
        final String adId = adSdkParams.adId;
        // A null ad id ends the call without any listener callback.
        if (null == adId) return;
        final TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Only the code id is set on the slot; every other slot option keeps the builder's
        // default.
        final AdSlot slot = new AdSlot.Builder().setCodeId(adId).build();
        final AdInfoBean adInfo = new AdInfoBean();
        ttAdNative.loadRewardVideoAd(slot, new TTRewardLoadListener(adId, listener, adInfo, adSdkParams));
    }
}
