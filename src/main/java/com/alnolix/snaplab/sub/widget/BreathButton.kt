/*
 * Scales a button up and down in a loop to give a breathing effect, using a ValueAnimator whose
 * value is written to both scaleX and scaleY. startBreath sets a flag and starts the animator.
 * Detaching from the window cancels it, and reattaching restarts it while the flag is still set.
 */
package com.alnolix.snaplab.sub.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator

import androidx.appcompat.widget.AppCompatButton

class BreathButton : AppCompatButton {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val updateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        val scale = animation.animatedValue as Float
        scaleX = scale
        scaleY = scale
    }

    /**
     * The default cycle runs 0.95 to 1.05 and back in 1500 ms, so each half takes 750 ms at
     * constant speed, and it repeats until cancelled.
     */
    private var animator = ValueAnimator.ofFloat(0.95f, 1.05f, 0.95f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener(updateListener)
    }

    private var breathing = false

    fun startBreath() {
        breathing = true
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted check keeps an animator that is already running from being restarted
        // mid-cycle.
        if (breathing && !animator.isStarted) {
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    fun setZoomRange(range: Float) {
        // This builds a new animator but does not start it; startBreath or a later attach while
        // breathing starts it. For example, a range of 0.1 gives 0.9 to 1.1 and back.
        animator = ValueAnimator.ofFloat(1 - range, 1 + range, 1 - range).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                val scale = it.animatedValue as Float
                scaleX = scale
                scaleY = scale
            }
        }
    }


    fun setDuration(duration: Long) {
        animator.duration = duration
    }

}
