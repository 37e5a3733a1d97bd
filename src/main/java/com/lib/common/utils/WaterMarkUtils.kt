/*
 * Stamps a resource image onto the bottom-right corner of a copy of a bitmap, and computes the
 * matching on-screen rectangle so a view can be laid over the picture shown in an ImageView. Both
 * paths size the mark and its 30px margin by sqrt(area / WATER_MARK_REF_SIZE), so the mark grows
 * with the image's side length rather than its area. setWaterMarkPosition uses the rectangle from
 * getDrawableRect and getWaterMarkRect to set RelativeLayout margins. The view helpers read width,
 * height and window location, which are only meaningful after layout.
 */
package com.lib.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import kotlin.math.sqrt

object WaterMarkUtils {

    // reference area the water mark size and margin are scaled against
    private const val WATER_MARK_REF_SIZE = 2707200f

    // water mark width and height
    val WATER_WIDTH = 356
    val WATER_HEIGHT = 106

    fun getWaterMarkBitmap(
        context: Context, bitmap: Bitmap, waterMarkId: Int
    ): Bitmap? {
        try {
            // Copying to ARGB_8888 gives a mutable bitmap in a known pixel format for drawing.
            val watermark =
                BitmapFactory.decodeResource(context.resources, waterMarkId)
                    .copy(Bitmap.Config.ARGB_8888, true)

            var src: Bitmap? = null
            if (watermark != null) {
                // The mark is drawn on a new bitmap of the same size, so the caller's bitmap is
                // left unchanged.
                src = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val cv = Canvas(src)
                val paint = Paint()
                paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG

                // init water mark rect
                val clipRect = cv.clipBounds // canvas clip bounds
                // An image with four times the reference area gets scale 2, which gives a 712x212
                // mark and a 60px margin.
                val scale =
                    sqrt(clipRect.width() * clipRect.height() / WATER_MARK_REF_SIZE)
                val waterHeight = WATER_HEIGHT * scale
                val waterWidth = WATER_WIDTH * scale
                val margin = 30 * scale // 30px image * scale
                // Anchored so the mark's right and bottom edges sit one margin inside the image's
                // corner.
                val rectf = RectF(
                    clipRect.width() - waterWidth - margin,
                    clipRect.height() - waterHeight - margin,
                    clipRect.width() - margin,
                    clipRect.height() - margin
                )
                cv.drawBitmap(bitmap, 0f, 0f, paint)
                cv.drawBitmap(watermark, null, rectf, paint)
            }
            // Stays null when the watermark could not be decoded.
            return src
        } catch (e: Throwable) {
            // fall back to the source bitmap on any failure
            return bitmap
        }
    }


    /**
     * Gives the view's bounds in window coordinates, so they can be compared with
     * getDrawableRect's result.
     */
    fun getViewRect(view: View): RectF {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        return RectF(x.toFloat(), y.toFloat(), (x+view.width).toFloat(), (y+view.height).toFloat())
    }

    /**
     * Returns [width, height] of the drawable scaled to fit inside the view with its aspect ratio
     * kept, or zeros when there is no drawable. For example, a 200x100 image in a 300x300 view has
     * ratio 2 > 1, so the result is 300x150.
     */
    fun getCurrentSize(view: ImageView): FloatArray {
        val size = floatArrayOf(0f, 0f)
        val drawable = view.drawable ?: return size
        val imgWidth = drawable.intrinsicWidth
        val imgHeight = drawable.intrinsicHeight
        val controlWidth = view.width
        val controlHeight = view.height

        // fit the picture inside the view, keeping its aspect ratio
        if ((imgWidth * 1.0f / imgHeight) > (controlWidth * 1.0f / controlHeight)) { // side matching
            size[0] = controlWidth * 1.0f // width -> control's width
            size[1] = size[0] * imgHeight / imgWidth
        } else {
            size[1] = controlHeight * 1.0f
            size[0] = size[1] * imgWidth / imgHeight
        }
        return size
    }

    fun getDrawableRect(view: ImageView): RectF {
        val size = getCurrentSize(view)
        val viewWidth = view.width
        val viewHeight = view.height
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val x = location[0].toFloat()
        val y = location[1].toFloat()
        // Centres the fitted picture in the view and rounds each edge to the nearest whole pixel
        // by adding 0.5 and truncating.
        val imgX = (x + (viewWidth - size[0]) / 2f + 0.5).toInt().toFloat()
        val imgY = (y + (viewHeight - size[1]) / 2f + 0.5).toInt().toFloat()
        return RectF(imgX, imgY, size[0] + imgX + 0.5f, size[1] + imgY + 0.5f)
    }

    /**
     * Uses the same scale and margin as getWaterMarkBitmap, but measures from the given rect,
     * offset by its left and top.
     */
    fun getWaterMarkRect(
        rect: RectF,
        width: Int, height: Int
    ): RectF {
        val scale =
            sqrt(rect.width() * rect.height() / WATER_MARK_REF_SIZE)
        val margin = 30 * scale // 30.px * scale
        val x = rect.left + rect.width() - width * scale - margin
        val y = rect.top + rect.height() - height * scale - margin
        val right = rect.left + rect.width() - margin
        val bottom = rect.top + rect.height() - margin
        return RectF(x, y, right, bottom)
    }


    fun setWaterMarkPosition(
        context: Context,
        view: View,
        viewRect: RectF,
        drawRect: RectF,
        markWidth: Int = 390,
        markHeight: Int = 162
    ) {

        val rectf = getWaterMarkRect(drawRect, markWidth,markHeight)
        // Pads the mark by ex on every side and clamps each edge to drawRect, so the view never
        // extends past the picture.
        val ex = DrawUtils.dip2px(5f)
        var left = rectf.left - ex
        if (left < drawRect.left) left = drawRect.left
        var top = rectf.top - ex
        if (top < drawRect.top) top = drawRect.top
        var right = rectf.right + ex
        if (right > drawRect.right) right = drawRect.right
        var bottom = rectf.bottom + ex
        if (bottom > drawRect.bottom) bottom = drawRect.bottom
        val watermarkRectf = RectF(left, top, right, bottom)
        // This cast throws unless the view's layout params are RelativeLayout params.
        val params = view.layoutParams as RelativeLayout.LayoutParams
        params.width = (watermarkRectf.width() + 0.5f).toInt()
        params.height = (watermarkRectf.height() + 0.5f).toInt()
        // The margins are relative to viewRect, because layout margins are measured from the
        // parent and not from the window.
        params.topMargin = (watermarkRectf.top - viewRect.top).toInt()
        params.leftMargin = (watermarkRectf.left - viewRect.left).toInt()
        view.layoutParams = params
    }

}
