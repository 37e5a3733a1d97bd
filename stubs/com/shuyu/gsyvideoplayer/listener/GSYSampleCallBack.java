package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (io.github.carguo:gsyvideoplayer, not served):
 * the player view's callbacks, each doing nothing until overridden.
 */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onClickBlank(String url, Object... objects) {
    }
}
