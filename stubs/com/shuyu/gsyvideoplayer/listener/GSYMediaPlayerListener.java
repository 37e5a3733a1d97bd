package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYMediaPlayerListener (io.github.carguo:gsyvideoplayer, not
 * served): what a manager tells the player view that currently uses it.
 */
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onProgress(long position, long duration);

    void onAutoCompletion();

    void onCompletion();

    void onError(String what);

    void onVideoPause();

    void onVideoResume(boolean seek);
}
