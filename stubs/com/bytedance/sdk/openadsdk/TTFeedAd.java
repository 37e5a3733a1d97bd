// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// a feed ad: a large-image ad (image mode 3) titled "Ad", with no images to fetch, a logo view and
// a "View" button.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    private final Context context;
    private final String codeId;

    TTFeedAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    @Override public String getTitle() { return "Ad"; }

    @Override public String getDescription() { return codeId; }

    @Override public String getSource() { return "Pangle"; }

    @Override public TTImage getIcon() { return null; }

    @Override public String getButtonText() { return "View"; }

    @Override public int getInteractionType() { return 3; }

    @Override public List<TTImage> getImageList() { return Collections.emptyList(); }

    @Override public int getImageMode() { return 3; }

    @Override public View getAdLogoView() {
        ImageView logo = new ImageView(context);
        logo.setBackgroundColor(Color.DKGRAY);
        return logo;
    }

    public double getVideoDuration() { return 0; }

    public View getAdView() { return new View(context); }

    /**
     * The listener is dropped, so no video event ever arrives, unlike the SDK, which reports load,
     * play and completion of a video feed ad.
     */
    public void setVideoAdListener(VideoAdListener listener) {}

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
