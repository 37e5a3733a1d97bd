/*
 * Unlike GSYVideoPlayer's manager, which runs the engine on its own handler thread, init() here
 * only sets a flag, and prepare, start and pause call the engine on the caller's thread. Callbacks
 * from an engine that a later prepare has replaced are dropped.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoBaseManager (io.github.carguo:gsyvideoplayer, not served):
 * holds one engine from getPlayManager() and passes its events to the player view listening.
 */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    private IPlayerManager player;
    private GSYMediaPlayerListener listener;
    private boolean needMute;
    private boolean inited;

    protected void init() {
        inited = true;
    }

    protected abstract IPlayerManager getPlayManager();

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (player != null) player.setNeedMute(needMute);
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void prepare(String url, boolean looping) {
        if (!inited) init();
        releaseMediaPlayer();
        final IPlayerManager engine = getPlayManager();
        player = engine;
        engine.setNeedMute(needMute);
        engine.prepare(context, url, looping, new IPlayerManager.Callback() {
            @Override
            public void onPrepared() {
                if (player == engine && listener != null) listener.onPrepared();
            }

            @Override
            public void onProgress(long position, long duration) {
                if (player == engine && listener != null) listener.onProgress(position, duration);
            }

            @Override
            public void onCompletion() {
                if (player == engine && listener != null) listener.onAutoCompletion();
            }

            @Override
            public void onError(String what) {
                if (player == engine && listener != null) listener.onError(what);
            }
        });
    }

    @Override
    public void start() {
        if (player != null) player.start();
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
    }

    @Override
    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }
}
