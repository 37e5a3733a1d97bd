/*
 * Runs face-info analysis, then the result request; any nonzero code returns early with no text.
 */
package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap

import kotlin.Pair

/**
 * 功能：解析 获取结果
 * @param bitmap
 * @return 请求结果
 */
internal suspend inline fun EffectViewModel.startAnalysisResult(
    bitmap: Bitmap
): Pair<Int, String?> {
    val faceInfo = analysisFaceInfo(bitmap)
    if (faceInfo.first != 0)
        return Pair(faceInfo.first, null)
    // A null second value leaves originImageAge unchanged.
    faceInfo.second?.let {
        originImageAge.set(it)
    }
    return requestResult()
}
