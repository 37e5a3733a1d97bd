/*
 * Awaits face key points, then the effect result, and posts both to the view model's LiveData; a
 * missing face overrides the effect result.
 */
package com.alnolix.snaplab.effect.result

import com.alnolix.snaplab.effect.ErrorCode
import com.google.mlkit.vision.face.Face

import kotlinx.coroutines.Deferred

/**
 * 功能：等待人脸关键点和特效结果，并发布结果
 * @param faceKeyPointReq
 * @param resultReq
 */
internal suspend fun EffectViewModel.awaitAnalysisResult(
    faceKeyPointReq: Deferred<Face?>,
    resultReq: Deferred<Pair<Int, String?>>,
) {
    val faceData = faceKeyPointReq.await()
    if (faceData != null) {
        this.faceData.postValue(faceData)
    }
    //请求特效处理结果
    val resultReqAwait = resultReq.await()
    // resultReq is still awaited when no face was found, so result is posted only after it
    // completes.
    if (faceData == null) {
        this.result.postValue(Pair(ErrorCode.NO_FACE, null))
    } else {
        this.result.postValue(resultReqAwait)
    }
}
