/*
 * Scales neighbouring ViewPager2 pages down as they move away from the centre, and shifts them
 * sideways to tighten the gap that the shrinking leaves.
 */
package com.alnolix.snaplab.splash

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ZoomOutPageTransformer : ViewPager2.PageTransformer {

    private val MIN_SCALE = 0.8f
    private val MAX_SCALE = 0.9f

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height
        // Off-screen pages keep whatever transform they last received.
        if (position < -1 || position > 1) {
            return
        }
        val scaleFactor =
            if (position <= 0) {
                // Pages on the left shrink to as little as 0.8 and pages on the right to 0.9; at
                // position -0.5, max(0.8, 0.5) gives 0.8.
                MIN_SCALE.coerceAtLeast(1 - abs(position))
            } else {
                MAX_SCALE.coerceAtLeast(1 - abs(position))
            }
        val vertMargin = pageHeight * (1 - scaleFactor) / 2
        val horzMargin = pageWidth * (1 - scaleFactor) / 2
        if (position < 0) {
            // For a 1000x2000 page at scale 0.8, horzMargin 100 minus vertMargin/2 100 gives
            // translationX 0.
            view.translationX = horzMargin - vertMargin / 2
        } else {
            view.translationX = -horzMargin + vertMargin / 2
        }
        view.scaleX = scaleFactor
        view.scaleY = scaleFactor
    }
}
