/*
 * Receives AppLovin MAX native-ad callbacks for one manual-layout load and forwards them to an
 * AdListener2. On success it destroys the ad previously cached under the same ad id in
 * AppLovinManualNativeLoader.loadedAds, caches the new one, fills the shared AdInfoBean with the
 * view, ad, request and load time, and reports it. Failures become a code and message with
 * fallbacks, and clicks report the same bean.
 */
package ad.loader.nativead;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;

import java.util.Objects;

public final class AppLovinManualNativeListener extends MaxNativeAdListener {

  public final AdListener2 listener;
  public final AdInfoBean adInfoBean;
  public final AdRequest2 adRequest;
  public final MaxNativeAdLoader loader;
  public final String adId;
  public final EcpmData ecpmData;

  public AppLovinManualNativeListener(String adId, EcpmData ecpmData, AdListener2 listener,
      AdInfoBean adInfoBean, MaxNativeAdLoader loader, AdRequest2 adRequest) {
    this.adId = adId;
    this.ecpmData = ecpmData;
    this.listener = listener;
    this.adInfoBean = adInfoBean;
    this.loader = loader;
    this.adRequest = adRequest;
  }

  @Override public void onNativeAdClicked(MaxAd ad) {
    // log text only; it is not printed
    String content = "[adId:" + this.adId + "] -- AppLovinNativeManualLoader.onNativeAdClicked";
    listener.onAdClicked(adInfoBean);
  }

  @Override public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
    String content =
        "[adId:" + this.adId + "] -- AppLovinNativeManualLoader.onNativeAdLoadFailed";
    // A null MaxError gives code 0 and the message "unknown error.". An error whose message is
    // null gets the same text, so onAdFailed is never passed a null message.
    int errorCode = error == null ? 0 : error.getCode();
    String errorMsg = error == null ? "unknown error." : error.getMessage();
    if (errorMsg == null) errorMsg = "unknown error.";
    listener.onAdFailed(errorCode, errorMsg);
  }

  @Override public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
    // A callback missing the view or the ad is dropped. Nothing is cached and the listener gets
    // neither success nor failure.
    if (nativeAdView == null || ad == null) return;
    String content = "[adId:" + this.adId
        + "] -- AppLovinNativeManualLoader.onAdLoaded--[placement_id:"
        + ad.getNetworkPlacement() + "]";
    // only the latest ad per id is kept; the previous one is destroyed
    MaxAd oldAd = AppLovinManualNativeLoader.loadedAds.get(this.adId);
    if (oldAd != null) loader.destroy(oldAd);
    AppLovinManualNativeLoader.loadedAds.put(this.adId, ad);
    String id = ad.getNetworkPlacement();
    // Throws NullPointerException if ecpmData is null. AppLovinManualNativeLoader passes a new
    // instance on every load.
    Objects.requireNonNull(ecpmData);
    adInfoBean.nativeAd = nativeAdView;
    adInfoBean.maxAd = ad;
    adInfoBean.adRequest = adRequest;
    adInfoBean.loadTimeMillis = System.currentTimeMillis();
    listener.onAdInfoFinished(adInfoBean);
  }

}
