/*
 * Reports an earned reward as a verified result: true goes first to the global SDK listener and
 * then to the request's own listener on the owner's bean.
 */
package n.h.a.a.h.nativead;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ad.sdk.AdEventListener;
import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedCallback implements OnUserEarnedRewardListener {

    public final NativeAdBinder owner;

    public RewardedCallback(NativeAdBinder owner) {
        this.owner = owner;
    }

    @Override
    public final void onUserEarnedReward(RewardItem it) {
        NativeAdBinder binder = owner;
        AdEventListener eventListener = AdSdkApi.adListener;
        if (eventListener != null) {
            AdInfoBean adInfoBean = binder.bean;
            AdRequest2 adRequest2 = adInfoBean == null ? null : adInfoBean.config;
            // When a global listener is registered, a null bean or config throws here, before the
            // request listener is reached.
            Intrinsics.checkNotNull(adRequest2);
            eventListener.onVerifyResult(true, adRequest2, binder.bean);
        }
        // The reward item is not read; verification is reported as true in both calls.
        AdInfoBean bean = binder.bean;
        AdRequest2 request = bean.config;
        // Without a config there is no request listener, so only the global listener learns of the
        // reward.
        if (request == null) {
            return;
        }
        AdListener2 listener = request.listener;
        if (listener != null) {
            listener.onAdVerified(true, bean);
        }
    }
}
