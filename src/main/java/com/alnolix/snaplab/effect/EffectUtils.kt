/*
 * Provides image helpers for the effect features. They turn a drawable resource into a Bitmap,
 * write a Bitmap to disk as a PNG, decode an image file scaled down to fit a bounding size, and
 * run face detection on a Bitmap's pixels. Each method stands alone and none of them keep shared
 * state.
 */
package com.alnolix.snaplab.effect

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.velvotec.FaceApp
import com.velvotec.bean.FaceFeatures
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.WindowController
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.nio.ByteBuffer

class EffectUtils {

    companion object {

        /**
         * Bitmap drawables return their own bitmap, and vector drawables are drawn at their
         * intrinsic size onto a new ARGB_8888 canvas. A null drawable or any other type throws
         * IllegalArgumentException.
         */
        fun getBitmapFromDrawable(context: Context, @DrawableRes drawableId: Int): Bitmap {
            val drawable = ContextCompat.getDrawable(context, drawableId)
            return when (drawable) {
                is BitmapDrawable -> drawable.bitmap
                is VectorDrawable, is VectorDrawableCompat -> {
                    val bitmap = Bitmap.createBitmap(
                        drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    bitmap
                }
                else -> {
                    throw IllegalArgumentException("unsupported drawable type")
                }
            }
        }

        /**
         * An existing file is deleted first, and missing parent directories are created. Returns
         * false if the stream cannot open or if compression fails, and the written file is removed
         * in the second case.
         */
        fun saveBitmap(bitmap: Bitmap, savePath: String): Boolean {
            var success = false
            val file = File(savePath)
            if (!file.exists()) {
                file.parentFile?.mkdirs()
            } else {
                file.delete()
            }
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return false
            }
            // PNG is lossless, so the quality value of 100 has no effect.
            success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos!!)
            fos.close()
            if (!success) {
                file.delete()
            }
            return success
        }

        /**
         * 解析图片
         */
        fun String.safeDecodeToBitmap(): Bitmap {
            // The screen size from WindowController is used as the bounding box.
            return this.safeDecodeToBitmap(
                WindowController.getScreenWidth(),
                WindowController.getScreenHeight()
            )
        }

        /**
         * 解析图片
         */
        fun String.safeDecodeToBitmap(maxWidth: Int, maxHeight: Int): Bitmap {
            val options = BitmapFactory.Options()
            // This first pass only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(this, options)
            val width = options.outWidth
            val height = options.outHeight
            // Integer division, so any ratio below a whole multiple rounds down.
            val widthSampleSize = width / maxWidth
            val heightSampleSize = height / maxHeight
            var finalSize = 1
            // The larger ratio wins and a tie goes to height, while ratios below 1 keep the sample
            // size at 1. For example, a 4000x3000 file with a 1080x1920 bound gives ratios 3 and
            // 1, so it samples by 3.
            if (heightSampleSize >= widthSampleSize && heightSampleSize >= 1) {
                finalSize = heightSampleSize
            } else if (widthSampleSize > heightSampleSize && widthSampleSize >= 1) {
                finalSize = widthSampleSize
            }
            options.inJustDecodeBounds = false
            options.inSampleSize = finalSize
            var bitmap = BitmapFactory.decodeFile(this, options)
            // Sampling only cuts the size by whole factors, so DrawUtils does the final fit to the
            // bounds.
            bitmap = DrawUtils.resizeImageMax2Min(bitmap, maxWidth, maxHeight)
            return bitmap
        }

        /**
         * 人脸位置检测
         */
        suspend fun analysisFaceRect(bitmap: Bitmap): Array<FaceFeatures>? {
            return try {
                val width = bitmap.width
                val height = bitmap.height
                // Every 4 buffer bytes are read as one pixel and the fourth byte is dropped to
                // pack 3-byte pixels. For example, 2 pixels of 8 bytes become 6 bytes.
                val buffer = ByteBuffer.allocate(bitmap.byteCount)
                bitmap.copyPixelsToBuffer(buffer)
                val rgbaData = buffer.array()
                val rgb = ByteArray(rgbaData.size / 4 * 3)
                for (i in 0 until rgbaData.size / 4) {
                    rgb[3 * i] = rgbaData[4 * i]
                    rgb[3 * i + 1] = rgbaData[4 * i + 1]
                    rgb[3 * i + 2] = rgbaData[4 * i + 2]
                }
                val faces = FaceApp.detectFeatures(rgb, width, height)
                // An empty result gives null, the same as any error thrown above.
                if (faces.isEmpty()) {
                    null
                } else {
                    faces
                }
            } catch (e: Throwable) {
                null
            }
        }

    }
}
