/*
 * Pulses a tinted mask over the preview image for about two seconds and then reports the end.
 * setSourceBitmap stores the preview's image matrix and asks HairAnalysisHelper for a mask of the
 * bitmap, and startAnimation records the start time and triggers a draw. Each onDraw paints the
 * mask with the current alpha, computes the alpha for the next frame from the elapsed time and
 * invalidates again, so the view redraws itself until 2000 ms have passed. stopAnimation then sets
 * animEnd to true. The STYLE_BEARD function id ends the flash on its first draw without painting.
 */
package com.alnolix.snaplab.effect.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.alnolix.snaplab.effect.FunId
import com.alnolix.snaplab.effect.analysis.HairAnalysisHelper

class HairFlashView : View {
    /**
     * These fields are set only by setSourceBitmap, together with the mask. onDraw reads the
     * matrix only when a mask exists, so drawing before that call does not touch the uninitialised
     * fields.
     */
    lateinit var srcImageBitmap: Bitmap
    lateinit var srcImageMatrix: Matrix
    var playAnimation = false
    var startTime = 0L
    var maskImageBitmap: Bitmap? = null
    var animEnd: MutableLiveData<Boolean>? = null
    var funcID: Int = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    lateinit var mCanvasPaint: Paint

    /**
     * Paint alpha for the mask, separate from the View's own float alpha. The keyframes in onDraw
     * keep it between 0 and 128.
     */
    private var alpha = 255

    fun getAlpha_2(): Int {
        return alpha
    }

    fun setAlpha(alpha: Int) {
        this.alpha = alpha
    }

    fun setSourceBitmap(matrix: Matrix, bitmap: Bitmap) {
        this.srcImageMatrix = matrix
        this.srcImageBitmap = bitmap
        this.maskImageBitmap = HairAnalysisHelper().getMask(srcImageBitmap)
    }

    fun initView() {
        mCanvasPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // SRC_IN keeps each mask pixel's alpha but replaces its colour, so the mask shows as one
        // solid-coloured shape.
        val colorFilter: ColorFilter = PorterDuffColorFilter(Color.parseColor("#FF619D2D"), PorterDuff.Mode.SRC_IN)
        mCanvasPaint.colorFilter = colorFilter
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!playAnimation) {
            return
        }
        if (funcID == FunId.STYLE_BEARD) {
            // Nothing is drawn and no further frame is requested, so animEnd is set on the very
            // first draw.
            stopAnimation()
        } else {
            // The alpha used here was computed on the previous frame, so the first frame after
            // startAnimation uses 0.
            mCanvasPaint.alpha = alpha
            maskImageBitmap?.let {
                canvas.drawBitmap(it, srcImageMatrix, mCanvasPaint)
            }
            // Mask alpha keyframes over the 2 second flash
            val progress = System.currentTimeMillis() - startTime
            // Boundaries such as 200 or 500 match two ranges, and the first one wins. Progress 350
            // gives 128*150/300 = 64, progress 500 gives 128 and 767 gives 0. The mask therefore
            // peaks at 500, 1067 and 1700 ms and fades out at 767, 1367 and 2000 ms. Past 2000 no
            // branch matches, and alpha keeps its last value.
            when {
                0 <= progress && progress < 201 -> {
                    alpha = 0
                }
                200 <= progress && progress < 501 -> {
                    alpha = (128 * (progress - 200) / 300f).toInt()
                }
                500 <= progress && progress < 768 -> {
                    alpha = (128 * (767 - progress) / 267f).toInt()
                }
                767 <= progress && progress < 1068 -> {
                    alpha = (128 * (progress - 767) / 300f).toInt()
                }
                1067 <= progress && progress < 1368 -> {
                    alpha = (128 * (1367 - progress) / 300f).toInt()
                }
                1367 <= progress && progress < 1701 -> {
                    alpha = (128 * (progress - 1367) / 333f).toInt()
                }
                1700 <= progress && progress < 2001 -> {
                    alpha = (128 * (2000 - progress) / 300f).toInt()
                }
            }
            // This requests the next frame. After stopAnimation below, that frame returns early
            // and so clears the mask from the view.
            invalidate()
            if (progress > 2000) {
                stopAnimation()
            }
        }
    }

    fun startAnimation() {
        playAnimation = true
        startTime = System.currentTimeMillis()
        alpha = 0
        invalidate()
    }

    fun stopAnimation() {
        playAnimation = false
        // This runs on the main thread from onDraw, as LiveData's value setter requires. Each call
        // sets true again.
        animEnd?.value = true
    }
}
