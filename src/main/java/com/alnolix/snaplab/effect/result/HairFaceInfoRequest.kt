/*
 * Inline alias that forwards the bitmap to analysisFaceInfo unchanged.
 */
package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap

internal suspend inline fun EffectViewModel.hairFaceInfoRequest(bitmap: Bitmap) =
    analysisFaceInfo(bitmap)
