/*
 * Reports a hold of 800 ms as a long press, and every up or cancel as a release, to an optional
 * listener. dispatchTouchEvent posts a delayed runnable on down and removes it on up or cancel, so
 * a shorter touch never reaches onLongPress.
 */
package com.alnolix.snaplab.effect.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class LongPressImageView : AppCompatImageView {
    private var longPressListener: LongPressListener? = null

    fun setLongPressListener(listener: LongPressListener?) {
        longPressListener = listener
    }

    /**
     * This is kept as one instance so removeCallbacks can find the same runnable that was posted.
     */
    private val longPressRunnable = Runnable {
        longPressListener?.onLongPress()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                handler.postDelayed(longPressRunnable, 800)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                handler.removeCallbacks(longPressRunnable)
                longPressListener?.onRelease()
            }
        }
        // The superclass is never called and every event is claimed. The view's normal click and
        // touch handling therefore does not run, and moves do not cancel the long press.
        return true
    }

    interface LongPressListener {
        fun onLongPress()
        fun onRelease()
    }
}
