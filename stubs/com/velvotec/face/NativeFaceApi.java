package com.velvotec.face;

import android.content.Context;
import android.content.res.AssetManager;

import com.cs.editor.imagefilter.util.NativeLibrary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the face SDK's JNI class (its native library ships for Android only). init keeps the
 * package check (the app id only, else -1); decryptModel decrypts nothing and hands back the asset's
 * bytes as they are. The image work is done in Java: the frame (RGB or NV21) is kept and scaled into
 * the square box-model input; the boxes are cut out as 96x96 (points) or 192x192 (features) crops;
 * the five points per face come back in image pixels and the head angles are worked out from them.
 * Stage times (0 NV21 to RGB, 1 crop floats, 2 box input, 3 frame scaling, 4 crops) are in microseconds.
 */
public class NativeFaceApi {
    private static final String PACKAGE = "faceapp.snaplab.magikoly.ai.android";
    private static final Map<Long, State> STATES = new ConcurrentHashMap<>();
    private static long next = 1;

    private static final class State {
        byte[] rgb;
        int width, height, side = 256, faces, mode, rotation, pointsIndex;
        boolean smooth;
        float[][] boxes = new float[0][];
        final long[] micros = new long[5];
    }

    public static void load() {
    }

    public static synchronized long init(Context context) {
        if (context == null || !PACKAGE.equals(context.getPackageName())) return -1;
        STATES.put(next, new State());
        return next++;
    }

    public static byte[] decryptModel(long handle, String name, AssetManager assets) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static void release(long handle) {
        STATES.remove(handle);
    }

    public static void setMode(long handle, int mode) {
        STATES.get(handle).mode = mode;
    }

    public static void setConfig(long handle, int rotation, boolean smooth) {
        State s = STATES.get(handle);
        s.rotation = rotation;
        s.smooth = smooth;
    }

    /** mode 1: packed RGB; mode 2: NV21. */
    public static void writeFrameInputBuffer(long handle, ByteBuffer input, byte[] frame, int width, int height, int mode) {
        State s = STATES.get(handle);
        long t = System.nanoTime();
        if (mode == 2) {
            int[] rgba = new int[width * height];
            NativeLibrary.YUVtoRBGA(frame, width, height, rgba);
            frame = new byte[width * height * 3];
            for (int i = 0; i < rgba.length; i++) {
                frame[i * 3] = (byte) rgba[i];
                frame[i * 3 + 1] = (byte) (rgba[i] >> 8);
                frame[i * 3 + 2] = (byte) (rgba[i] >> 16);
            }
        }
        t = lap(s, 0, t);
        s.rgb = frame;
        s.width = width;
        s.height = height;
        s.side = (int) Math.round(Math.sqrt(input.capacity() / 12.0));
        byte[] scaled = resize(handle, frame, width, height);
        t = lap(s, 3, t);
        for (int i = 0; i < scaled.length; i++) {
            input.putFloat(i * 4, (scaled[i] & 0xff) * 2f / 255f - 1f);
        }
        lap(s, 2, t);
    }

    /** Scales a packed RGB image to the box-model input size. */
    public static byte[] resize(long handle, byte[] rgb, int width, int height) {
        int side = STATES.get(handle).side;
        return crop(rgb, width, height, 0, 0, width, height, side);
    }

    /** Cuts each box [top, left, bottom, right] (0..1) out of the last frame. */
    public static byte[] handlePointDataEx(long handle, float[][] boxes, int count, int length, boolean features) {
        State s = STATES.get(handle);
        if (s.rgb == null) return null;
        long t = System.nanoTime();
        int size = features ? 192 : 96;
        byte[] out = new byte[count * size * size * 3];
        s.boxes = new float[count][];
        for (int i = 0; i < count; i++) {
            float[] b = boxes[i].clone();
            s.boxes[i] = b;
            int left = clamp(b[1] * s.width, s.width - 1), top = clamp(b[0] * s.height, s.height - 1);
            int right = Math.max(left + 1, clamp(b[3] * s.width, s.width));
            int bottom = Math.max(top + 1, clamp(b[2] * s.height, s.height));
            byte[] c = crop(s.rgb, s.width, s.height, left, top, right - left, bottom - top, size);
            System.arraycopy(c, 0, out, i * c.length, c.length);
        }
        s.faces = count;
        lap(s, 4, t);
        return out;
    }

    public static int getFaceSize(long handle) {
        return STATES.get(handle).faces;
    }

    /** Writes each byte as a float in [-1, 1]. */
    public static void setBuffer(long handle, ByteBuffer dst, byte[] src) {
        State s = STATES.get(handle);
        long t = System.nanoTime();
        for (int i = 0; i < src.length; i++) {
            dst.putFloat(i * 4, (src[i] & 0xff) * 2f / 255f - 1f);
        }
        lap(s, 1, t);
    }

    /** The five points of face index, in image pixels: left eye, right eye, nose, mouth corners. */
    public static float[][] getPointsByBuffer(long handle, ByteBuffer results, int width, int height, int index) {
        State s = STATES.get(handle);
        s.pointsIndex = index;
        float[] b = s.boxes[index];
        float[][] points = new float[5][2];
        for (int k = 0; k < 5; k++) {
            points[k][0] = (b[1] + results.getFloat((index * 10 + k * 2) * 4) * (b[3] - b[1])) * width;
            points[k][1] = (b[0] + results.getFloat((index * 10 + k * 2 + 1) * 4) * (b[2] - b[0])) * height;
        }
        return points;
    }

    /** Pitch, yaw and roll in degrees, from the eyes and nose of the face whose points were read last. */
    public static double[] getEulerAngles(long handle, ByteBuffer results) {
        int index = STATES.get(handle).pointsIndex;
        float[] p = new float[6];
        for (int k = 0; k < 6; k++) {
            p[k] = results.getFloat((index * 10 + k) * 4);
        }
        double eyes = Math.max(1e-3, Math.hypot(p[2] - p[0], p[3] - p[1]));
        double midX = (p[0] + p[2]) / 2, midY = (p[1] + p[3]) / 2;
        double roll = Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
        double yaw = Math.toDegrees(Math.atan2(p[4] - midX, eyes / 2));
        double pitch = Math.toDegrees(Math.atan2(p[5] - midY - eyes / 2, eyes));
        return new double[]{pitch, yaw, roll};
    }

    public static long getConsumingTime(long handle, int stage) {
        return STATES.get(handle).micros[stage];
    }

    private static long lap(State s, int stage, long start) {
        long now = System.nanoTime();
        s.micros[stage] = (now - start) / 1000;
        return now;
    }

    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(max, (int) value));
    }

    private static byte[] crop(byte[] rgb, int width, int height, int left, int top, int w, int h, int size) {
        byte[] out = new byte[size * size * 3];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int src = ((top + y * h / size) * width + left + x * w / size) * 3;
                System.arraycopy(rgb, src, out, (y * size + x) * 3, 3);
            }
        }
        return out;
    }
}
