/*
 * Shows a loaded image under a face key point overlay, with two scan animations that take turns
 * playing over it. loadImage fetches the bitmap through Glide without using any cache and hands it
 * first to the overlay, then to the caller, then to the preview. The scan loop is driven by the
 * animating flag, which the start and stop methods write and the two end listeners read to decide
 * whether the other animation should play next. The key point calls only pass through to the
 * overlay.
 */
package com.alnolix.snaplab.effect.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alnolix.snaplab.R
import com.google.mlkit.vision.face.Face

class FaceAnalysisView : FrameLayout {

    private lateinit var faceKeyPointView: FaceKeyPointView
    private lateinit var ivPreview: ImageView
    private lateinit var animationViewUp: LottieAnimationView
    private lateinit var animationViewDown: LottieAnimationView

    /**
     * True while the scan loop should keep going; each end listener checks it before starting the
     * other animation, so clearing it ends the loop after the current animation finishes.
     */
    private var animating = false

    private lateinit var upListener: Animator.AnimatorListener
    private lateinit var downListener: Animator.AnimatorListener

    /**
     * Every constructor calls init, so the layout is inflated and the four child views and both
     * listeners are set up whichever way the view is created.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_face_analysis_view, this)
        faceKeyPointView = findViewById(R.id.face_key_point_view)
        ivPreview = findViewById(R.id.iv_preview)
        animationViewUp = findViewById(R.id.animation_view_up_scan)
        animationViewDown = findViewById(R.id.animation_view_down_scan)

        // While scanning, the up and down scan animations hand over to each other in turn.
        upListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animationViewUp.setVisibility(View.INVISIBLE)
                if (animating) {
                    animationViewDown.setVisibility(View.VISIBLE)
                    animationViewDown.playAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        }
        animationViewUp.addAnimatorListener(upListener)

        downListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                animationViewDown.setVisibility(View.INVISIBLE)
                if (animating) {
                    animationViewUp.setVisibility(View.VISIBLE)
                    animationViewUp.playAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        }
        animationViewDown.addAnimatorListener(downListener)
    }

    /**
     * Passes the caller's LiveData through to the overlay unchanged; this view never reads or
     * writes it.
     */
    fun setStatusLiveData(animEnd: MutableLiveData<Boolean>) {
        faceKeyPointView.animEnd = animEnd
    }

    /**
     * On success the overlay gets the bitmap before callback runs, and the preview is set last.
     * There is no failure handler and any exception is swallowed, so callback is never called when
     * loading fails.
     */
    fun loadImage(
        imageUrl: String,
        callback: ((bitmap: Bitmap) -> Unit)
    ) {
        try {
            Glide.with(ivPreview)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(imageUrl)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        faceKeyPointView.setSourceBitmap(resource)
                        callback(resource)
                        ivPreview.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        } catch (_: Exception) {
        }
    }

    /**
     * The flag is set before the check, so a second call while a scan is playing only keeps the
     * loop alive. It does not start a parallel animation. For example, calling it twice leaves
     * just one of the two animations running.
     */
    fun startScanAnimation() {
        animating = true
        if (animationViewUp.isAnimating || animationViewDown.isAnimating) return
        animationViewUp.setVisibility(View.VISIBLE)
        animationViewUp.playAnimation()
    }

    /**
     * The flag is cleared before the cancel calls, so any end callback that still arrives will not
     * start the other animation. Both views are then hidden so that no frame stays visible.
     */
    fun stopScanAnimation() {
        animating = false
        animationViewUp.cancelAnimation()
        animationViewDown.cancelAnimation()
        animationViewUp.setVisibility(View.INVISIBLE)
        animationViewDown.setVisibility(View.INVISIBLE)
    }

    /**
     * The key point animation is independent of the scan loop and may run alongside it.
     */
    fun startKeyPointAnimation(face: Face) {
        faceKeyPointView.startAnimation(face)
    }

    fun stopKeyPointAnimation() {
        faceKeyPointView.stopAnimation()
    }

    /**
     * Removing before adding keeps each listener registered only once. This matters because init
     * has already added them before the first attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animationViewUp.removeAnimatorListener(upListener)
        animationViewUp.addAnimatorListener(upListener)
        animationViewDown.removeAnimatorListener(downListener)
        animationViewDown.addAnimatorListener(downListener)
    }

    override fun onDetachedFromWindow() {
        // The listeners are removed here and added again when the view is attached again.
        animationViewUp.removeAllAnimatorListeners()
        animationViewDown.removeAllAnimatorListeners()
        super.onDetachedFromWindow()
    }
}
