/*
 * Only forwards its four constructors to GSYBaseVideoPlayer, adding no behaviour.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoPlayer (io.github.carguo:gsyvideoplayer, not served): the
 * base player view (see GSYBaseVideoPlayer).
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
}
