/*
 * Loads the imageutil native library when the class initializes, before any call to its native
 * method.
 */
package com.cs.editor.imagefilter.util;

public class NativeLibrary {

    static {
        System.loadLibrary("imageutil");
    }

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
