/*
 * A video player with no on-screen controls that shows a video with a still cover image over it.
 * It uses its own cover layout, and its UI-state, dialog and tap hooks do nothing. A caller sets a
 * MediaSource, may call showCoverImage to show that source's image, and starts playback. The cover
 * is hidden once progress goes above zero, and the optional completion callback runs when playback
 * ends on its own.
 */
package com.alnolix.snaplab.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import faceapp.snaplab.magikoly.ai.android.R;

import app.lifecycle.splash.MediaSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BannerVideoView extends GSYVideoPlayer {
    public BannerVideoView(Context context) {
        this(context, null);
    }

    public BannerVideoView(Context context, AttributeSet attrs) {
        this(
                context,
                attrs,
                0
        );
    }

    public BannerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * showCoverImage reads this; while it is null, no cover image is set.
     */
    public MediaSource data;
    /**
     * Optional; while it is null, the end of playback triggers nothing extra.
     */
    public Function0<Unit> autoCompletionListener;

    public final MediaSource getData() {
        return data;
    }

    public final void setData(MediaSource data) {
        this.data = data;
    }

    public final Function0<Unit> getAutoCompletionListener() {
        return autoCompletionListener;
    }

    public final void setAutoCompletionListener(Function0<Unit> autoCompletionListener) {
        this.autoCompletionListener = autoCompletionListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.banner_video_cover;
    }

    /**
     * This and the empty overrides after it make the base player's state switches do nothing, so
     * cover visibility is the only UI this view changes.
     */
    @Override
    public void changeUiToNormal() {
    }

    @Override
    public void hideAllWidget() {
    }

    @Override
    public void changeUiToPreparingShow() {
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
    }

    @Override
    public void changeUiToPlayingShow() {
    }

    @Override
    public void changeUiToPauseShow() {
    }

    @Override
    public void changeUiToCompleteShow() {
    }

    @Override
    public void changeUiToError() {
    }

    @Override
    public void startPlayLogic() {
        // Replaces the base start logic with a bare prepare.
        prepareVideo();
    }

    @Override
    public void onAutoCompletion() {
        // The base completion handling runs before the listener.
        super.onAutoCompletion();
        // Read into a local once, so the null check and the call use the same reference even if
        // the field is reset in between.
        Function0<Unit> autoCompletionListener = this.autoCompletionListener;
        if (autoCompletionListener != null) {
            autoCompletionListener.invoke();
        }
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
    }

    @Override
    public void setProgressAndTime(
            long progress,
            long secProgress,
            long currentTime,
            long totalTime,
            boolean hasToChangeProgress
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, hasToChangeProgress);
        // Any positive progress hides the cover, e.g. 1 hides it while 0 leaves it up. The
        // visibility check skips re-setting INVISIBLE on later ticks.
        if (progress > 0) {
            if (((ImageView) findViewById(com.alnolix.snaplab.R.id.video_cover)).getVisibility() == View.VISIBLE) {
                ((ImageView) findViewById(com.alnolix.snaplab.R.id.video_cover)).setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void showCoverImage() {
        MediaSource data = this.data;
        if (data != null) {
            // sizeHint is used as a drawable resource id. With no data or a null sizeHint, the
            // cover is left unchanged.
            Number sizeHint = data.sizeHint;
            if (sizeHint != null) {
                ((ImageView) findViewById(com.alnolix.snaplab.R.id.video_cover)).setImageResource(sizeHint.intValue());
                ((ImageView) findViewById(com.alnolix.snaplab.R.id.video_cover)).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This and the dialog hooks below are empty, so seek, volume, brightness and Wi-Fi prompts
     * from the base player show nothing.
     */
    @Override
    public void showProgressDialog(
            float deltaX,
            String seekTime,
            long seekTimePosition,
            String totalTime,
            long totalTimeDuration
    ) {
    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
    }

    @Override
    public void dismissVolumeDialog() {
    }

    @Override
    public void showBrightnessDialog(float percent) {
    }

    @Override
    public void dismissBrightnessDialog() {
    }

    @Override
    public void showWifiDialog() {
    }
}
