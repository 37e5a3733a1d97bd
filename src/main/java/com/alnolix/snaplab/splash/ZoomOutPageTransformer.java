/*
 * Shrinks and shifts ViewPager2 pages during a swipe. The page leaving left (position -1 to 0)
 * scales down to no less than 0.8. The page entering from the right (0 to 1) scales to no less
 * than 0.9. Pages farther away are not touched.
 */
package com.alnolix.snaplab.splash;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
    private final float MIN_SCALE = 0.8f;
    private final float MAX_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position <= 0) { // [-1,0]
            // For position -0.5 the scale is max(0.8, 0.5) = 0.8. On a 1000x2000 page that gives
            // vertMargin 200 and horzMargin 100, so translationX = 100 - 200/2 = 0.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(vertMargin / 2 - horzMargin);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else if (position <= 1) { // (0,1]
            // For position 0.5 the scale is 0.9. A 1000x2000 page then gets vertMargin 100 and
            // horzMargin 50, and translationX = 100/2 - 50 = 0.
            float scaleFactor = Math.max(MAX_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(vertMargin / 2 - horzMargin);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}
