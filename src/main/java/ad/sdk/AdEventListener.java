/*
 * Receives ad lifecycle events together with the AdRequest2 they belong to, unlike AdListener2,
 * whose callbacks omit the request. ForwardingAdListener calls the instance held in the static
 * AdSdkApi.adListener field, and only when that field is non-null.
 */
package ad.sdk;

import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;

public interface AdEventListener {
    void onAdClicked(AdRequest2 adRequest2, AdInfoBean adInfoBean);

    void onAdClosed(AdRequest2 adRequest2);

    void onAdFailed(int errorCode, String message, AdRequest2 adRequest2);

    void onAdImpressed(AdRequest2 adRequest2, AdInfoBean adInfoBean);

    void onAdInfoFinished(AdRequest2 adRequest2, AdInfoBean adInfoBean);

    void onAdLoaded(AdRequest2 adRequest2, AdInfoBean adInfoBean);

    void onAdRewarded(AdRequest2 adRequest2, AdInfoBean adInfoBean);

    void onAdShown(AdRequest2 adRequest2, AdInfoBean adInfoBean);

    void onEcpmReceived(AdRequest2 adRequest2, EcpmData ecpmData, AdInfoBean adInfoBean);

    void onVerifyResult(boolean verified, AdRequest2 adRequest2, AdInfoBean adInfoBean);
}
