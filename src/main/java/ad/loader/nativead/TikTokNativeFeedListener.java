/*
 * Relays feed-ad results for one load to an AdListener2. Errors pass the SDK's code and message
 * through, and an empty result becomes failure 1001. Otherwise the first TTFeedAd goes into the
 * shared AdInfoBean with the request and load time before onAdInfoFinished is called.
 */
package ad.loader.nativead;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import app.ad.core.model.AdRequest2;

import java.util.List;

public final class TikTokNativeFeedListener implements TTAdNative.FeedAdListener {

  public final AdListener2 listener;
  public final AdInfoBean adInfoBean;
  public final AdRequest2 adRequest;
  public final String adId;

  public TikTokNativeFeedListener(String adId, AdListener2 listener, AdInfoBean adInfoBean,
      AdRequest2 adRequest) {
    this.adId = adId;
    this.listener = listener;
    this.adInfoBean = adInfoBean;
    this.adRequest = adRequest;
  }

  @Override public void onError(int code, String message) {
    // log text only; it is not printed
    String content = "[adId:" + this.adId + "] -- TTAdNativeAdLoader.onAdFailedToLoad";
    this.listener.onAdFailed(code, message);
  }

  @Override public void onFeedAdLoad(List<? extends TTFeedAd> ttFeedAd) {
    // An empty list is reported as a failure rather than ignored, so the caller still receives a
    // callback.
    if (ttFeedAd.isEmpty()) {
      String content = "[adId:" + this.adId + "] -- TTAdNativeAdLoader.onAdFailedToLoad";
      this.listener.onAdFailed(1001, "ttFeedAd size is 0");
      return;
    }
    String content =
        "[adId:" + this.adId + "] -- TTAdNativeAdLoader.onAdLoaded size is " + ttFeedAd.size();
    // Only the first ad is used. TikTokNativeFeedLoader requests an ad count of 1.
    adInfoBean.nativeAd = ttFeedAd.get(0);
    adInfoBean.adRequest = adRequest;
    adInfoBean.loadTimeMillis = System.currentTimeMillis();
    listener.onAdInfoFinished(adInfoBean);
  }

}
