// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// an image of a feed ad, by URL.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) { this.imageUrl = imageUrl; }

    public String getImageUrl() { return imageUrl; }

    public boolean isValid() { return imageUrl != null && !imageUrl.isEmpty(); }
}
