/*
 * Logs each video playback event of a feed ad at error level and takes no other action. Progress
 * and completion are logged under a fixed "VideoAdListener" tag, and every other event under the
 * feed control's tag.
 */
package app.ad.feed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import app.ads.util.AdUtils;

public final class VideoAdDebugListener implements TTFeedAd.VideoAdListener {

    /**
     * Held only to read the control's log tag.
     */
    public final FeedAdViewControl feedControl;

    public VideoAdDebugListener(FeedAdViewControl feedControl) {
        this.feedControl = feedControl;
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        // Logs the current position and the duration as the SDK reports them, on every progress
        // update.
        Log.e("VideoAdListener", AdUtils.newBuilder("===onProgressUpdate current:", current, " duration:").append(duration).toString());
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        Log.e("VideoAdListener", "===onVideoAdComplete");
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "video onVideoLoad");
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "video onVideoAdContinuePlay");
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "video onVideoAdPaused");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Only the event name is logged; the error and extra codes are not included.
        Log.e(this.feedControl.TAG, "video onVideoError");
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "video onVideoAdStartPlay");
    }
}
