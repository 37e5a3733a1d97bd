package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import face.detect.FaceCropper
import face.detect.data.FaceData
import face.detect.result.FaceResult
import kotlinx.coroutines.Deferred
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

// EffectViewModel's members that work on face.detect (FaceData, FaceCropper), moved here from the class.
// Out of the build with face/detect (pom.xml patternset twins): the build finds faces with ML Kit
// (analysisKeyPoint, AnalysisKeyPointCallback, awaitAnalysisResult) and the face SDK (EffectUtils.analysisFaceRect).

private class FaceListSuccessListener(
    private val continuation: Continuation<List<FaceData>?>
) : OnSuccessListener<List<FaceData>> {

    override fun onSuccess(faces: List<FaceData>) {
        // An empty face list resumes with null, so the waiting coroutine never receives an
        // empty list.
        if (faces.isNotEmpty()) {
            continuation.resume(faces)
        } else {
            continuation.resume(null)
        }
    }

}

private class FaceListFailureListener(
    private val continuation: Continuation<List<FaceData>?>
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        // The exception is rethrown from the suspended call that is waiting on this
        // continuation.
        continuation.resumeWithException(e)
    }

}

/**
 * 等待关键点和结果请求完成后发布分析结果，没有人脸时返回4007
 */
internal suspend fun EffectViewModel.publishAnalysis(
    faceKeyPointReq: Deferred<FaceData?>,
    resultReq: Deferred<Pair<Int, String?>>
) {
    val face = faceKeyPointReq.await()
    if (face != null) {
        faceData.postValue(face)
    }
    val analysisResult = resultReq.await()
    // The result request is still awaited when there is no face, but its value is then
    // replaced by code 4007.
    if (face == null) {
        result.postValue(Pair(4007, null))
    } else {
        result.postValue(analysisResult)
    }
}

internal fun detectFaces(origin: Bitmap):Array<FaceResult>? {
        return try {
            // 先获取图片的数据生成一个byte[]
            val width = origin.width
            val height = origin.height
            val buffer = ByteBuffer.allocate(origin.byteCount)
            origin?.copyPixelsToBuffer(buffer)
            val originBytes = buffer.array()

            // Byte[] ==> RGBA ==> RGB
            val bytes = ByteArray(originBytes.size / 4 * 3)
            var i = 0
            while (i < originBytes.size / 4) {
                bytes[i * 3] = originBytes[i * 4]
                bytes[i * 3 + 1] = originBytes[i * 4 + 1]
                bytes[i * 3 + 2] = originBytes[i * 4 + 2]
                i++
            }
            val results = FaceCropper.detectFaces(bytes, width, height)
            // An empty detection array becomes null, so callers handle "no faces" the same way
            // as a failed detection.
            if (results?.isNotEmpty() == true) results else null
        } catch (e: Throwable) {
            null
        }
}
