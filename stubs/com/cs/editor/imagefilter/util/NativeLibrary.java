package com.cs.editor.imagefilter.util;

/**
 * Stand-in for NativeLibrary's native part, libimageutil.so (JNI, built for Android only):
 * converts an NV21 frame to one int per pixel holding the R, G, B, A bytes in that order from the
 * lowest byte up (so the lowest byte is red).
 */
public class NativeLibrary {

    public static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = yuv[y * width + x] & 0xff;
                int uv = frame + (y >> 1) * width + (x & ~1);
                int v = uv < yuv.length ? (yuv[uv] & 0xff) - 128 : 0;
                int u = uv + 1 < yuv.length ? (yuv[uv + 1] & 0xff) - 128 : 0;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344f * u - 0.714f * v);
                int b = clamp(luma + 1.772f * u);
                out[y * width + x] = 0xff << 24 | b << 16 | g << 8 | r;
            }
        }
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
