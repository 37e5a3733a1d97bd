/*
 * Writes the bitmap to savePathWatermark through EffectUtils and returns its success flag
 * unchanged.
 */
package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap

import com.alnolix.snaplab.effect.EffectUtils

/**
 * 保存水印图片
 */
internal suspend fun saveWatermarkBitmap(bitmap: Bitmap, savePathWatermark: String): Boolean {
    return EffectUtils.saveBitmap(bitmap, savePathWatermark)
}
