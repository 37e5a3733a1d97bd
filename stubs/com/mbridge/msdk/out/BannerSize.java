// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// a banner size: its type and, for a custom size, width and height.
package com.mbridge.msdk.out;

public class BannerSize {
    private final int type;
    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
