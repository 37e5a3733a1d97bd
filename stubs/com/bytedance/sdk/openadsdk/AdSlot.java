// Stand-in for Pangle (com.pangle.global:ads-sdk, TT* API), not served here:
// what to load: the code id, sizes and count.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final int imgWidth;
    private final int imgHeight;
    private final float expressWidth;
    private final float expressHeight;
    private final int adCount;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        imgWidth = b.imgWidth;
        imgHeight = b.imgHeight;
        expressWidth = b.expressWidth;
        expressHeight = b.expressHeight;
        adCount = b.adCount;
    }

    public String getCodeId() { return codeId; }

    public int getImgAcceptedWidth() { return imgWidth; }

    public int getImgAcceptedHeight() { return imgHeight; }

    public float getExpressViewAcceptedWidth() { return expressWidth; }

    public float getExpressViewAcceptedHeight() { return expressHeight; }

    public int getAdCount() { return adCount; }

    public static class Builder {
        private String codeId;
        private int imgWidth;
        private int imgHeight;
        private float expressWidth;
        private float expressHeight;
        private int adCount = 1;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }

        public Builder setImageAcceptedSize(int width, int height) { imgWidth = width; imgHeight = height; return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) { expressWidth = width; expressHeight = height; return this; }

        public Builder setAdCount(int count) { adCount = count; return this; }

        public AdSlot build() { return new AdSlot(this); }
    }
}
