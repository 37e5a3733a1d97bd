// Stand-in for ML Kit's Face (com.google.mlkit:face-detection is not served here): a face found by
// FaceDetector's stand-in, with its box, head yaw and (in contour mode) its contours.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import java.util.Map;

public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleY;
    private final Map<Integer, FaceContour> contours;

    Face(Rect boundingBox, float headEulerAngleY, Map<Integer, FaceContour> contours) {
        this.boundingBox = boundingBox;
        this.headEulerAngleY = headEulerAngleY;
        this.contours = contours;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    /** Null when the detector did not run in contour mode. */
    public FaceContour getContour(int contourType) {
        return contours.get(contourType);
    }
}
