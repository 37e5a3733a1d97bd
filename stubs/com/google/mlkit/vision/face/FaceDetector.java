// Stand-in for ML Kit's FaceDetector (com.google.mlkit:face-detection is not served here). No model:
// it computes one face from the picture's luminance. Pixels that stand out from the mean of the
// border (by more than 24 levels) are the subject; their bounding box is the face, unless they cover
// under 1% of the picture (then: no face). The yaw is the left/right brightness imbalance of the box,
// and in contour mode the contours are laid out in the box's proportions.
package com.google.mlkit.vision.face;

import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceDetector implements Closeable {
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        return Task.call(() -> detect(image));
    }

    @Override
    public void close() {
    }

    List<Face> detect(InputImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int step = Math.max(1, Math.max(w, h) / 200);
        long sum = 0;
        int n = 0;
        for (int x = 0; x < w; x += step) {
            sum += image.lumaAt(x, 0) + image.lumaAt(x, h - 1);
            n += 2;
        }
        for (int y = 0; y < h; y += step) {
            sum += image.lumaAt(0, y) + image.lumaAt(w - 1, y);
            n += 2;
        }
        int bg = (int) (sum / Math.max(1, n));
        int left = w, top = h, right = -1, bottom = -1, count = 0, total = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                total++;
                if (Math.abs(image.lumaAt(x, y) - bg) > 24) {
                    count++;
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (count * 100 < total) return Collections.emptyList();
        Rect box = new Rect(left, top, Math.min(w, right + step), Math.min(h, bottom + step));
        long l = 0, r = 0;
        int cx = box.centerX();
        for (int y = box.top; y < box.bottom; y += step) {
            for (int x = box.left; x < box.right; x += step) {
                if (x < cx) l += image.lumaAt(x, y); else r += image.lumaAt(x, y);
            }
        }
        float yaw = (l + r) == 0 ? 0f : 45f * (l - r) / (float) (l + r);
        Map<Integer, FaceContour> contours = new HashMap<>();
        if (options.contourMode == FaceDetectorOptions.CONTOUR_MODE_ALL) {
            contours.put(FaceContour.FACE, ellipse(FaceContour.FACE, box, 0.5f, 0.5f, 0.5f, 0.5f, 36));
            contours.put(FaceContour.LEFT_EYE, ellipse(FaceContour.LEFT_EYE, box, 0.32f, 0.4f, 0.09f, 0.04f, 16));
            contours.put(FaceContour.RIGHT_EYE, ellipse(FaceContour.RIGHT_EYE, box, 0.68f, 0.4f, 0.09f, 0.04f, 16));
            contours.put(FaceContour.LEFT_EYEBROW_TOP, line(FaceContour.LEFT_EYEBROW_TOP, box, 0.2f, 0.3f, 0.42f, 0.28f, 5));
            contours.put(FaceContour.RIGHT_EYEBROW_TOP, line(FaceContour.RIGHT_EYEBROW_TOP, box, 0.58f, 0.28f, 0.8f, 0.3f, 5));
            contours.put(FaceContour.NOSE_BRIDGE, line(FaceContour.NOSE_BRIDGE, box, 0.5f, 0.4f, 0.5f, 0.58f, 2));
            contours.put(FaceContour.NOSE_BOTTOM, line(FaceContour.NOSE_BOTTOM, box, 0.42f, 0.63f, 0.58f, 0.63f, 3));
            contours.put(FaceContour.UPPER_LIP_TOP, line(FaceContour.UPPER_LIP_TOP, box, 0.35f, 0.74f, 0.65f, 0.74f, 11));
            contours.put(FaceContour.LOWER_LIP_BOTTOM, line(FaceContour.LOWER_LIP_BOTTOM, box, 0.65f, 0.82f, 0.35f, 0.82f, 9));
        }
        List<Face> faces = new ArrayList<>();
        // At most one face is ever returned, while the real detector returns every face it finds
        // when not in contour mode.
        faces.add(new Face(box, yaw, contours));
        return faces;
    }

    private static PointF at(Rect box, float fx, float fy) {
        return new PointF(box.left + fx * box.width(), box.top + fy * box.height());
    }

    private static FaceContour ellipse(int type, Rect box, float cx, float cy, float rx, float ry, int count) {
        List<PointF> pts = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            double a = -Math.PI / 2 + 2 * Math.PI * i / count;
            pts.add(at(box, cx + rx * (float) Math.cos(a), cy + ry * (float) Math.sin(a)));
        }
        return new FaceContour(type, pts);
    }

    private static FaceContour line(int type, Rect box, float x0, float y0, float x1, float y1, int count) {
        List<PointF> pts = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            float t = count == 1 ? 0f : i / (float) (count - 1);
            pts.add(at(box, x0 + (x1 - x0) * t, y0 + (y1 - y0) * t));
        }
        return new FaceContour(type, pts);
    }
}
