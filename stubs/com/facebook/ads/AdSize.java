// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), not served here:
// banner heights in dp.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);
    private final int height;

    private AdSize(int height) { this.height = height; }

    public int getHeight() { return height; }
}
