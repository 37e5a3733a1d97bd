package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

/**
 * Stand-in for GSYVideoPlayer's IPlayerManager (io.github.carguo:gsyvideoplayer, not served):
 * the media engine behind a GSYVideoBaseManager.
 */
public interface IPlayerManager {

    interface Callback {
        void onPrepared();

        void onProgress(long position, long duration);

        void onCompletion();

        void onError(String what);
    }

    void prepare(Context context, String url, boolean looping, Callback callback);

    void start();

    void pause();

    void release();

    void setNeedMute(boolean needMute);

    int getVideoWidth();

    int getVideoHeight();
}
