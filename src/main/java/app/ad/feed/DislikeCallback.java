/*
 * Receives the ad SDK's dislike-dialog callbacks and ignores all three: cancel, selection and
 * refusal do nothing.
 */
package app.ad.feed;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelected(int position, String value) {
    }

    @Override
    public void onRefuse() {
    }
}
