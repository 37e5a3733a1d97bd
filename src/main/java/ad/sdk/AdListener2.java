/*
 * Base callback type that each ad request carries in AdRequest2.listener and that loaders receive
 * in AdLoader2.loadAd2; ForwardingAdListener extends it to relay events onward. The error and
 * close callbacks carry no info bean, so there a subclass sees only the error code and message, or
 * nothing at all.
 */
package ad.sdk;

import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every callback is a no-op, so subclasses override only what they need; non-primitive arguments
 * are still passed to Intrinsics.checkNotNullParameter.
 */
public class AdListener2 {
    public void onAdLoaded(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
    }

    public void onAdShown(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
    }

    public void onAdClosed() {
    }

    public void onAdClicked(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
    }

    public void onAdRewarded(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
    }

    public void onAdFailed(int errorCode, String errorMessage) {
    }

    public void onEcpmReceived(EcpmData ecpmData, AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(ecpmData, "ecpmData");
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
    }

    public void onAdVerified(boolean verified, AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
    }

    /**
     * The default answer is false; ForwardingAdListener answers true once it has cached the bean
     * and resumed its continuation.
     */
    public boolean onAdInfoFinished(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        return false;
    }

    public void onAdImpressed(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
    }
}
