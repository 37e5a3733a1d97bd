/*
 * Keeps the detection loop going after a failed detection: onFailure reports nothing to the
 * callback and calls processLatestFrame, which submits the newest pending frame or, with none,
 * returns the processor to idle.
 */
package app.effect.face.detect;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class FaceDetectFailureListener
        implements OnFailureListener {

    public final FaceDetectFrameProcessor processor;

    public FaceDetectFailureListener(FaceDetectFrameProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void onFailure(Exception it) {
        FaceDetectFrameProcessor frameProcessor = this.processor;
        Intrinsics.checkNotNullParameter(frameProcessor, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        frameProcessor.processLatestFrame();
    }
}
