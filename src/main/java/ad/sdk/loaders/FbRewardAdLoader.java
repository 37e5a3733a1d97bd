/*
 * Starts an asynchronous load of one com.facebook.ads rewarded video. All load and playback events
 * go to an FbRewardListener, which fills the AdInfoBean created here; this method returns before
 * any of them fire.
 */
package ad.sdk.loaders;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

public final class FbRewardAdLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        // The activity is used as context when the request still holds one; if the reference is
        // absent or cleared, AdSdkApi.context is used instead.
        final Activity activity = null != adSdkParams.activityRef ? adSdkParams.activityRef.get() : null;
        final Context context = null != activity ? activity : AdSdkApi.context;
        final String adId = adSdkParams.adId;
        // A null ad id ends the call without any listener callback, so the caller gets no failure
        // either.
        if (null == adId) return;
        final AdInfoBean adInfo = new AdInfoBean();
        final RewardedVideoAd ad = new RewardedVideoAd(context, adId);
        final RewardedVideoAdListener rewardedVideoAdListener = new FbRewardListener(adId, listener, adInfo, ad, adSdkParams);
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build());
    }
}
