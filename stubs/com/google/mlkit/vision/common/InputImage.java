// Stand-in for ML Kit's InputImage (com.google.mlkit:face-detection is not served here): holds the
// luminance plane of the picture that the face-detection stand-in reads.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    final byte[] luma;
    final int width;
    final int height;
    final int rotation;

    private InputImage(byte[] luma, int width, int height, int rotation) {
        this.luma = luma;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /** NV21 (and YV12) frames start with the full-size Y plane: that is all the detector reads. */
    public static InputImage fromByteArray(byte[] bytes, int width, int height, int rotation, int format) {
        if (bytes == null || bytes.length < width * height) {
            throw new IllegalArgumentException("image data too short for " + width + "x" + height);
        }
        return new InputImage(bytes, width, height, rotation);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotation) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            y[i] = (byte) ((((c >> 16) & 0xff) * 77 + ((c >> 8) & 0xff) * 150 + (c & 0xff) * 29) >> 8);
        }
        return new InputImage(y, w, h, rotation);
    }

    /** Width of the upright image (rotation applied). */
    public int getWidth() {
        return rotation == 90 || rotation == 270 ? height : width;
    }

    public int getHeight() {
        return rotation == 90 || rotation == 270 ? width : height;
    }

    /** Luminance at an upright coordinate. */
    public int lumaAt(int x, int y) {
        int sx = x, sy = y;
        if (rotation == 90) { sx = y; sy = height - 1 - x; }
        else if (rotation == 180) { sx = width - 1 - x; sy = height - 1 - y; }
        else if (rotation == 270) { sx = width - 1 - y; sy = x; }
        return luma[sy * width + sx] & 0xff;
    }
}
