package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import face.detect.FaceCropper
import face.detect.data.FaceData
import face.detect.result.FaceResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 特效相关的viewModel
 */
class EffectViewModel {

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

    private class FinishOrCameraDialogListener(
        private val fragment: Fragment,
        private val callback: (() -> Unit)?,
        private val finishOnClose: Boolean
    ) : SnapAlertDialog.SnapAlertListener {

        override fun onConfirm() {
            // Navigation happens only when the host is an EffectActivity. Otherwise the click does
            // nothing.
            if (fragment.activity is EffectActivity) {
                (fragment.activity as EffectActivity).apply {
                    toCameraPage(true)
                }
            }
        }

        override fun onClose() {
            // A supplied callback replaces all default close handling, including finishing the
            // activity.
            if (callback != null) {
                callback?.invoke()
                return
            }
            // When true, closing ends the activity. When false, closing goes to the camera page,
            // the same as confirm.
            if (finishOnClose) {
                fragment.activity?.finish()
            } else {
                if (fragment.activity is EffectActivity) {
                    (fragment.activity as EffectActivity).apply {
                        toCameraPage(true)
                    }
                }
            }
        }

    }

    private class ToCameraDialogListener(
        private val fragment: Fragment,
        private val callback: (() -> Unit)?
    ) : SnapAlertDialog.SnapAlertListener {

        override fun onConfirm() {
            if (fragment.activity is EffectActivity) {
                (fragment.activity as EffectActivity).apply {
                    toCameraPage(true)
                }
            }
        }

        override fun onClose() {
            if (callback != null) {
                callback?.invoke()
                return
            }
            if (fragment.activity is EffectActivity) {
                (fragment.activity as EffectActivity).apply {
                    toCameraPage(true)
                }
            }
        }

    }

    /**
     * 先分析人脸信息，成功后记录年龄再请求结果
     */
    private suspend fun requestResultWithFaceInfo(bitmap: Bitmap): Pair<Int, String?> {
        val info = analysisFaceInfo(bitmap)
        // A nonzero code from face analysis stops the flow before requestResult is called. The age
        // is stored only when the analysis returns one.
        if (info.first != 0) {
            return Pair(info.first, null)
        }
        info.second?.let { age ->
            originImageAge.set(age)
        }
        return requestResult()
    }

    /**
     * 等待关键点和结果请求完成后发布分析结果，没有人脸时返回4007
     */
    private suspend fun publishAnalysis(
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

    /**
     * 发布头发分析结果，返回分析状态描述
     */
    private suspend fun publishHairAnalysis(faceKeyPointReq: Deferred<Pair<Int, Int?>?>): String {
        val start = System.currentTimeMillis()
        val info = faceKeyPointReq.await()
        // 分析过程至少持续1秒
        val cost = System.currentTimeMillis() - start
        // Pads the wait to a minimum of one second. If the await took 300 ms, it delays 700 ms. At
        // or above 1000 ms there is no delay.
        if (cost < 1000L) {
            delay(1000 - cost)
        }
        var status: String
        if (info == null) {
            status = "\u65e0\u4eba\u8138"
            result.postValue(Pair(4007, null))
        } else {
            status = "\u6210\u529f"
            // Codes 4007 and -1 get their own status strings. Every other code keeps the first
            // status, and the code is posted unchanged.
            if (info.first == 4007) {
                status = "\u65e0\u4eba\u8138"
            } else if (info.first == -1) {
                status = "\u8bc6\u522b\u51fa\u9519"
            }
            result.postValue(Pair(info.first, null))
        }
        return status
    }

     private fun detectFaces(origin: Bitmap):Array<FaceResult>? {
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
}
