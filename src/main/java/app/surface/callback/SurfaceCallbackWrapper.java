/*
 * Each SurfaceHolder event reads the weak reference when it is delivered and is forwarded only
 * while the target is still reachable. Once the target has been collected, events are dropped
 * without error.
 */
package app.surface.callback;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

// Forwards surface events to a weakly held callback so the holder does not keep it alive.
public class SurfaceCallbackWrapper implements SurfaceHolder.Callback {
    /**
     * The caller must keep its own strong reference to the target for as long as it wants surface
     * events, since this field does not keep it alive.
     */
    public final WeakReference<SurfaceHolder.Callback> callbackRef;

    public SurfaceCallbackWrapper(SurfaceHolder.Callback callback){
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
