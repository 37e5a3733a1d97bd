/*
 * Resumes a suspended coroutine with the faces a detector callback delivers, turning an empty list
 * into null so the waiting caller gets one nullable result.
 */
package com.alnolix.snaplab.effect.result

import com.google.mlkit.vision.face.Face

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 分析关键点回调
 */
internal class AnalysisKeyPointCallback(
    private val continuation: Continuation<List<Face>?>,
) : Function1<List<Face>, Unit> {
    override fun invoke(faces: List<Face>) {
        if (faces.isNotEmpty()) {
            continuation.resume(faces)
        } else {
            continuation.resume(null)
        }
    }

}
