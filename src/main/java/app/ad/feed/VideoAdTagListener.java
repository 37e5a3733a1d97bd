/*
 * Logs each video playback event of a feed ad at error level under the feed control's tag and
 * takes no other action. It differs from VideoAdDebugListener only in using that tag for progress
 * and completion as well.
 */
package app.ad.feed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import app.ads.util.AdUtils;

public final class VideoAdTagListener implements TTFeedAd.VideoAdListener {

    /**
     * Read only for its log tag.
     */
    public final FeedAdViewControl feedControl;

    public VideoAdTagListener(FeedAdViewControl feedControl) {
        this.feedControl = feedControl;
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        // Logs the current position and the duration as the SDK reports them, once per progress
        // update.
        Log.e(this.feedControl.TAG, AdUtils.newBuilder("===onProgressUpdate current:", current, " duration:").append(duration).toString());
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "===onVideoAdComplete");
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "video onVideoLoad");
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "video onVideoAdPaused");
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "video onVideoAdContinuePlay");
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Only the event name reaches the log; the error and extra codes are dropped.
        Log.e(this.feedControl.TAG, "video onVideoError");
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        Log.e(this.feedControl.TAG, "video onVideoAdStartPlay");
    }
}
