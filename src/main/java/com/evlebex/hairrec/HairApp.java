/*
 * Keeps one process-wide HairRecognize and forwards model setup and detection to it. Call init
 * first, then initTensor to load the model; initTensor and both detect methods throw
 * IllegalArgumentException while no instance exists.
 */
package com.evlebex.hairrec;

import android.content.Context;
import android.graphics.Bitmap;

public class HairApp {

    private static HairRecognize hairRecognize;

    public static void init(Context context)
    {
        // Checked again inside the lock so that two threads racing through init build only one
        // instance; later calls keep the first context.
        if (hairRecognize == null) {
            synchronized (HairApp.class) {
                if (hairRecognize == null) {
                    hairRecognize      = new HairRecognize(context);
                }
            }
        }
    }

    public static boolean initTensor()
    {
        if(hairRecognize == null)
            throw new IllegalArgumentException("please init()");
        return hairRecognize.initTensor();
    }

    public static float[][][] detect(Bitmap bitmap)
    {
        if(hairRecognize == null)
            throw new IllegalArgumentException("please init()");
        return hairRecognize.detect(bitmap);
    }

    public static float[][][] detect(byte[] value)
    {
        if(hairRecognize == null)
            throw new IllegalArgumentException("please init()");
        return hairRecognize.detect(value);
    }
}
