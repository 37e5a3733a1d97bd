/*
 * Bridges Audience Network native-ad events for one load to an AdListener2. On load it stores the
 * loader-built NativeAd and the callback's Ad in the shared AdInfoBean, along with the request and
 * load time, then reports the bean. Errors pass the SDK's code and message through. Clicks and
 * logged impressions report the same bean, and media-download events are ignored.
 */
package ad.loader.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;

public final class FacebookNativeListener implements NativeAdListener {

  public final AdListener2 listener;
  public final AdInfoBean adInfoBean;
  public final AdRequest2 adRequest;
  public final NativeAd nativeAd;
  public final String adId;

  public FacebookNativeListener(String adId, AdListener2 listener, AdInfoBean adInfoBean,
      NativeAd nativeAd, AdRequest2 adRequest) {
    this.adId = adId;
    this.listener = listener;
    this.adInfoBean = adInfoBean;
    this.nativeAd = nativeAd;
    this.adRequest = adRequest;
  }

  @Override public void onMediaDownloaded(Ad ad) {
  }

  @Override public void onAdClicked(Ad ad) {
    // log text only; it is not printed
    String content = "[adId:" + this.adId + "] -- FbNativeAdLoader.onAdClicked";
    if (this.listener != null) {
      this.listener.onAdClicked(this.adInfoBean);
    }
  }

  @Override public void onAdLoaded(Ad ad) {
    String content = "[adId:" + this.adId + "] -- FbNativeAdLoader.onAdLoaded";
    // nativeAd is the instance FacebookNativeLoader built. sdkAd holds the Ad that this callback
    // receives.
    adInfoBean.nativeAd = nativeAd;
    adInfoBean.sdkAd = ad;
    adInfoBean.adRequest = adRequest;
    adInfoBean.loadTimeMillis = System.currentTimeMillis();
    this.listener.onAdInfoFinished(this.adInfoBean);
  }

  @Override public void onError(Ad ad, AdError error) {
    String content = "[adId:" + this.adId + "] -- FbNativeAdLoader.onError";
    // The SDK's error code and message are forwarded unchanged, with no fallback text.
    this.listener.onAdFailed(error.getErrorCode(), error.getErrorMessage());
  }

  @Override public void onLoggingImpression(Ad ad) {
    String content = "[adId:" + this.adId + "] -- FbNativeAdLoader.onLoggingImpression";
    if (this.listener != null) {
      this.listener.onAdImpression(this.adInfoBean);
    }
  }
}
