/*
 * Imitates the library's base player view. It inflates getLayoutId(), plays through a manager that
 * all instances share unless getGSYVideoManager is overridden, and tracks one state integer
 * through preparing, playing, pause, complete and error, calling an empty changeUiTo* hook for
 * each. A touch only counts as a click on the blank area, and this file never calls the gesture,
 * dialog or Wi-Fi hooks.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewSimpleRender;

/**
 * Stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (io.github.carguo:gsyvideoplayer, not served):
 * a view that inflates getLayoutId(), plays its url through getGSYVideoManager() and moves through
 * the states normal, preparing, playing, pause, complete and error, calling the changeUiTo* hook
 * of each and the callback. It has no touch controls: a tap is a click on the blank area.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** The manager of players that don't bring their own. */
    private static final GSYVideoBaseManager DEFAULT_MANAGER = new GSYVideoBaseManager() {
        @Override
        protected IPlayerManager getPlayManager() {
            return PlayerFactory.getPlayManager();
        }
    };

    protected int mCurrentState = -1;
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected View mThumbImageViewLayout;
    protected View mStartButton;
    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    protected String mUrl;
    protected String mTitle = "";
    protected boolean mLooping;
    protected boolean mStartAfterPrepared = true;
    protected boolean mIfCurrentIsFullscreen;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoGLViewSimpleRender mRenderer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        setOnClickListener(v -> {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
            onClickUiToggle(null);
        });
    }

    public abstract int getLayoutId();

    public GSYVideoViewBridge getGSYVideoManager() {
        DEFAULT_MANAGER.initContext(getContext());
        return DEFAULT_MANAGER;
    }

    protected void releaseVideos() {
        getGSYVideoManager().releaseMediaPlayer();
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here, whereas the library uses it to play the url through its
        // video cache.
        mUrl = url;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setCustomGLRenderer(GSYVideoGLViewSimpleRender renderer) {
        mRenderer = renderer;
        if (getWidth() > 0) renderer.onSurfaceChanged(null, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRenderer != null) mRenderer.onSurfaceChanged(null, w, h);
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) previous.onCompletion();
        manager.setListener(this);
        mCurrentState = CURRENT_STATE_PREPAREING;
        changeUiToPreparingShow();
        manager.prepare(mUrl, mLooping);
    }

    public int getCurrentVideoWidth() {
        return getGSYVideoManager().getVideoWidth();
    }

    public int getCurrentVideoHeight() {
        return getGSYVideoManager().getVideoHeight();
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        if (mStartAfterPrepared) {
            getGSYVideoManager().start();
            mCurrentState = CURRENT_STATE_PLAYING;
            changeUiToPlayingShow();
        } else {
            mCurrentState = CURRENT_STATE_PAUSE;
            changeUiToPauseShow();
        }
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
    }

    @Override
    public void onProgress(long position, long duration) {
        setProgressAndTime(duration > 0 ? position * 100 / duration : 0, 0, position, duration, false);
    }

    @Override
    public void onAutoCompletion() {
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        changeUiToCompleteShow();
    }

    @Override
    public void onCompletion() {
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
    }

    @Override
    public void onError(String what) {
        mCurrentState = CURRENT_STATE_ERROR;
        changeUiToError();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this, what);
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState != CURRENT_STATE_PLAYING) return;
        getGSYVideoManager().pause();
        mCurrentState = CURRENT_STATE_PAUSE;
        changeUiToPauseShow();
    }

    @Override
    public void onVideoResume(boolean seek) {
        // seek is ignored here, so playback just resumes wherever the manager paused, whereas the
        // library seeks back to the saved position when seek is true.
        if (mCurrentState != CURRENT_STATE_PAUSE) return;
        getGSYVideoManager().start();
        mCurrentState = CURRENT_STATE_PLAYING;
        changeUiToPlayingShow();
    }

    public void release() {
        releaseVideos();
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
    }

    /** A full-screen copy of this player, over the window's content, playing on the same manager. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here, whereas the library hides the action bar and
        // status bar according to them.
        return copyOver(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
    }

    /** A small copy of this player at the bottom end of the window's content. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return copyOver(getContext(), size.x, size.y, Gravity.BOTTOM | Gravity.END);
    }

    private GSYBaseVideoPlayer copyOver(Context context, int width, int height, int gravity) {
        GSYBaseVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        copy.mUrl = mUrl;
        copy.mTitle = mTitle;
        copy.mLooping = mLooping;
        copy.mPlayPosition = mPlayPosition;
        copy.mPlayTag = mPlayTag;
        copy.mCurrentState = mCurrentState;
        copy.mVideoAllCallBack = mVideoAllCallBack;
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        content.addView(copy, new FrameLayout.LayoutParams(width, height, gravity));
        getGSYVideoManager().setListener(copy);
        return copy;
    }

    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
    }

    protected void changeUiToNormal() {
    }

    protected void changeUiToPreparingShow() {
    }

    protected void changeUiToPlayingShow() {
    }

    protected void changeUiToPlayingBufferingShow() {
    }

    protected void changeUiToPauseShow() {
    }

    protected void changeUiToCompleteShow() {
    }

    protected void changeUiToError() {
    }

    protected void hideAllWidget() {
    }

    protected void onClickUiToggle(MotionEvent e) {
    }

    protected void showWifiDialog() {
    }

    protected void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    protected void dismissProgressDialog() {
    }

    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    protected void dismissVolumeDialog() {
    }

    protected void showBrightnessDialog(float percent) {
    }

    protected void dismissBrightnessDialog() {
    }
}
