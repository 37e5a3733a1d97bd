/*
 * Relays MBRewardVideoHandler callbacks for one rewarded video to an AdListener2. The bean is
 * filled only when the video itself has loaded (onVideoLoadSuccess), not on the earlier
 * onLoadSuccess. Closing reports the RewardInfo completion flag and then the shown event, in that
 * order.
 */
package ad.sdk.loaders;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;

public final class MBRewardListener implements RewardVideoListener {
    public final String adId;
    public final EcpmData ecpmData;
    public final AdListener2 listener;
    public final AdInfoBean adInfo;
    public final MBRewardVideoHandler handler;
    public final AdRequest2 adRequest;

    public MBRewardListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean adInfo, MBRewardVideoHandler handler, AdRequest2 adRequest) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.adInfo = adInfo;
        this.handler = handler;
        this.adRequest = adRequest;
    }

    /**
     * Ignored; only the video-load callback below counts as a finished load.
     */
    @Override
    public void onLoadSuccess(MBridgeIds ids) {
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds ids) {
        ids.getPlacementId();
        adInfo.ad = handler;
        adInfo.adParams = adRequest;
        adInfo.loadTime = System.currentTimeMillis();
        listener.onAdInfoFinished(adInfo);
    }

    @Override
    public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
        // This callback gives no numeric code, so a fixed 1005 is sent along with the SDK's
        // message.
        listener.onAdFailed(1005, errorMsg);
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        listener.onAdClicked(adInfo);
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        // The reward flag is true only if the whole video was watched. It is reported before
        // onAdShown.
        listener.onAdVerified(rewardInfo.isCompleteView(), adInfo);
        listener.onAdShown(adInfo);
    }

    @Override
    public void onShowFail(MBridgeIds ids, String errorMsg) {
        // A show failure is reported only as a close; the error message is not passed on.
        listener.onAdClosed();
    }

    @Override
    public void onVideoAdClicked(MBridgeIds ids) {
        listener.onAdLoaded(adInfo);
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
        listener.onAdImpressed(adInfo);
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
    }
}
