/*
 * Builds an MBRewardVideoHandler for one request, attaches an MBRewardListener and starts loading.
 * The listener shares the new AdInfoBean and EcpmData. Results arrive asynchronously, after this
 * method has returned.
 */
package ad.sdk.loaders;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ad.core.support.AdLoader2;

public final class MBRewardAdLoader implements AdLoader2 {

    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        final Activity activity = null != adSdkParams.activityRef ? adSdkParams.activityRef.get() : null;
        final Context context = null != activity ? activity : AdSdkApi.context;
        // 广告位id
        final String adId = adSdkParams.adId;
        // The handler needs both the ad id and the unit id. If either is null, the method returns
        // without calling the listener.
        if (null == adId) return;
        final String unitId = adSdkParams.unitId;
        if (null == unitId) return;
        final AdInfoBean adInfo = new AdInfoBean();
        final EcpmData ecpmData = new EcpmData();
        final MBRewardVideoHandler handler = new MBRewardVideoHandler(context, adId, unitId);
        handler.setRewardPlus(false);
        final RewardVideoListener rewardVideoListener = new MBRewardListener(adId, ecpmData, listener, adInfo, handler, adSdkParams);
        // The listener is registered before load(), so no load callback can arrive unhandled.
        handler.setRewardVideoListener(rewardVideoListener);
        handler.load();
    }
}
