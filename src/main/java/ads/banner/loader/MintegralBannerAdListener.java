/*
 * Receives Mintegral banner callbacks for one load and relays them to an AdListener2 with the
 * shared AdInfoBean. A successful load puts the view, the request and the load time in the bean
 * and calls onAdReady. A failed load reports a fixed code with the SDK's message, then releases
 * the view. Click, close and impression are logged and relayed when a listener exists, while the
 * full-screen and leave-app callbacks only check their argument.
 */
package ads.banner.loader;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Objects;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;
import app.ads.util.AdUtils;
import kotlin.jvm.internal.Intrinsics;

/***
 * <pre>
 *   desc   : 米通加广告监听器
 * </pre>
 */
public final class MintegralBannerAdListener implements BannerAdListener {
    public final String adId;
    public final AdListener2 listener;
    public final MBBannerView view;
    public final EcpmData ecpmData;
    public final AdInfoBean adInfoBean;
    public final AdRequest2 adRequest;

    public MintegralBannerAdListener(String adId, AdListener2 listener, MBBannerView view, EcpmData ecpmData, AdInfoBean adInfoBean, AdRequest2 adRequest) {
        this.adId = adId;
        this.listener = listener;
        this.view = view;
        this.ecpmData = ecpmData;
        this.adInfoBean = adInfoBean;
        this.adRequest = adRequest;
    }

    @Override
    public void closeFullScreen(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
    }

    @Override
    public void onClick(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- MbAdBannerLoader.onClick", "AdSdkApi", "tag",
                "content");
        if (listener != null)
            listener.onAdLoaded(adInfoBean);
    }

    @Override
    public void onCloseBanner(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- MbAdBannerLoader.onCloseBanner", "AdSdkApi",
                "tag", "content");
        if (listener != null)
            listener.onAdShown(adInfoBean);
    }

    @Override
    public void onLeaveApp(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String errorMsg) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- MbAdBannerLoader.onLoadFailed", "AdSdkApi",
                "tag", "content");
        // The SDK gives only a message, so every failure is reported with code 1005. The release
        // comes after the report, so the listener hears of the failure before the view is torn
        // down.
        listener.onAdFailed(1005, errorMsg);
        view.release();
    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- MbAdBannerLoader.onLoadSuccessed", "AdSdkApi",
                "tag", "content");
        // the placement id is read but not stored
        ids.getPlacementId();
        // Both checks throw before the bean is touched if either value was not supplied.
        Objects.requireNonNull(ecpmData);
        Objects.requireNonNull(adInfoBean);
        // Only the view, the request and the time are set here; no MaxAd or Facebook Ad field is
        // filled.
        adInfoBean.adView = view;
        adInfoBean.adRequest = adRequest;
        // Wall-clock milliseconds since the epoch.
        adInfoBean.loadTime = System.currentTimeMillis();
        listener.onAdReady(adInfoBean);
    }

    @Override
    public void onLogImpression(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        AdUtils.appendAndAssert(new StringBuilder().append("[adId:"), adId, "] -- MbAdBannerLoader.onLogImpression", "AdSdkApi",
                "tag", "content");

        if (listener != null)
            listener.onAdClicked(adInfoBean);
    }

    @Override
    public void showFullScreen(MBridgeIds ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
    }

}
