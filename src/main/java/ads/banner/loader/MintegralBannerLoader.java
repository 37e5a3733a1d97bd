/*
 * Starts one Mintegral banner load. It chooses a context, requires both an adId and a unitId, and
 * builds an MBBannerView whose size and refresh come from the MintegralBannerConfig singleton. It
 * then attaches one listener, holding the shared AdInfoBean and EcpmData, before calling load.
 * Results come back only through that listener.
 */
package ads.banner.loader;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;

import java.lang.ref.WeakReference;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.core.support.AdLoader2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import n.h.a.a.h.lifecycle.MintegralBannerConfig;
import app.ad.core.model.AdRequest2;
import kotlin.jvm.internal.Intrinsics;

/***
 * <pre>
 *   desc   : 米通加广告
 * </pre>
 */
public final class MintegralBannerLoader implements AdLoader2 {
    @Override
    public void loadAd2(AdRequest2 adSdkParams, AdListener2 listener) {
        Intrinsics.checkNotNullParameter(adSdkParams, "adSdkParams");
        Intrinsics.checkNotNullParameter(listener, "listener");
        WeakReference<Activity> activityRef = adSdkParams.activityRef;
        Context tmpContext = (activityRef == null ? null : activityRef.get());
        Context context = tmpContext == null ? AdSdkApi.appContext : tmpContext;
        // app context has not been set yet
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        String adId = adSdkParams.adId;
        // A null adId or unitId returns with no callback to the listener.
        if (adId == null)
             return;
        String unitId = adSdkParams.unitId;
        if (unitId == null)
             return;
        AdInfoBean resultBean = new AdInfoBean();
        EcpmData ecpmData = new EcpmData();
        MBBannerView view = new MBBannerView(context);
        MintegralBannerConfig.MintegralBannerKey key = MintegralBannerConfig.key;
        MintegralBannerConfig config = MintegralBannerConfig.instance;
        BannerSize bannerSize = config.bannerSize;
        // Throws when the config has no banner size set.
        Intrinsics.checkNotNull(bannerSize);
        // init receives the adId and then the unitId, in that order.
        view.init(bannerSize, adId, unitId);
        // Lets the banner show its close button. A close then reaches the listener through
        // onCloseBanner.
        view.setAllowShowCloseBtn(true);
        int refreshTime = config.refreshTime;
        // A refresh time of zero or less leaves the SDK's own refresh setting untouched: 30 is
        // passed on, while 0 is skipped.
        if (refreshTime > 0) {
            view.setRefreshTime(refreshTime);
        }
        view.setBannerAdListener(
                new MintegralBannerAdListener(
                        adId,
                        listener,
                        view,
                        ecpmData,
                        resultBean,
                        adSdkParams
                )
        );
        view.load();
    }
}
