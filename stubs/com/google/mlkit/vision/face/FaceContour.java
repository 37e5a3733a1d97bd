// Stand-in for ML Kit's FaceContour (com.google.mlkit:face-detection is not served here).
package com.google.mlkit.vision.face;

import android.graphics.PointF;

import java.util.List;

/**
 * Only nine contour types are declared; the real class also defines eyebrow bottoms, inner lips
 * and cheeks.
 */
public class FaceContour {
    public static final int FACE = 1;
    public static final int LEFT_EYEBROW_TOP = 2;
    public static final int RIGHT_EYEBROW_TOP = 4;
    public static final int LEFT_EYE = 6;
    public static final int RIGHT_EYE = 7;
    public static final int UPPER_LIP_TOP = 8;
    public static final int LOWER_LIP_BOTTOM = 11;
    public static final int NOSE_BRIDGE = 12;
    public static final int NOSE_BOTTOM = 13;

    private final int type;
    private final List<PointF> points;

    FaceContour(int type, List<PointF> points) {
        this.type = type;
        this.points = points;
    }

    public int getFaceContourType() {
        return type;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
