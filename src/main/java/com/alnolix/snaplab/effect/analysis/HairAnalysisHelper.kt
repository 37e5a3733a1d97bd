package com.alnolix.snaplab.effect.analysis

import android.graphics.Bitmap

import com.evlebex.hairrec.HairApp

class HairAnalysisHelper {
    private val INPUT_SIZE = 224

    /**
     * Rows are laid out at an INPUT_SIZE stride, so the mask from HairApp.detect must be
     * INPUT_SIZE × INPUT_SIZE. Returns null when HairApp.detect gives no mask.
     */
    fun getMask(src: Bitmap): Bitmap? {
        val width = src.width
        val height = src.height
        val maskData = HairApp.detect(src) ?: return null
        val pixels = IntArray(maskData[0].size * maskData[1].size)
        for (i in maskData.indices) {
            for (j in maskData.indices) {
                val index = i * INPUT_SIZE + j
                // mask value written to all four ARGB channels
                val alpha = (maskData[i][j][0] * 255).toInt()
                // A mask value of 0.5 becomes 127, so the pixel is 0x7F7F7F7F.
                pixels[index] = (alpha shl 24) or (alpha shl 16) or (alpha shl 8) or alpha
            }
        }
        val resultBitmap = Bitmap.createBitmap(pixels, INPUT_SIZE, INPUT_SIZE, Bitmap.Config.ARGB_8888)
        // Scales the square mask back to the source bitmap's size, with filtering.
        return Bitmap.createScaledBitmap(resultBitmap, width, height, true)
    }
}
