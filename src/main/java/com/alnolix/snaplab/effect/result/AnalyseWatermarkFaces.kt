package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap

import com.alnolix.snaplab.effect.EffectUtils
import com.velvotec.bean.FaceFeatures

/**
 * 分析水印人脸
 */
internal suspend fun analyseWatermarkFaces(bitmap: Bitmap): Array<FaceFeatures>? {
    // Passed through unchanged; callers must handle a null array.
    return EffectUtils.analysisFaceRect(bitmap)
}
