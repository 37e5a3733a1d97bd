/*
 * Runs face detection on incoming frames one at a time, keeping only the newest frame that arrives
 * during a detection. a stores a copy in pendingFrame and calls processLatestFrame only when
 * currentFrame is null, that is, nothing is in flight. processLatestFrame scores how far pixel
 * values lean from 128 into orientation and submits the bytes to the ML Kit FaceDetector. The
 * success or failure listener calls it again when the result arrives, which keeps the loop going.
 */
package app.effect.face.detect;

import android.os.SystemClock;

import com.cs.editor.imagefilter.util.NativeLibrary;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.face.FaceDetector;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.xml.ConfigXmlReader;
import app.media.ImageData;
import kotlin.jvm.internal.Intrinsics;
import n.p.f.b.b.c;
import n.t.a.t.b;
import n.t.a.t.d;

public final class FaceDetectFrameProcessor
        implements d {

    public final FaceDetectCallback callback;
    public final String tag = "FaceDetectFrameProcessor";
    /**
     * While set, a drops every frame and processLatestFrame submits nothing.
     */
    public final AtomicBoolean busy = new AtomicBoolean();
    /**
     * Each call to a overwrites it, so frames arriving during a detection collapse into the last
     * one.
     */
    public ImageData pendingFrame;
    /**
     * Null means idle, the only state in which a starts processing by itself.
     */
    public ImageData currentFrame;
    public c options;
    public final FaceDetector detector;
    /**
     * orientation, faceType and headTilted are reset by the success listener after each report.
     */
    public int orientation;
    public int faceType;
    public boolean headTilted;

    public FaceDetectFrameProcessor(FaceDetectCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callBack");
        this.callback = callback;
        c build =
                (new c(1, 1, 1, 1, false, 0.1f, null));
        Intrinsics.checkNotNullExpressionValue(build, "Builder()\n        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)\n        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)\n        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)\n        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)\n        .build()");
        this.options = build;
        FaceDetector client = ConfigXmlReader.getClient(this.options);
        Intrinsics.checkNotNullExpressionValue(client, "getClient(options)");
        this.detector = client;
    }

    @Override
    public synchronized void a(b cameraFrame) {
        Intrinsics.checkNotNullParameter(cameraFrame, "frame");
        if (busy.get()) {
            return;
        }
        cameraFrame.a();
        Object obj = cameraFrame.b;
        Intrinsics.checkNotNullExpressionValue(obj, "frame.getData()");
        // clone gives the stored frame its own array, unaffected by later writes to the frame's
        // data.
        byte[] it = ((byte[]) obj).clone();
        cameraFrame.a();
        int width = cameraFrame.f.b;
        cameraFrame.a();
        int height = cameraFrame.f.c;
        cameraFrame.a();
        int rotation = cameraFrame.e;
        ImageData data = new ImageData(it, width, height, rotation);
        pendingFrame = data;
        if (this.currentFrame == null) {
            processLatestFrame();
        }
    }

    public final synchronized void processLatestFrame() {
        ImageData imageData = pendingFrame;
        // Set even when pendingFrame was null, which returns the processor to idle so the next
        // call to a restarts the loop.
        this.currentFrame = imageData;
        pendingFrame = null;
        if (imageData == null || busy.get()) {
            return;
        }
        ImageData imageData2 = this.currentFrame;
        Intrinsics.checkNotNull(imageData2);
        ImageData frame = imageData2;
        Intrinsics.checkNotNullParameter(frame, "frame");
        int width = frame.width;
        int height = frame.height;
        byte[] it = frame.bytes;
        Intrinsics.checkNotNullParameter(it, "bytes");
        final int[] gNum = new int[256];
        for (int index = 0; index < 256; index++) {
            gNum[index] = 0;
        }
        // Classify the frame by how far the average pixel value leans from 128 compared to the spread
        float sum = 0f;
        int[] rgbData = new int[width * height];
        NativeLibrary.YUVtoRBGA(it, width, height, rgbData);
        for (int pixel : rgbData) {
            // The lowest 8 bits of each converted pixel are counted in gNum and summed as a signed
            // offset from 128.
            int gValue = pixel & 255;
            sum += (float) (gValue - 128);
            gNum[gValue] = gNum[gValue] + 1;
        }
        float pixelCount = (float) rgbData.length;
        float average = sum / pixelCount;
        float offset = Math.abs(average);
        float deviation = 0f;
        for (int index = 0; index < 256; index++) {
            deviation += Math.abs(index - 128 - average) * gNum[index];
        }
        // Mean offset divided by mean absolute spread. Example: mean 40 with spread 30 gives 1.33,
        // so 1; mean -10 with spread 30 gives 0.33, so 0. A uniform frame at 168 gives 40/0,
        // infinity, so 1; a uniform frame at 128 gives 0/0, NaN, which fails the test, so 0.
        if ((offset / Math.abs(deviation / pixelCount)) >= 1f) {
            if (average > 0.0f) {
                orientation = 1;
            } else {
                orientation = 2;
            }
        } else {
            orientation = 0;
        }
        byte[] imageBytes = frame.bytes;
        int imageWidth = frame.width;
        int imageHeight = frame.height;
        int imageRotation = frame.userRotation;
        long timestamp = SystemClock.elapsedRealtime();
        // ByteBuffer.wrap shares the frame's array rather than copying it.
        n.p.f.b.a.a inputImage = new n.p.f.b.a.a(ByteBuffer.wrap(Preconditions.checkNotNull(imageBytes)), imageWidth, imageHeight, imageRotation, 17);
        n.p.f.b.a.a.e(17, 2, timestamp, imageHeight, imageWidth, imageBytes.length, imageRotation);

        Intrinsics.checkNotNullExpressionValue(inputImage, "fromByteArray(\n            frame.bytes,\n            frame.mWidth,\n            frame.mHeight,\n            frame.mUserRotation,\n            InputImage.IMAGE_FORMAT_NV21\n        )");
        int width2 = frame.width;
        int height2 = frame.height;
        int rotation = frame.userRotation;
        Intrinsics.checkNotNullParameter(inputImage, "image");
        // Width, height and rotation go to the success listener for the bounds check.
        detector.process(inputImage).addOnSuccessListener(new FaceDetectSuccessListener(this, inputImage, width2, height2, rotation)).addOnFailureListener(new FaceDetectFailureListener(this));
    }

    public interface FaceDetectCallback {
        void onDetect(boolean hasFace, int orientation, int faceType, boolean headTilted);
    }
}
