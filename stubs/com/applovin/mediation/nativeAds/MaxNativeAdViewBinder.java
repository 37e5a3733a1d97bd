// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here:
// which layout a native ad is drawn with, and the ids of its views.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {
    final int layoutId;
    final int titleId;
    final int bodyId;
    final int mediaId;
    final int optionsId;
    final int ctaId;

    private MaxNativeAdViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        bodyId = b.bodyId;
        mediaId = b.mediaId;
        optionsId = b.optionsId;
        ctaId = b.ctaId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int bodyId;
        private int mediaId;
        private int optionsId;
        private int ctaId;

        public Builder(int layoutId) { this.layoutId = layoutId; }

        public Builder setTitleTextViewId(int id) { titleId = id; return this; }

        public Builder setBodyTextViewId(int id) { bodyId = id; return this; }

        public Builder setMediaContentViewGroupId(int id) { mediaId = id; return this; }

        public Builder setOptionsContentViewGroupId(int id) { optionsId = id; return this; }

        public Builder setCallToActionButtonId(int id) { ctaId = id; return this; }

        public MaxNativeAdViewBinder build() { return new MaxNativeAdViewBinder(this); }
    }
}
