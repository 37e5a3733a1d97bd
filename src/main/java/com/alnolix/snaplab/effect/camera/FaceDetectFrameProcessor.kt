/*
 * Takes camera preview frames, grades their brightness, and runs face detection on one frame at a
 * time while keeping only the newest frame waiting. process copies each frame into lastFrame and
 * starts work only when processingImage is null, which means idle. Each detection's success or
 * failure listener calls processLatestImage, which either takes the waiting frame or returns to
 * idle. brightnessType is set by checkBrightness before detection, is reported with the face
 * results through the callback, and is then reset. stop makes new frames be ignored, and reStart
 * clears both slots and turns frames back on.
 */
package com.alnolix.snaplab.effect.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage

import com.cs.editor.imagefilter.util.NativeLibrary
import com.alnolix.snaplab.R
import com.alnolix.snaplab.effect.ImageData
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor

import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

/**
 * Detects faces and checks the brightness of camera preview frames.
 */
class FaceDetectFrameProcessor(val callBack: onDetectCallBack) : FrameProcessor {
    val TAG: String = "FaceDetectFrameProcessor"

    interface onDetectCallBack {
        fun onDetect(
            showError: Boolean,
            brightnessType: Int,
            facesizeType: Int,
            isProfile: Boolean,
        )
    }

    /**
     * Fast mode with contours, landmarks and classification off; the code below reads only the
     * bounding box and the head Y angle.
     */
    var options: FaceDetectorOptions = FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
        .build()
    val detector: FaceDetector = FaceDetection.getClient(options)

    var processingImage: ImageData? = null
    var lastFrame: ImageData? = null

    var brightnessType: Int = 0 //0正常 1偏亮 2偏暗

    var faceSizeType: Int = 0 //0正常 1过大 2过小

    var isProfile: Boolean = false

    var isShutdown: Boolean = false

    /**
     * Atomic so that stop can set it without taking the lock held by the synchronized methods.
     */
    private val shutdown = AtomicBoolean()

    @Synchronized
    override fun process(frame: Frame) {
        if (shutdown.get())
            return

        // Copied so the detection that runs after this call returns works on its own bytes.
        val frameData = frame.getData<ByteArray>().copyOf()

        val frameWidth = frame.size.width
        val frameHeight = frame.size.height

        lastFrame = ImageData(frameData, frameWidth, frameHeight, frame.rotationToUser)

        // If detector is busy, we just replace the frame and it'll be processed
        // after the current one finishes. If it wasn't busy, then process it now.
        if (processingImage == null)
            processLatestImage()
    }

    @Synchronized
    fun processLatestImage() {
        // A null lastFrame here turns processingImage to null, which marks the processor idle for
        // the next process call.
        processingImage = lastFrame
        lastFrame = null

        if (processingImage == null || shutdown.get())
            return

        processImage(processingImage!!)
    }

    fun processImage(frame: ImageData) {
        checkBrightness(frame.bytes, frame.mWidth, frame.mHeight)

        val inputImage = InputImage.fromByteArray(
            frame.bytes,
            /* image width */frame.mWidth,
            /* image height */frame.mHeight,
            frame.mUserRotation,
            InputImage.IMAGE_FORMAT_NV21
        )

        detectFace(inputImage, frame.mWidth, frame.mHeight, frame.mUserRotation)
    }

