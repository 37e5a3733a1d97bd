/*
 * Forwards Mintegral native-ad events for one load to an AdListener2. A successful load stores the
 * whole campaign list in the shared AdInfoBean with the request and load time, then reports it. A
 * load error is reported with the fixed code 1005, after which the handler is released. Clicks and
 * impressions report the same bean, and frame events are ignored.
 */
package ad.loader.nativead;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;

import java.util.List;
import java.util.Objects;

public final class MintegralNativeListener implements NativeListener.NativeAdListener {

  public final AdListener2 listener;
  public final AdInfoBean adInfoBean;
  public final AdRequest2 adRequest;
  public final MBNativeHandler handler;
  public final String adId;
  public final EcpmData ecpmData;

  public MintegralNativeListener(String adId, EcpmData ecpmData, AdListener2 listener,
      AdInfoBean adInfoBean, MBNativeHandler handler, AdRequest2 adRequest) {
    this.adId = adId;
    this.ecpmData = ecpmData;
    this.listener = listener;
    this.adInfoBean = adInfoBean;
    this.handler = handler;
    this.adRequest = adRequest;
  }

  @Override public void onAdLoaded(List<Campaign> campaigns, int template) {
    // log text only; it is not printed
    String content = "[adId:" + this.adId + "] -- MBNativeLoader.onAdLoaded";
    Objects.requireNonNull(ecpmData);
    // The list itself is stored rather than its first element, and its size is not checked here.
    adInfoBean.nativeAd = campaigns;
    adInfoBean.adRequest = adRequest;
    adInfoBean.loadTimeMillis = System.currentTimeMillis();
    listener.onAdInfoFinished(adInfoBean);
  }

  @Override public void onAdLoadError(String errorMsg) {
    String content = "[adId:" + this.adId + "] -- MBNativeLoader.onAdLoadError";
    this.listener.onAdFailed(1005, errorMsg);
    // The handler is released only after the listener has been told of the failure.
    handler.release();
  }

  @Override public void onAdClick(Campaign campaign) {
    String content = "[adId:" + this.adId + "] -- MBNativeLoader.onAdClick";
    this.listener.onAdClicked(this.adInfoBean);
  }

  @Override public void onLoggingImpression(int adSource) {
    String content = "[adId:" + this.adId + "] -- MBNativeLoader.onLoggingImpression";
    this.listener.onAdImpression(this.adInfoBean);
  }

  @Override public void onAdFramesLoaded(List<Frame> frameImagelist) {

  }
}
