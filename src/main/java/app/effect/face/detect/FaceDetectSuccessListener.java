/*
 * Turns the detector's face list into one report for the frame processor's callback. Only the
 * first face is judged: its g value sets headTilted, and its a_4 box is checked for size and for
 * distance from the frame edges to set faceType. Afterwards it resets the result fields and calls
 * processLatestFrame to submit the next waiting frame.
 */
package app.effect.face.detect;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;

import faceapp.snaplab.magikoly.ai.android.R;

import java.util.List;

import n.s.a.devinfo.AppContext;
import n.s.a.devinfo.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;
import n.p.f.b.a.a;

public final class FaceDetectSuccessListener
        implements OnSuccessListener {

    public final FaceDetectFrameProcessor processor;
    public final a image;
    public final int width;
    public final int height;
    public final int rotation;

    public FaceDetectSuccessListener(FaceDetectFrameProcessor processor, a image, int width, int height, int rotation) {
        this.processor = processor;
        this.image = image;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public final void onSuccess(Object obj) {
        String logMessage;
        FaceDetectFrameProcessor frameProcessor = this.processor;
        a inputImage = this.image;
        int frameWidth = this.width;
        int frameHeight = this.height;
        int frameRotation = this.rotation;
        List<n.p.f.b.b.a> facesResults = (List<n.p.f.b.b.a>) obj;
        Intrinsics.checkNotNullParameter(frameProcessor, "this$0");
        Intrinsics.checkNotNullParameter(inputImage, "$image");
        logMessage = Intrinsics.stringPlus("face size = ", Integer.valueOf(facesResults.size()));
        if (FeatureFlags.enabled && !TextUtils.isEmpty(logMessage)) {
            Intrinsics.checkNotNull(logMessage);
        }
        if (facesResults.size() > 0) {
            // Set when the first face's g exceeds 12 in either direction.
            frameProcessor.headTilted = Math.abs(((n.p.f.b.b.a) facesResults.get(0)).g) > 12.0f;
            int faceWidth = ((n.p.f.b.b.a) facesResults.get(0)).a_4.width();
            // Share of the image covered by the face box. Example: a 200 by 200 box in an image
            // whose d times e is 307200 gives 40000/307200, about 0.13.
            float faceAreaRatio = ((n.p.f.b.b.a) facesResults.get(0)).a_4.height() * faceWidth * 1.0f
                    / (inputImage.d * inputImage.e * 1.0f);
            AppContext appContext = AppContext.instance;
            // getDimension returns dp10 in pixels, the gap every box edge must keep from the frame
            // edge.
            int margin = (int) AppContext.getContext().getResources().getDimension(R.dimen.dp10);
            // Sideways frames swap width and height
            if (frameRotation == 90 || frameRotation == 270) {
                // Example: a 640 by 480 frame at rotation 90 is checked as 480 wide and 640 tall.
                int swap = frameHeight;
                frameHeight = frameWidth;
                frameWidth = swap;
            }
            int outOfBounds = ((n.p.f.b.b.a) facesResults.get(0)).a_4.left >= margin
                    && ((n.p.f.b.b.a) facesResults.get(0)).a_4.right <= frameWidth - margin
                    && ((n.p.f.b.b.a) facesResults.get(0)).a_4.top >= margin
                    && ((n.p.f.b.b.a) facesResults.get(0)).a_4.bottom <= frameHeight - margin ? 0
                    : 1;
            // 1: face too large or too close to an edge, 2: face too small, 0: face fits
            if (!(faceAreaRatio > 0.33333334f) && outOfBounds == 0) {
                // A ratio of exactly 1/16, like one of exactly 1/3 above, still counts as fitting.
                if (faceAreaRatio < 0.0625f) {
                    frameProcessor.faceType = 2;
                } else {
                    frameProcessor.faceType = 0;
                }
            } else {
                // Reached whenever the box is out of bounds, even if it is also small.
                frameProcessor.faceType = 1;
            }
            frameProcessor.callback.onDetect(true, frameProcessor.orientation, frameProcessor.faceType, frameProcessor.headTilted);
        } else {
            // With no face, the fields are sent unchanged, so they carry their reset values.
            frameProcessor.callback.onDetect(false, frameProcessor.orientation, frameProcessor.faceType, frameProcessor.headTilted);
        }
        // The resets must come before processLatestFrame, since that call computes orientation for
        // the next frame and a later reset would wipe it.
        frameProcessor.orientation = 0;
        frameProcessor.faceType = 0;
        frameProcessor.headTilted = false;
        frameProcessor.processLatestFrame();
    }
}
