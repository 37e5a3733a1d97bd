// Stand-in for ML Kit's FaceDetection entry point (com.google.mlkit:face-detection is not served here).
package com.google.mlkit.vision.face;

public class FaceDetection {
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
