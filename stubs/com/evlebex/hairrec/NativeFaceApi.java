package com.evlebex.hairrec;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the hair SDK's JNI class (its native library ships for Android only). init keeps the
 * package check (the app id only, else -1); decryptModel decrypts nothing and hands back the asset's
 * bytes as they are; resize scales an RGB image to 224x224; writeFrameInputBuffer writes 224x224 RGB
 * bytes as floats in [-1, 1].
 */
public class NativeFaceApi {
    private static final String PACKAGE = "faceapp.snaplab.magikoly.ai.android";
    private static final int SIZE = 224;
    private static long next = 1;

    public static void load() {
    }

    public static synchronized long init(Context context) {
        return context != null && PACKAGE.equals(context.getPackageName()) ? next++ : -1;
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

    public static void writeFrameInputBuffer(long handle, ByteBuffer input, byte[] rgb) {
        for (int i = 0; i < SIZE * SIZE * 3; i++) {
            input.putFloat(i * 4, (rgb[i] & 0xff) * 2f / 255f - 1f);
        }
    }

    public static byte[] resize(long handle, byte[] rgb, int width, int height) {
        byte[] out = new byte[SIZE * SIZE * 3];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int src = ((y * height / SIZE) * width + x * width / SIZE) * 3;
                System.arraycopy(rgb, src, out, (y * SIZE + x) * 3, 3);
            }
        }
        return out;
    }
}
