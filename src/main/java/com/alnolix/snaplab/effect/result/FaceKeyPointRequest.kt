/*
 * Inline alias that forwards the bitmap to analysisKeyPoint unchanged.
 */
package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap

internal suspend inline fun EffectViewModel.faceKeyPointRequest(bitmap: Bitmap) =
    analysisKeyPoint(bitmap)
