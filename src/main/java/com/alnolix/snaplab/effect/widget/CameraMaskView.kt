/*
 * Draws a camera overlay: a square area placed near the vertical middle, with four looks chosen by
 * an integer mode. In full-mask mode, a screen-sized dimmed bitmap is drawn into an offscreen
 * layer. Blend modes then punch the centre shape out of it and add a centre image on top. The
 * other modes draw only a face image in the same square. onMeasure must run before onDraw, because
 * it fills both the destination and source rectangles that every mode uses.
 */
package com.alnolix.snaplab.effect.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.alnolix.snaplab.R
import com.lib.common.utils.WindowController

class CameraMaskView : View {

    private val mPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)
    }
    private val dstOutMode: Xfermode =
        PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val addMode: Xfermode =
        PorterDuffXfermode(PorterDuff.Mode.ADD)

    private val mDestRectF: RectF = RectF()
    /**
     * Created on first full-mask draw. Its size is taken from WindowController's screen size, not
     * from the view's measured size, and it is filled with the mask colour.
     */
    private val mBgBitmap by lazy {
        val bitmap = Bitmap.createBitmap(
            WindowController.getScreenWidth(),
            WindowController.getScreenHeight(), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(ContextCompat.getColor(context, R.color.camera_mask_bg_color))
        bitmap
    }
    /**
     * Decoded during the first onMeasure, because its width and height become the source rectangle
     * for every bitmap drawn.
     */
    private val mCenterBitmap by lazy {
        //中心
        BitmapFactory.decodeResource(context.resources, R.drawable.camera_center_mask_bg)
    }
    private val mCenterBitmap1 by lazy {
        //中心的外圈
        BitmapFactory.decodeResource(context.resources, R.drawable.camera_center_mask_bg_black)
    }

    //透明无特效
    private val mCenterFaceBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.camera_center_face)
    }

    //透明红色
    private val mFaceRedBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.camera_center_face_red)
    }

    //透明绿色
    private val mFaceGreenBitmap by lazy {
        BitmapFactory.decodeResource(context.resources, R.drawable.camera_center_face_green)
    }

    private val mSrcRect: Rect = Rect()

    /**
     * Any integer is accepted. Values other than 0, 2 and 3 reach the else branch in onDraw.
     */
    private var mode = MODE_FULL_MASK

    companion object {
        private const val HORIZONTAL_DP = 22f
        const val MODE_FULL_MASK = 0
        const val MODE_TRANSPARENT = 1
        const val MODE_TRANSPARENT_RED = 2
        const val MODE_TRANSPARENT_GREEN = 3
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        // Puts the view on a software layer, so the Porter-Duff blending in onDraw is rendered in
        // software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * invalidate schedules onDraw, so the new mode shows on the next frame.
     */
    fun setMode(mode: Int) {
        this.mode = mode
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val horizontalGap = dp2px(HORIZONTAL_DP)
        // Worked example: measuredWidth 1080 at density 3 gives a 66 px gap and a 948 px width.
        // With height 2000, top = 860 - 474 = 386, so the square is (66, 386, 1014, 1334). Its
        // centre sits at 43% of the height.
        val width = measuredWidth - 2 * horizontalGap
        val top = measuredHeight * 0.43f - width / 2
        mDestRectF.left = horizontalGap + 0f
        mDestRectF.top = top + 0f
        mDestRectF.right = horizontalGap + width
        mDestRectF.bottom = top + width

        //原始图片大小
        mSrcRect.left = 0
        mSrcRect.top = 0
        mSrcRect.right = mCenterBitmap.width
        mSrcRect.bottom = mCenterBitmap.height

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (mode) {
            MODE_FULL_MASK -> {
                // Passing null bounds gives a layer covering the whole canvas, so DST_OUT erases
                // only inside that layer and not the views behind it.
                val saveCount = canvas.saveLayer(null, null)
                canvas.drawBitmap(mBgBitmap, 0f, 0f, mPaint)
                mPaint.xfermode = dstOutMode
                // DST_OUT keeps the background only where this bitmap is transparent, cutting its
                // opaque shape out of the mask.
                canvas.drawBitmap(mCenterBitmap1, mSrcRect, mDestRectF, mPaint)
                // ADD sums the centre bitmap's colour channels with what remains in the layer at
                // each pixel.
                mPaint.xfermode = addMode
                canvas.drawBitmap(mCenterBitmap, mSrcRect, mDestRectF, mPaint)
                // Resetting the mode is needed because the same Paint is shared by the other
                // branches, which expect normal drawing.
                mPaint.xfermode = null
                canvas.restoreToCount(saveCount)
            }

            MODE_TRANSPARENT_RED -> {
                //中心显示红色
                canvas.drawBitmap(mFaceRedBitmap, mSrcRect, mDestRectF, mPaint)
            }

            MODE_TRANSPARENT_GREEN -> {
                //中心显示绿色
                canvas.drawBitmap(mFaceGreenBitmap, mSrcRect, mDestRectF, mPaint)
            }

            else -> {
                //中心是透明的
                canvas.drawBitmap(mCenterFaceBitmap, mSrcRect, mDestRectF, mPaint)
            }
        }

    }

    private fun dp2px(value: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value, resources.displayMetrics
        )
    }

}
