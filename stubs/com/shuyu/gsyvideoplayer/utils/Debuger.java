package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Stand-in for GSYVideoPlayer's Debuger (io.github.carguo:gsyvideoplayer, not served): the
 * player's debug log switch.
 */
public class Debuger {
    private static boolean sDebug;

    public static void enable() {
        sDebug = true;
    }

    public static void printfError(String log) {
        if (sDebug) Log.e("GSYVideoPlayer", log);
    }
}
