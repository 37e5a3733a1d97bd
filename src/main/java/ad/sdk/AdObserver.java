/*
 * Watches a Boolean readiness value. On each true it sends every request queued in
 * AdSdkApi.queuedRequests through requestAd and then empties the queue; a false value leaves the
 * queue untouched.
 */
package ad.sdk;

import androidx.lifecycle.Observer;

import app.ad.core.model.AdRequest2;

import kotlin.jvm.internal.Intrinsics;

public final class AdObserver implements Observer {
    public final AdSdkApi manager;

    public AdObserver(AdSdkApi adSdkApi) {
        this.manager = adSdkApi;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        AdSdkApi api = this.manager;
        Boolean ready = (Boolean) obj;
        Intrinsics.checkNotNullParameter(api, "this$0");
        // A null value fails this check before it could be unboxed.
        Intrinsics.checkNotNullExpressionValue(ready, "it");
        if (ready) {
            // Config is ready: send the requests that were queued while waiting for it.
            for (AdRequest2 request : api.queuedRequests) {
                api.requestAd(request);
                String message = Intrinsics.stringPlus("\u83b7\u53d6\u914d\u7f6e\u6210\u529f\u8bf7\u6c42\u5e7f\u544a", request.moduleId);
                Intrinsics.checkNotNullParameter("AdSdkApi", "tag");
                Intrinsics.checkNotNullParameter(message, "content");
            }
            // Clearing after the loop means a later true does not send the same requests twice.
            api.queuedRequests.clear();
        }
    }
}
