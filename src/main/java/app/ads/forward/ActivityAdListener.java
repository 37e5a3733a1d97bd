/*
 * Wraps another ad listener and passes each ad event on to it when it is present. When ad info
 * finishes, it also asks the ad SDK to show the ad for one placement on the held activity, unless
 * that activity is already destroyed. The wrapped listener may be null, in which case each
 * callback only runs its parameter check.
 */
package app.ads.forward;

import android.app.Activity;

import ad.sdk.AdListener2;
import ad.sdk.AdSdkApi;
import app.ad.model.AdInfoBean;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityAdListener
        extends AdListener2 {

    /**
     * May be null; every callback checks it before forwarding.
     */
    public final AdListener2 listener;
    public final Activity activity;
    public final int placementId;

    public ActivityAdListener(AdListener2 listener, Activity activity, int placementId) {
        this.listener = listener;
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void onAdLoaded(AdInfoBean adInfoBean) {
        // Kotlin's check throws if adInfoBean is null, before anything is forwarded; the other
        // bean callbacks do the same.
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        if (listener != null) {
            listener.onAdLoaded(adInfoBean);
        }
    }

    @Override
    public void onAdShown(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        if (listener != null) {
            listener.onAdShown(adInfoBean);
        }
    }

    @Override
    public void onAdClicked(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        if (listener != null) {
            listener.onAdClicked(adInfoBean);
        }
    }

    @Override
    public void onAdFailed(int errorCode, String message) {
        if (listener != null) {
            listener.onAdFailed(errorCode, message);
        }
    }

    @Override
    public void onAdVerified(boolean verify, AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        if (listener != null) {
            listener.onAdVerified(verify, adInfoBean);
        }
    }

    @Override
    public boolean onAdInfoFinished(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        if (listener != null) {
            // The wrapped listener's boolean result is ignored; this method decides its own return
            // value.
            listener.onAdInfoFinished(adInfoBean);
        }
        // Skipping the show call keeps the SDK from being handed an activity that has already been
        // destroyed.
        if (!activity.isDestroyed()) {
            // mask 4: the third parameter takes its default value
            AdSdkApi.showAd$default(AdSdkApi.Holder.instance, placementId, activity, null, 4, null);
        }
        super.onAdInfoFinished(adInfoBean);
        // Always returns false, whatever the wrapped listener returned.
        return false;
    }
}
