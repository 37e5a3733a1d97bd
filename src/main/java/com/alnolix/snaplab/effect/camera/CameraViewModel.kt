/*
 * Turns a picture captured by the camera library into a compressed JPEG at a fixed work path and
 * announces it for preview. The camera listener's onPictureTaken passes the result to
 * handleTakePicture. That method decodes it to a bitmap capped at the screen size, mirrors full
 * front-camera shots on the IO dispatcher, and writes the file through qualityCompress. It then
 * posts loading as false and posts a preview pair. init must run first, because it sets the
 * lateinit funcData and photoSavePath.
 */
package com.alnolix.snaplab.effect.camera

import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectConst
import com.lib.common.SingleMutableLiveData
import com.lib.common.utils.WindowController
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Date

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraViewModel : ViewModel() {

    lateinit var funcData: FuncData
    private lateinit var photoSavePath: String
    val loading: MutableLiveData<Boolean> = MutableLiveData()

    val previewImage: MutableLiveData<Pair<String, String>> = SingleMutableLiveData()
    val handlePermissionResult: SingleMutableLiveData<Boolean> = SingleMutableLiveData()

    var autoRequestCameraPermission = true

    fun init(funcData: FuncData) {
        this.funcData = funcData
        // Only the parent directory is created here; the image file itself is written later by
        // qualityCompress.
        val file = File(EffectConst.PATH_WORK_IMAGE)
        file.parentFile?.mkdirs()
        photoSavePath = EffectConst.PATH_WORK_IMAGE
    }

    private fun handleTakePicture(pictureResult: PictureResult) {
        pictureResult.toBitmap(WindowController.getScreenWidth(), WindowController.getScreenHeight()) { bitmap ->
            if (bitmap == null) {
                loading.value = false
                // Leaves the lambda with no file written, so loading has to be cleared here or the
                // view stays in its loading state.
                return@toBitmap
            }
            viewModelScope.launch(Dispatchers.IO) {
                var outBitmap: Bitmap? = bitmap
                // front camera pictures are mirrored back
                if (pictureResult.isSnapshot.not()
                    && pictureResult.facing == Facing.FRONT
                ) {
                    // Cleared first so that a failed mirror copy falls through to the else branch
                    // instead of saving the unmirrored bitmap.
                    outBitmap = null
                    try {
                        val matrix = Matrix()
                        // A scale of -1 on x flips the image horizontally about the origin;
                        // createBitmap then places the result back inside the bounds of the
                        // source.
                        matrix.postScale(-1f, 1f)
                        outBitmap =
                            Bitmap.createBitmap(
                                bitmap,
                                0,
                                0,
                                bitmap.width,
                                bitmap.height,
                                matrix,
                                false
                            )
                    } catch (e: Exception) {
                    }
                }
                if (outBitmap != null) {
                    // The limit is in kilobytes and is measured by integer division, so files up
                    // to 513,023 bytes still count as 500.
                    qualityCompress(outBitmap, photoSavePath, 500)
                    loading.postValue(false)
                    // Millisecond time joined with a random int gives each capture a distinct key,
                    // because the path in the pair is the same every time.
                    val uniqueId = "" + Date().time + Random.nextInt(Int.MAX_VALUE)
                    previewImage.postValue(Pair(uniqueId, photoSavePath))
                } else {
                    loading.postValue(false)
                }
            }
        }
    }

    private val cameraListener: CameraListener = object : CameraListener() {
        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            handleTakePicture(result)
        }
    }

    fun getCameraListener(): CameraListener = cameraListener

    /**
     * Encodes at quality 100 first. While that is over sizeLimit, it re-encodes at 95, 90, … and
     * stops once the size fits or quality reaches 5. If 100 already fits, the loop never runs and
     * the file is still written at 95; if 85 is the first to fit, it writes at 85. The bitmap is
     * recycled afterwards, so callers must not use it again.
     */
    internal fun qualityCompress(src: Bitmap, path: String, sizeLimit: Int): Boolean {
        val baos = ByteArrayOutputStream()
        var options = 95
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        while (baos.toByteArray().size / 1024 > sizeLimit) {
            baos.reset()
            src.compress(Bitmap.CompressFormat.JPEG, options, baos)
            if (options <= 5 || baos.size() / 1024 <= sizeLimit) break
            options -= 5
        }
        val file = File(path)
        if (!file.exists()) {
            file.parentFile?.mkdirs()
        } else {
            // An existing file at the path is deleted before the new file is opened.
            file.delete()
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        val result: Boolean = fos!!.use { src.compress(Bitmap.CompressFormat.JPEG, options, it) }
        src.recycle()
        return result
    }
}
