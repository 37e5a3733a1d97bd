package com.alnolix.snaplab.ext

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat

/**
 * Tells when a view becomes visible or hidden on screen (joined from app/view/visibility).
 */
class VisibilityExt {

    companion object {
        /** Marks a view as bound, so its listeners are registered once. */
        private const val TAG_BOUND = 112828121
        /** The last visibility reported for the view. */
        private const val TAG_VISIBLE = -208931566

        private fun View.isShownOnScreen() =
            ViewCompat.isAttachedToWindow(this) && visibility == View.VISIBLE && getLocalVisibleRect(Rect())

        /**
         * Calls block with the view and its visibility after layouts, scrolls (when needScroll) and
         * window focus changes, only when it differs from the last one reported (with nothing
         * reported yet, only a visible view is). The listeners are removed after the view detaches.
         */
        fun View.onVisibilityChange(
            viewGroups: List<ViewGroup>? = emptyList(),
            needScroll: Boolean = true,
            block: (View, Boolean) -> Unit
        ) {
            if (getTag(TAG_BOUND) == true) return
            val view = this
            val checkVisibility = {
                val last = view.getTag(TAG_VISIBLE) as? Boolean
                val visible = view.isShownOnScreen()
                if (if (last == null) visible else last != visible) {
                    block(view, visible)
                    view.setTag(TAG_VISIBLE, visible)
                }
            }
            val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { checkVisibility() }
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            val scrollListener = if (needScroll) {
                ViewTreeObserver.OnScrollChangedListener { checkVisibility() }
                    .also { viewTreeObserver.addOnScrollChangedListener(it) }
            } else null
            // Regaining focus reports the actual state; losing it reports hidden if visible was last.
            val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
                val last = view.getTag(TAG_VISIBLE) as? Boolean
                val visible = if (hasFocus) view.isShownOnScreen() else false
                if ((hasFocus && last != visible) || (!hasFocus && last == true)) {
                    block(view, visible)
                    view.setTag(TAG_VISIBLE, visible)
                }
            }
            viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    // Posted, so the observer isn't changed while it dispatches the detach.
                    val observer = view.viewTreeObserver
                    view.post {
                        if (observer.isAlive) {
                            observer.removeOnGlobalLayoutListener(layoutListener)
                            observer.removeOnWindowFocusChangeListener(focusListener)
                            scrollListener?.let { observer.removeOnScrollChangedListener(it) }
                        }
                        viewGroups?.forEach { it.setOnHierarchyChangeListener(null) }
                    }
                    view.removeOnAttachStateChangeListener(this)
                }
            })
            setTag(TAG_BOUND, true)
        }

        @JvmName("onVisibilityChangeOf")
        fun onVisibilityChange(
            view: View,
            viewGroups: List<ViewGroup>?,
            needScroll: Boolean,
            block: (View, Boolean) -> Unit
        ) = view.onVisibilityChange(viewGroups, needScroll, block)
    }
}
