/*
 * Subclasses the player's simple GL renderer so that an optional listener learns the new surface
 * size after each GL surface change. The constructor with no arguments leaves no listener.
 */
package com.alnolix.snaplab.effect.video;

import com.shuyu.gsyvideoplayer.render.glrender.GSYVideoGLViewSimpleRender;

import javax.microedition.khronos.opengles.GL10;

public class GSYVideoGLViewListenerRender extends GSYVideoGLViewSimpleRender {

    private GSYVideoGLViewListener mListener;

    public GSYVideoGLViewListenerRender() {
    }

    public GSYVideoGLViewListenerRender(GSYVideoGLViewListener listener) {
        mListener = listener;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The base renderer handles the size change first, and then the listener receives the same
        // width and height.
        super.onSurfaceChanged(gl, width, height);
        if (null != mListener) {
            mListener.onSurfaceChanged(width, height);
        }
    }

    public interface GSYVideoGLViewListener {
        void onSurfaceChanged(int width, int height);
    }

}
