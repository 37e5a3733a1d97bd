/*
 * Shows a loaded photo with overlays and runs two scan effects on top of it. The inflated layout
 * supplies a preview image, a HairFlashView, a MultipleFaceView and two Lottie views, and the
 * setters only hand LiveData and the function id to those children. loadImage decodes the URL with
 * Glide, shows the bitmap, and then gives HairFlashView the preview's image matrix so its mask
 * lines up with the picture. The scan effect is a loop of the two Lottie halves, kept going by
 * their end listeners while the animating flag is true. The key-point effect is delegated to
 * HairFlashView.
 */
package com.alnolix.snaplab.effect.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alnolix.snaplab.R
import com.velvotec.bean.FaceFeatures

class HairAnalysisView : FrameLayout {
    private lateinit var hairFlashView: HairFlashView
    private lateinit var multipleFaceView: MultipleFaceView
    private lateinit var ivPreview: ImageView
    private lateinit var animationViewUp: LottieAnimationView
    private lateinit var animationViewDown: LottieAnimationView
    private lateinit var upScanListener: Animator.AnimatorListener
    private lateinit var downScanListener: Animator.AnimatorListener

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
        // Inflating with this view as the parent attaches the layout's children directly to it,
        // and the findViewById lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.layout_hair_analysis_view, this)
        hairFlashView = findViewById(R.id.hair_flash_view)
        multipleFaceView = findViewById(R.id.multiple_faces_view)
        ivPreview = findViewById(R.id.iv_preview)
        animationViewUp = findViewById(R.id.animation_view_up_scan)
        animationViewDown = findViewById(R.id.animation_view_down_scan)
        // The up and down scan animations hand over to each other while scanning is active
        upScanListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // The finished half is hidden before the flag is checked, so after a stop both halves
            // end up invisible.
            override fun onAnimationEnd(animation: Animator) {
                animationViewUp.visibility = INVISIBLE
                if (animating) {
                    animationViewDown.visibility = VISIBLE
                    animationViewDown.playAnimation()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        }
        animationViewUp.addAnimatorListener(upScanListener)
        downScanListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                animationViewDown.visibility = INVISIBLE
                if (animating) {
                    animationViewUp.visibility = VISIBLE
                    animationViewUp.playAnimation()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        }
        animationViewDown.addAnimatorListener(downScanListener)
    }

    fun setStatusLiveData(animEnd: MutableLiveData<Boolean>) {
        hairFlashView.animEnd = animEnd
    }

    fun setFuncId(id: Int) {
        hairFlashView.funcID = id
    }

    fun setSelectFaceLiveData(selectLive: MutableLiveData<Int>) {
        multipleFaceView.selectFaceLiveData = selectLive
    }

    /**
     * Both end listeners and startScanAnimation read this flag, and only startScanAnimation and
     * stopScanAnimation change it, so clearing it is what breaks the up/down loop.
     */
    private var animating = false

    /**
     * Both Glide caches are bypassed, so every call decodes the image again from imageUrl. Only
     * onResourceReady invokes the callback, so a load that fails never reaches it.
     */
    fun loadImage(imageUrl: String, callback: (Bitmap) -> Unit) {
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
                        ivPreview.setImageBitmap(resource)
                        // This is posted so the matrix is read after the view has handled the new
                        // bitmap. The callback below therefore runs before HairFlashView has its
                        // mask, and a key-point flash started from the callback draws nothing
                        // until this posted call has set the mask.
                        ivPreview.post {
                            hairFlashView.setSourceBitmap(ivPreview.imageMatrix, resource)
                        }
                        callback(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        } catch (e: Exception) {
        }
    }

    fun startScanAnimation() {
        animating = true
        // Calling again while either half is playing does not restart the scan.
        if (animationViewUp.isAnimating() || animationViewDown.isAnimating()) {
            return
        }
        animationViewUp.visibility = VISIBLE
        animationViewUp.playAnimation()
    }

    fun stopScanAnimation() {
        // The flag is cleared first so that an end callback from either half does not start the
        // other half again.
        animating = false
        animationViewUp.cancelAnimation()
        animationViewDown.cancelAnimation()
        animationViewUp.visibility = INVISIBLE
        animationViewDown.visibility = INVISIBLE
    }

    fun startKeyPointAnimation() {
        hairFlashView.startAnimation()
    }

    fun setFaceCoord(
        width: Int,
        facecoord: Array<FaceFeatures>
    ) {
        // Face coordinates are mapped with the same image matrix as the shown bitmap, and width is
        // passed through unchanged.
        multipleFaceView.setFaceCoord(ivPreview.imageMatrix, width, facecoord)
    }

    fun stopKeyPointAnimation() {
        hairFlashView.stopAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding keeps each listener registered only once, including on the first
        // attach, when init has already added it.
        animationViewUp.removeAnimatorListener(upScanListener)
        animationViewUp.addAnimatorListener(upScanListener)
        animationViewDown.removeAnimatorListener(downScanListener)
        animationViewDown.addAnimatorListener(downScanListener)
    }

    override fun onDetachedFromWindow() {
        // The listeners are added again in onAttachedToWindow, so a view that is attached again
        // keeps alternating its scan halves.
        animationViewUp.removeAllAnimatorListeners()
        animationViewDown.removeAllAnimatorListeners()
        super.onDetachedFromWindow()
    }
}
