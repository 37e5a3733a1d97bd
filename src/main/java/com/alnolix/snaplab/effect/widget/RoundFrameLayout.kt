/*
 * Clips its own drawing and its children to a rounded rectangle the size of the measured view.
 * Radii come from XML attributes in init or from setRadius, and a positive uniform radius
 * overrides the four per-corner radii. onMeasure keeps mRectF at the measured size, and draw
 * rebuilds the clip path from it on every pass.
 */
package com.alnolix.snaplab.effect.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alnolix.snaplab.R

class RoundFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mPath = Path()
    private val mRectF = RectF(0F, 0F, 0F, 0F)
    private var mCorners = 0f
    private var mLeftTopCorner = 0f
    private var mRightTopCorner = 0f
    private var mRightBottomCorner = 0f
    private var mLeftBottomCorner = 0f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout)
        // Attributes are read by position in R.styleable.RoundFrameLayout: 0 uniform, 1
        // left-bottom, 2 left-top, 3 right-bottom, 4 right-top, so reordering the styleable
        // changes which corner each value sets.
        mCorners = typedArray.getDimension(0, 0F)
        mLeftTopCorner =
            typedArray.getDimension(2, 0F)
        mRightTopCorner =
            typedArray.getDimension(4, 0F)
        mRightBottomCorner =
            typedArray.getDimension(3, 0F)
        mLeftBottomCorner =
            typedArray.getDimension(1, 0F)
        typedArray.recycle()
        clipChildren = true
        // A ViewGroup without a background skips draw() by default, so this transparent background
        // makes the draw override below run.
        if (background == null) {
            setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        // Left and top stay 0, so the rectangle covers the view in its own coordinates.
        if (mRectF.right != width) mRectF.right = width
        if (mRectF.bottom != height) mRectF.bottom = height
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        mPath.reset()
        // Any uniform radius above 0 wins; the four-argument setRadius zeroes it so the per-corner
        // radii take effect.
        if (mCorners > 0) {
            mPath.addRoundRect(mRectF, mCorners, mCorners, Path.Direction.CCW)
        } else {
            // Radii pairs: top-left, top-right, bottom-right, bottom-left
            mPath.addRoundRect(
                mRectF, floatArrayOf(
                    mLeftTopCorner, mLeftTopCorner,
                    mRightTopCorner, mRightTopCorner,
                    mRightBottomCorner, mRightBottomCorner,
                    mLeftBottomCorner, mLeftBottomCorner
                ), Path.Direction.CCW
            )
        }
        // Clipping before super.draw clips the background and children alike, and the restore
        // below drops the clip afterwards.
        canvas.clipPath(mPath)
        super.draw(canvas)
        canvas.restore()
    }

    fun setRadius(cornerRadius: Float) {
        mCorners = cornerRadius
        invalidate()
    }

    /**
     * Arguments come in the order left-top, right-top, left-bottom, right-bottom, which differs
     * from the path's clockwise corner order.
     */
    fun setRadius(leftTop: Float, rightTop: Float, leftBottom: Float, rightBottom: Float) {
        mLeftTopCorner = leftTop
        mRightTopCorner = rightTop
        mLeftBottomCorner = leftBottom
        mRightBottomCorner = rightBottom
        mCorners = 0f
        invalidate()
    }
}
