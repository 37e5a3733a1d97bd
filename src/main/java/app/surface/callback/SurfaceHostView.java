/*
 * Abstracts a view that hosts a drawing surface: it exposes the SurfaceHolder and the View, fixed
 * sizing, visibility and SurfaceCallback registration.
 */
package app.surface.callback;

import android.view.SurfaceHolder;
import android.view.View;

public interface SurfaceHostView {
    interface VisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    void setFixedSize(int width, int height);

    SurfaceHolder getHolder();

    View getView();

    void addSurfaceCallback(SurfaceCallback callback);

    void setVisibility(int visibility);
}
