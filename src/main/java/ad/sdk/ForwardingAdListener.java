/*
 * Binds one AdRequest2 to its AdSdkApi and a continuation, and loaders report to this object.
 * Completion and failure are the two paths that call continuation.resumeWith: onAdInfoFinished
 * passes the AdInfoBean and onAdFailed passes an AdException. onAdInfoFinished also updates the
 * manager's shared adInfoCache, pendingRequests and loadingModuleIds, each keyed by the request's
 * moduleId.
 */
package ad.sdk;

import ad.sdk.exception.AdException;
import app.ad.model.AdInfoBean;
import app.ad.model.EcpmData;
import app.ad.core.model.AdRequest2;

import kotlin.jvm.internal.Intrinsics;

// Relays callbacks to the request's listener and the global event listener, and resumes the waiting continuation.
public final class ForwardingAdListener extends AdListener2 {
    
    /**
     * Only onAdInfoFinished and onAdFailed call resumeWith on this.
     */
    public final q.o.d<Object> continuation;
    
    public final AdRequest2 request;
    /**
     * Owner of the shared cache and request maps that onAdInfoFinished updates.
     */
    public final AdSdkApi manager;

    public ForwardingAdListener(AdRequest2 request, AdSdkApi manager, q.o.d<Object> continuation) {
        this.request = request;
        this.manager = manager;
        this.continuation = continuation;
    }

    @Override // ad.sdk.AdListener2
    public void onAdLoaded(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        // The static listener is read afresh on each callback and may be null, so every relay to
        // it is guarded.
        AdEventListener adEventListener = AdSdkApi.adListener;
        if (adEventListener != null) {
            adEventListener.onAdLoaded(this.request, adInfoBean);
        }
        this.request.listener.onAdLoaded(adInfoBean);
    }

    @Override // ad.sdk.AdListener2
    public void onAdShown(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        this.request.listener.onAdShown(adInfoBean);
        AdEventListener adEventListener = AdSdkApi.adListener;
        if (adEventListener != null) {
            adEventListener.onAdShown(this.request, adInfoBean);
        }
    }

    @Override // ad.sdk.AdListener2
    public void onAdClosed() {
        // A close goes only to the request's listener; the static listener is not told and the
        // continuation is not resumed.
        this.request.listener.onAdClosed();
    }

    @Override // ad.sdk.AdListener2
    public void onAdClicked(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        AdEventListener adEventListener = AdSdkApi.adListener;
        if (adEventListener != null) {
            adEventListener.onAdImpressed(this.request, adInfoBean);
        }
        this.request.listener.onAdClicked(adInfoBean);
    }

    @Override // ad.sdk.AdListener2
    public void onAdRewarded(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        AdEventListener adEventListener = AdSdkApi.adListener;
        if (adEventListener != null) {
            adEventListener.onAdClicked(this.request, adInfoBean);
        }
        this.request.listener.onAdRewarded(adInfoBean);
    }

    @Override // ad.sdk.AdListener2
    public void onAdFailed(int errorCode, String errorMessage) {
        String logMessage = Intrinsics.stringPlus("onAdFail moduleId = ", Integer.valueOf(this.request.moduleId)) + " ,statusCode = " + errorCode;
        Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
        Intrinsics.checkNotNullParameter(logMessage, "content");
        q.o.d<Object> target = this.continuation;
        // For moduleId 7, errorCode 3 and message "timeout", the exception text is "[mModuleId:7]
        // -- errorCode: 3, errorMsg: timeout" and the ad id is "7". A null message is appended as
        // "null".
        StringBuilder sb = new StringBuilder("[mModuleId:");
        sb.append(this.request.moduleId);
        sb.append("] -- errorCode: ");
        sb.append(errorCode);
        sb.append(", errorMsg: ");
        sb.append((Object) errorMessage);
        String errorMsg = sb.toString();
        String adId = String.valueOf(this.request.moduleId);
        // Neither the request's listener nor the static listener gets a failure callback here; the
        // error reaches callers only through the continuation.
        target.resumeWith(new AdException(errorCode, errorMsg, adId));
    }

    @Override // ad.sdk.AdListener2
    public void onEcpmReceived(EcpmData ecpmData, AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(ecpmData, "ecpmData");
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        this.request.listener.onEcpmReceived(ecpmData, adInfoBean);
        AdEventListener adEventListener = AdSdkApi.adListener;
        if (adEventListener != null) {
            adEventListener.onEcpmReceived(this.request, ecpmData, adInfoBean);
        }
    }

    @Override // ad.sdk.AdListener2
    public void onAdVerified(boolean verified, AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        AdEventListener adEventListener = AdSdkApi.adListener;
        if (adEventListener != null) {
            adEventListener.onVerifyResult(verified, this.request, adInfoBean);
        }
        this.request.listener.onAdVerified(verified, adInfoBean);
    }

    @Override // ad.sdk.AdListener2
    public boolean onAdInfoFinished(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        String logMessage = Intrinsics.stringPlus("onAdInfoFinish moduleId = ", Integer.valueOf(this.request.moduleId));
        Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
        Intrinsics.checkNotNullParameter(logMessage, "content");
        AdEventListener adEventListener = AdSdkApi.adListener;
        if (adEventListener != null) {
            adEventListener.onAdRewarded(this.request, adInfoBean);
        }
        // The bean is cached by moduleId even when this request is no longer the pending one for
        // that module.
        this.manager.adInfoCache.put(this.request.moduleId, adInfoBean);
        // This is an identity check. The loading and pending entries are removed only while this
        // very request is still the one registered for its moduleId, so a different request
        // registered under the same id keeps its entries.
        if (this.manager.pendingRequests.get(this.request.moduleId) == this.request) {
            // Boxing the id makes this a removal by value or key, never by index.
            this.manager.loadingModuleIds.remove(Integer.valueOf(this.request.moduleId));
            this.manager.pendingRequests.remove(Integer.valueOf(this.request.moduleId));
        }
        this.continuation.resumeWith(adInfoBean);
        // Returning true differs from the base class's false.
        return true;
    }

    @Override // ad.sdk.AdListener2
    public void onAdImpressed(AdInfoBean adInfoBean) {
        Intrinsics.checkNotNullParameter(adInfoBean, "adInfoBean");
        AdEventListener adEventListener = AdSdkApi.adListener;
        if (adEventListener != null) {
            adEventListener.onAdInfoFinished(this.request, adInfoBean);
        }
        this.request.listener.onAdImpressed(adInfoBean);
    }
}
