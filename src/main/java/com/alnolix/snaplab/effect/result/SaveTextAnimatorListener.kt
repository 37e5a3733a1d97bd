/*
 * Two animator listeners reveal a result screen's save text once an animation ends: one for the
 * cartoon result fragment, one for the style-mix result fragment. Only the end callback acts.
 */
package com.alnolix.snaplab.effect.result

import android.animation.Animator
import android.view.View

class SaveTextAnimatorListener(private val fragment:CartoonResultFragment) : Animator.AnimatorListener{


    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // Skips the change when the fragment is no longer attached, since its view binding may be
        // gone by the time the animation ends.
        if (fragment.isAdded && !fragment.isDetached) {
            fragment.binding.saveText.visibility = View.VISIBLE
        }

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}

class StyleMixSaveTextAnimatorListener(val fragment: StyleMixResultFragment) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Same attachment guard as the cartoon listener.
        if (fragment.isAdded && !fragment.isDetached) {
            fragment.binding.saveText.visibility = View.VISIBLE
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
