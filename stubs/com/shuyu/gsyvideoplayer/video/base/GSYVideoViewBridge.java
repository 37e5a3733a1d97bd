package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoViewBridge (io.github.carguo:gsyvideoplayer, not served):
 * what a player view asks of its manager.
 */
public interface GSYVideoViewBridge {
    void prepare(String url, boolean looping);

    void start();

    void pause();

    void releaseMediaPlayer();

    GSYMediaPlayerListener listener();

    void setListener(GSYMediaPlayerListener listener);

    int getVideoWidth();

    int getVideoHeight();
}
