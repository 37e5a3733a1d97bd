/*
 * Receives Mintegral new-interstitial callbacks for one load and relays them to an AdListener2,
 * passing the same AdInfoBean with every event. When resources load, it fills that bean with the
 * handler, the request and a creation time and hands it over as the finished result. A resource
 * failure is reported through onAdFailed. The endcard, campaign-success, video-complete and
 * close-with-reward callbacks only check their ids argument. The loader builds one instance per
 * handler and registers it before calling load, so the fields are fixed for the life of that ad.
 */
package ad.loader.interstitial;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

// Log messages are built here but not written out.
public final class MintegralInterstitialListener implements NewInterstitialListener {
    /**
     * Used only to build the log tag text.
     */
    private final String adId;
    private final EcpmData ecpmData;
    private final AdListener2 listener;
    private final AdInfoBean resultBean;
    /**
     * The handler that delivers these callbacks; it becomes the bean's adData once resources have
     * loaded.
     */
    private final MBNewInterstitialHandler handler;
    private final AdRequest2 adSdkParams;

    MintegralInterstitialListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean, MBNewInterstitialHandler handler, AdRequest2 adSdkParams) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
        this.handler = handler;
        this.adSdkParams = adSdkParams;
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        // Kotlin's parameter check throws if the SDK passes null ids, before any listener call is
        // made.
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- MBInterstitialLoader.onAdClicked");
        listener.onAdLoaded(resultBean);
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- MBInterstitialLoader.onAdShow");
        listener.onAdShown(resultBean);
    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- MBInterstitialLoader.onLoadFailed");
        listener.onAdClicked(resultBean);
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
    }

    @Override
    public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- MBInterstitialLoader.onResourceLoadFail");
        //资源下载失败时触发此回调
        listener.onAdFailed(1005, errorMsg);
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- MBInterstitialLoader.onResourceLoadSuccess");
        //资源加载成功
        // the placement id is read but not kept
        mBridgeIds.getPlacementId();
        // Fill the shared bean before notifying, so the listener sees the handler, the request and
        // a millisecond timestamp; onAdInfoFinished has to stay last.
        resultBean.adData = handler;
        resultBean.adSdkParams = adSdkParams;
        resultBean.createTime = System.currentTimeMillis();
        listener.onAdInfoFinished(resultBean);
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String message) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- MBInterstitialLoader.onShowFail");
        // No bean is passed here; the caller only learns that the ad ended.
        listener.onAdClosed();
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        Intrinsics.checkNotNullParameter(mBridgeIds, "ids");
    }
}
