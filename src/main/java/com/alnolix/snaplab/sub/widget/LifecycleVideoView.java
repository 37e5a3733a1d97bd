/*
 * A VideoView that follows a Lifecycle once added as its observer. On pause it saves the position
 * and pauses; on resume it seeks back and starts; on destroy it stops playback. The constructors
 * read loop and mute attributes and install error and prepared listeners. The prepared listener
 * applies loop and mute, runs an optional outside callback, rewinds unless subPage is set, and
 * autostarts only while videoPosition is 0 or -1.
 */
package com.alnolix.snaplab.sub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alnolix.snaplab.R;

import n.s.a.devinfo.FeatureFlags;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LifecycleVideoView extends VideoView implements LifecycleEventObserver {
    private static final String TAG = "LifecycleVideoView";
    public static final Companion Companion = new Companion(null);

    /**
     * Set by onPause, in milliseconds. -1 means no pause yet, so onResume starts without seeking.
     */
    private int currentPlayingPosition = -1;

    /**
     * Read only by the prepared listener. Any value other than 0 or the default -1 blocks the
     * autostart.
     */
    private int videoPosition = -1;

    private MediaPlayer.OnPreparedListener onPreparedCallback;

    // On a subscribe page the video is not sent back to its start when prepared.
    private boolean subPage;

    public LifecycleVideoView(Context context) {
        super(context);
        init(context, null);
    }

    public LifecycleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LifecycleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LifecycleVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        if (context != null) {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.LifecycleVideoView);
        }
        // Attribute index 0 is loop (default true) and index 1 is mute (default false). With a
        // null context no attributes are read, so the video loops with sound.
        final boolean loop = typedArray == null || typedArray.getBoolean(0, true);
        final boolean muted = typedArray != null && typedArray.getBoolean(1, false);
        if (typedArray != null) {
            typedArray.recycle();
        }
        setOnErrorListener((player, what, extra) -> {
            String errMsg = "onError what = " + what + ", extra = " + extra;
            if (FeatureFlags.enabled && !TextUtils.isEmpty(errMsg)) {
                Log.e(TAG, errMsg);
            }
            // Returning true marks the error as handled, so VideoView reports no completion and
            // shows no error dialog of its own.
            return true;
        });
        setOnPreparedListener(player -> {
            player.setLooping(loop);
            if (muted) player.setVolume(0f, 0f);
            // The outside callback runs after looping and volume are applied, but before the seek
            // to the start (skipped on a subscribe page) and the autostart.
            MediaPlayer.OnPreparedListener callback = LifecycleVideoView.this.getOnPreparedCallback();
            if (callback != null) {
                callback.onPrepared(player);
            }
            if (!subPage) {
                player.seekTo(0);
            }
            // E.g. after setVideoPosition(5000) the prepared video stays paused until start is
            // called, for instance by onResume.
            if (LifecycleVideoView.this.getVideoPosition() == 0 || LifecycleVideoView.this.getVideoPosition() == -1) {
                player.start();
            }
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Other events such as ON_START or ON_STOP are ignored.
        switch (event) {
            case ON_PAUSE:
                onPause();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
        }
    }

    public final void onDestroy() {
        stopPlayback();
    }

    /**
     * 生命周期 onResume() 方法中调用
     */
    public final void onResume() {
        if (currentPlayingPosition != -1) {
            seekTo(currentPlayingPosition);
        }
        // start runs even with no saved position, so a resume before any pause continues from the
        // current point.
        start();
    }

    /**
     * 生命周期 onPause() 方法中调用
     */
    public final void onPause() {
        // The position is read before pausing so that the next onResume seeks back to it.
        currentPlayingPosition = getCurrentPosition();
        pause();
    }

    public final MediaPlayer.OnPreparedListener getOnPreparedCallback() {
        return this.onPreparedCallback;
    }

    public final void setOnPreparedCallback(MediaPlayer.OnPreparedListener onPreparedCallback) {
        this.onPreparedCallback = onPreparedCallback;
    }

    public final int getVideoPosition() {
        return this.videoPosition;
    }

    public final void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public final boolean isSubPage() {
        return this.subPage;
    }

    public final void setSubPage(boolean subPage) {
        this.subPage = subPage;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
