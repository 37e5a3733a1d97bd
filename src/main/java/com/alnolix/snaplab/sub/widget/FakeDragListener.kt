/*
 * Brackets an animation with a ViewPager2 fake drag, which begins when the animator starts and
 * ends when it ends.
 */
package com.alnolix.snaplab.sub.widget

import android.animation.Animator
import androidx.viewpager2.widget.ViewPager2

class FakeDragListener(private val pager: ViewPager2) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        pager.beginFakeDrag()
    }

    /**
     * Ending the fake drag lets the pager settle on a page.
     */
    override fun onAnimationEnd(animation: Animator) {
        pager.endFakeDrag()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
