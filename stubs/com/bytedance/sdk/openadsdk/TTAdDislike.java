// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// the "not interested" dialog of a feed ad: showing it answers the callback with a refusal.
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {
    private DislikeInteractionCallback callback;

    TTAdDislike() {}

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) { this.callback = callback; }

    public void showDislikeDialog() {
        if (callback != null) callback.onRefuse();
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