    fun detectFace(image: InputImage, width: Int, height: Int, rotate: Int) {

        detector.process(image)
            .addOnSuccessListener { faces ->

                LogUtils.i(TAG, "face size = " + faces.size)
                if (faces != null && faces.size > 0) {

                    // A yaw of more than 12 degrees either way counts the first face as a profile
                    // view.
                    isProfile = abs(faces.get(0).headEulerAngleY) > 12

                    val bounds = faces.get(0).getBoundingBox()
                    // Box area over frame area. For example, a 300×400 box in a 720×1280 frame
                    // gives 0.13, which lies between 1/16 and 1/3 and so counts as normal size.
                    val facePercent = bounds.width() * bounds.height() * 1f / (image.getWidth() * image.getHeight() * 1f)

                    val edgeMarginPx = AppConstants.context.getResources().getDimension(R.dimen.dp10).toInt()

                    // face touching the frame edges counts as too near
                    var isTooNear = false
                    var vWidth = width
                    var vHeight = height
                    // The bounding box is in upright coordinates, so for a 90 or 270 rotation the
                    // limits swap: a 640×480 frame is checked as 480 wide and 640 tall.
                    if (rotate == 90 || rotate == 270) {
                        vWidth = height
                        vHeight = width
                    }
                    if (bounds.left < edgeMarginPx || bounds.right > vWidth - edgeMarginPx || bounds.top < edgeMarginPx || bounds.bottom > vHeight - edgeMarginPx) {
                        isTooNear = true
                    }

                    if (facePercent > (1f / 3f) || isTooNear) {
                        faceSizeType = 1
                    } else if (facePercent < (1f / 16f)) {
                        faceSizeType = 2
                    } else {

                        faceSizeType = 0
                    }

                    // The first argument is true only when at least one face was found.
                    callBack.onDetect(true, brightnessType, faceSizeType, isProfile)
                } else {

                    callBack.onDetect(false, brightnessType, faceSizeType, isProfile)
                }
                // Reset after reporting so the next frame starts from defaults; the no-face branch
                // reports whatever faceSizeType holds, which is 0 after a reset.
                brightnessType = 0
                faceSizeType = 0
                isProfile = false
                processLatestImage()
            }
            .addOnFailureListener { e ->
                processLatestImage()
            }
    }

    fun stop() {
        shutdown.set(true)
    }

    @Synchronized
    fun reStart() {
        processingImage = null
        lastFrame = null
        shutdown.set(false)
    }

    /**
     * Uses the low byte of each converted pixel as a brightness from 0 to 255. allLight is the
     * mean of brightness minus 128, and meanDeviation is the mean absolute distance from that
     * mean. A ratio of 1 or more, meaning the shift from mid-grey is at least the spread, sets
     * type 1 when allLight is positive and type 2 otherwise. Half the pixels at 100 and half at
     * 180 give 12/40 = 0.3, which is normal; a uniform 200 gives a zero deviation and an infinite
     * ratio, which is too bright.
     */
    fun checkBrightness(bytes: ByteArray, width: Int, height: Int): Float {

        // histogram of the brightness values
        var histogram = arrayOfNulls<Int>(256)
        // Every slot starts at 0 because arrayOfNulls fills the array with null.
        var i = 0
        while (i < 256) {
            histogram[i] = 0
            i++
        }
        // One RGBA int per pixel, so the output array holds width × height entries.
        val length = width * height
        val outRgbaData = IntArray(length)
        NativeLibrary.YUVtoRBGA(bytes, width, height, outRgbaData)

        //计算整体亮度
        var allLight = 0f
        var light: Int
        for (i in outRgbaData.indices) {
            light = outRgbaData[i] and 0x000000ff
            allLight += (light - 128).toFloat()
            histogram[light] = histogram.get(light)!! + 1
        }
        allLight /= length.toFloat()

        var meanOffset = abs(allLight)
        var meanDeviation = 0f
        for (i in histogram.indices) {
            meanDeviation += abs(i - 128 - allLight) * (histogram.get(i)!!)
        }
        meanDeviation = abs(meanDeviation / length)

        val ratio = meanOffset / meanDeviation

        if (ratio >= 1) {
            if (allLight > 0) {
                brightnessType = 1 //太亮
            } else {
                brightnessType = 2 //太暗
            }
        } else {
            brightnessType = 0
        }

        return ratio
    }

    /**
     * Converts an NV21 buffer to a bitmap by encoding it as a JPEG at quality 100 and decoding
     * that JPEG as ARGB_8888.
     */
    fun getPreviewPic(data: ByteArray?, width: Int, height: Int): Bitmap? {
        val image = YuvImage(data, ImageFormat.NV21, width, height, null)
        val out = ByteArrayOutputStream()
        image.compressToJpeg(Rect(0, 0, width, height), 100, out)
        val imageBytes = out.toByteArray()
        val options2 = BitmapFactory.Options()
        options2.inPreferredConfig = Bitmap.Config.ARGB_8888
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, options2)
    }

}
