/*
 * Receives AdMob lifecycle events for a native-ad load built by AdmobNativeAdLoader. Load failures
 * are forwarded with the SDK error code and message. Clicks and impressions forward the shared
 * AdInfoBean. The loaded, opened and closed events only build log text. Delivery of the ad itself
 * is handled by AdmobNativeAdLoadedListener, which receives the NativeAd object that this class
 * never sees.
 */
package ad.loader.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import ad.sdk.AdListener2;
import app.ad.model.AdInfoBean;
import kotlin.jvm.internal.Intrinsics;

// Log messages are built here but not written out.
public final class AdmobNativeAdListener extends AdListener {
    private final String adId;
    private final AdListener2 listener;
    /**
     * The same bean that the loaded listener fills, so events here describe the delivered ad.
     */
    private final AdInfoBean resultBean;

    AdmobNativeAdListener(String adId, AdListener2 listener, AdInfoBean resultBean) {
        super();
        this.adId = adId;
        this.listener = listener;
        this.resultBean = resultBean;
    }

    @Override
    public void onAdClicked() {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- AdmobNativeAdLoader.onAdClicked");
        listener.onAdLoaded(resultBean);
    }

    @Override
    public void onAdClosed() {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- AdmobNativeAdLoader.onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- AdmobNativeAdLoader.onAdFailedToLoad");
        // LoadAdError's code and message pass through unchanged; no bean accompanies a failure.
        listener.onAdFailed(error.getCode(), error.getMessage());
    }

    @Override
    public void onAdImpression() {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- AdmobNativeAdLoader.onAdImpression");
        listener.onAdClicked(resultBean);
    }

    @Override
    public void onAdLoaded() {
        // No listener call is made here; the ad reaches the caller through the native-ad callback,
        // which has the NativeAd object.
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- AdmobNativeAdLoader.onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        String tag = Intrinsics.stringPlus("[adId:", adId);
        String content = Intrinsics.stringPlus(tag, "] -- AdmobNativeAdLoader.onAdOpened");
    }
}
