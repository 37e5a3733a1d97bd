package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoType (io.github.carguo:gsyvideoplayer, not served): the
 * process-wide show (scale) type and render type.
 */
public class GSYVideoType {
    private static int sShowType;
    private static int sRenderType;

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getShowType() {
        return sShowType;
    }

    public static void setRenderType(int type) {
        sRenderType = type;
    }

    public static int getRenderType() {
        return sRenderType;
    }
}
