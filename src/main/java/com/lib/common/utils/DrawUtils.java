package com.lib.common.utils;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import n.s.a.devinfo.DisplayUtils;

/**
 * Size conversions and text/bitmap helpers over n.s.a.devinfo.DisplayUtils.
 */
public final class DrawUtils {

    private DrawUtils() {
    }

    static void ensureMetrics() {
        if (DisplayUtils.realWidth == -1 || DisplayUtils.screenWidth == -1) {
            DisplayUtils.initDisplayMetrics(AppConstants.getContext());
        }
    }

    public static int dip2px(float dp) {
        ensureMetrics();
        return DisplayUtils.dpToPx(dp);
    }

    public static SpannableStringBuilder highlightText(String text, String wordsToHighlight, int color) {
        return DisplayUtils.highlightText(text, wordsToHighlight, color);
    }

    /**
     * Scales the bitmap down, keeping its ratio, so that it fits in maxWidth x maxHeight; a bitmap
     * that already fits is returned as is.
     */
    public static Bitmap resizeImageMax2Min(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
