/*
 * Passes a Play services task failure to a suspended coroutine, so the exception is thrown at the
 * point where the face lookup is awaited.
 */
package com.alnolix.snaplab.effect.result

import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.vision.face.Face

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * 分析关键点失败监听
 */
internal class AnalysisKeyPointFailureListener(
    private val continuation: Continuation<List<Face>?>,
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        continuation.resumeWithException(e)
    }

}
