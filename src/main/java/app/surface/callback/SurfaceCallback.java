/*
 * One callback type for both SurfaceTexture events and SurfaceHolder events, so a single
 * implementation can serve whichever kind of surface a host view provides.
 * SurfaceHostView.addSurfaceCallback accepts it.
 */
package app.surface.callback;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

public interface SurfaceCallback {
    void onTextureAvailable(SurfaceTexture surfaceTexture,int width,int height);
    void onTextureSizeChanged(SurfaceTexture surface,int width,int height);
    boolean onTextureDestroyed(SurfaceTexture surface);
    void onTextureUpdated(SurfaceTexture surface);

    void onHolderCreated(SurfaceHolder holder);
    void onHolderChanged(SurfaceHolder holder,int format,int width,int height);
    void onHolderDestroyed(SurfaceHolder holder);
}
