package ad.sdk;

import ad.sdk.info.AdInfoBean;
import ad.sdk.info.EcpmData;

import q.q.c.j_2;

/**
 * Every callback is a no-op, so subclasses override only what they need; non-primitive arguments
 * are still passed to j_2.e.
 */
public class AdListener2 {
    public void onAdLoaded(AdInfoBean adInfoBean) {
        j_2.e(adInfoBean, "adInfoBean");
    }

    public void onAdShown(AdInfoBean adInfoBean) {
        j_2.e(adInfoBean, "adInfoBean");
    }

    public void onAdClosed() {
    }

    public void onAdClicked(AdInfoBean adInfoBean) {
        j_2.e(adInfoBean, "adInfoBean");
    }

    public void onAdRewarded(AdInfoBean adInfoBean) {
        j_2.e(adInfoBean, "adInfoBean");
    }

    /**
     * The error message is not checked, so it may be null here.
     */
    public void onAdFailed(int errorCode, String errorMessage) {
    }

    public void onEcpmReceived(EcpmData ecpmData, AdInfoBean adInfoBean) {
        j_2.e(ecpmData, "ecpmData");
        j_2.e(adInfoBean, "adInfoBean");
    }

    public void onAdVerified(boolean verified, AdInfoBean adInfoBean) {
        j_2.e(adInfoBean, "adInfoBean");
    }

    /**
     * Returns false by default, meaning the result was not consumed; ForwardingAdListener returns
     * true.
     */
    public boolean onAdInfoFinished(AdInfoBean adInfoBean) {
        j_2.e(adInfoBean, "adInfoBean");
        return false;
    }

    public void onAdImpressed(AdInfoBean adInfoBean) {
        j_2.e(adInfoBean, "adInfoBean");
    }
}
