package com.shuyu.gsyvideoplayer.render.glrender;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoGLViewSimpleRender (io.github.carguo:gsyvideoplayer, not
 * served). No GL surface on this host: the player view hands it its size as the surface size.
 */
public class GSYVideoGLViewSimpleRender {
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }
}
