/*
 * Handles AppLovin MAX native-ad callbacks for a template load and relays them to an AdListener2.
 * A successful load destroys the ad cached for the same ad id in
 * AppLovinTemplateNativeLoader.loadedAds and stores the new one there. It then fills the shared
 * AdInfoBean and reports it through onAdInfoFinished. Failures are mapped to a code and message,
 * and clicks report the same bean.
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

public final class AppLovinTemplateNativeListener extends MaxNativeAdListener {

  public final AdListener2 listener;
  public final AdInfoBean adInfoBean;
  public final AdRequest2 adRequest;
  public final MaxNativeAdLoader loader;
  public final String adId;
  public final EcpmData ecpmData;

  public AppLovinTemplateNativeListener(String adId, EcpmData ecpmData, AdListener2 listener,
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
    String content =
        "[adId:" + this.adId + "] -- AppLovinNativeTemplateLoader.onNativeAdClicked";
    listener.onAdClicked(adInfoBean);
  }

  @Override public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
    String content =
        "[adId:" + this.adId + "] -- AppLovinNativeTemplateLoader.onNativeAdLoadFailed";
    // A missing error yields code 0. A missing error or a missing message yields "unknown error.",
    // so the message passed on is never null.
    int errorCode = error == null ? 0 : error.getCode();
    String errorMsg = error == null ? "unknown error." : error.getMessage();
    if (errorMsg == null) errorMsg = "unknown error.";
    listener.onAdFailed(errorCode, errorMsg);
  }

  @Override public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
    // Without both a view and an ad, the callback returns with no report to the listener and no
    // cache change.
    if (nativeAdView == null || ad == null) return;
    String content = "[adId:" + this.adId
        + "] -- AppLovinNativeTemplateLoader.onAdLoaded--[placement_id:"
        + ad.getNetworkPlacement() + "]";

    // only the latest ad per id is kept; the previous one is destroyed
    MaxAd oldAd = AppLovinTemplateNativeLoader.loadedAds.get(this.adId);
    if (oldAd != null) loader.destroy(oldAd);
    // The cache key is the ad id alone. Loads A then B for the same id leave only B in the map.
    AppLovinTemplateNativeLoader.loadedAds.put(this.adId, ad);
    String id = ad.getNetworkPlacement();
    // Throws NullPointerException for a null ecpmData. AppLovinTemplateNativeLoader always
    // supplies a new instance.
    Objects.requireNonNull(ecpmData);
    adInfoBean.nativeAd = nativeAdView;
    adInfoBean.maxAd = ad;
    adInfoBean.adRequest = adRequest;
    adInfoBean.loadTimeMillis = System.currentTimeMillis();
    listener.onAdInfoFinished(adInfoBean);
  }
}
