/*
 * Fits a FaceKeyPointView's source image to its bounds by filling the view. It takes the scale
 * that covers the view on both axes, centers the axis that overflows with an offset of half the
 * excess, and then sends message 0 to the view's handler.
 */
package app.effect.face;

import com.alnolix.snaplab.effect.widget.FaceKeyPointView;

import kotlin.jvm.internal.Intrinsics;

public final class KeyPointLayoutUpdater implements Runnable {
    public final FaceKeyPointView view;

    public KeyPointLayoutUpdater(FaceKeyPointView faceKeyPointView) {
        this.view = faceKeyPointView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FaceKeyPointView faceKeyPointView = this.view;
        int initialState = FaceKeyPointView.STATE_INITIAL;
        Intrinsics.checkNotNullParameter(faceKeyPointView, "this$0");
        float width = ((float) faceKeyPointView.getWidth()) / ((float) faceKeyPointView.getHeight());
        float sourceRatio = ((float) faceKeyPointView.sourceWidth) / ((float) faceKeyPointView.sourceHeight);
        // Both offsets are reset first, so the axis that does not overflow keeps an offset of
        // zero.
        faceKeyPointView.offsetX = 0.0f;
        faceKeyPointView.offsetY = 0.0f;
        // Example: a 1000x1000 view (ratio 1) and a 400x800 source (ratio 0.5) give a scale of
        // 1000/400 = 2.5. The scaled height is 2000, so offsetY = (1000/0.5 - 1000) / 2 = 500.
        if (width > sourceRatio) {
            faceKeyPointView.pointScale = ((float) faceKeyPointView.getWidth()) / ((float) faceKeyPointView.sourceWidth);
            faceKeyPointView.offsetY = ((((float) faceKeyPointView.getWidth()) / sourceRatio) - ((float) faceKeyPointView.getHeight())) / 2;
        } else {
            faceKeyPointView.pointScale = ((float) faceKeyPointView.getHeight()) / ((float) faceKeyPointView.sourceHeight);
            faceKeyPointView.offsetX = ((((float) faceKeyPointView.getHeight()) * sourceRatio) - ((float) faceKeyPointView.getWidth())) / 2;
        }
        faceKeyPointView.handler.sendEmptyMessage(0);
    }
}
