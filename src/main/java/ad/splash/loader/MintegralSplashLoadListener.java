/*
 * Receives Mintegral splash load results for one handler. A failure reports the fixed code 1005
 * with the SDK's message and then destroys the handler. A success stores the handler, the request
 * and a timestamp in the shared bean and passes the bean to the listener. The zoom-out support
 * callback is ignored.
 */
package ad.splash.loader;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.Objects;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;

public final class MintegralSplashLoadListener implements MBSplashLoadListener{

    public final String adId;

    public final EcpmData ecpmData;

    public final AdListener2 listener;

    public final AdInfoBean resultBean;

    public final MBSplashHandler handler;

    public final AdRequest2 adSdkParams;

    public MintegralSplashLoadListener(String adId, EcpmData ecpmData, AdListener2 listener, AdInfoBean resultBean, MBSplashHandler handler, AdRequest2 adSdkParams) {
        this.adId = adId;
        this.ecpmData = ecpmData;
        this.listener = listener;
        this.resultBean = resultBean;
        this.handler = handler;
        this.adSdkParams = adSdkParams;
    }

    @Override
    public void isSupportZoomOut(MBridgeIds ids, boolean supported) {
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String errorMsg, int type) {
        // Debug text for the "AdSdkApi" tag; it is built but not printed.
        String content = "[adId:" + adId + "] -- MBSplashLoader.onLoadFailed";
        // The SDK's type value is not forwarded, so every load failure reaches the listener as
        // code 1005 with the SDK message.
        listener.onAdFailed(1005, errorMsg);
        // The listener is told first and the handler is released afterwards, so the handler must
        // not be used after a failed load.
        handler.onDestroy();
    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids, int type) {
        String content = "[adId:" + adId + "] -- MBSplashLoader.onLoadSuccessed";
        // The placement id is read but not stored in the ECPM data.
        ids.getPlacementId();
        // Throws NullPointerException if the ECPM holder is null; otherwise the holder is not
        // touched on this path.
        Objects.requireNonNull(ecpmData);
        AdInfoBean bean = resultBean;
        bean.adObject = handler;
        bean.adConfig = adSdkParams;
        bean.loadTime = System.currentTimeMillis();
        listener.onAdInfoFinished(bean);
    }
}
