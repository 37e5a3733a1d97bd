/*
 * Downsizes, watermarks and registers video files with the device media store, reporting results
 * through CallBack or OnScanCompletedListener. compressVideo2 scales large videos down on an IO
 * coroutine. downloadVIdeo either registers a file directly through storeToPhoto or first burns a
 * logo into it with EpEditor and then registers the output. broadcastVideoFile inserts a
 * MediaStore row built from the file's own metadata. If that fails it falls back to broadcastFile,
 * which runs a media scan and then refreshes the entry's date taken.
 */
package com.alnolix.snaplab.effect.video

import VideoHandle.EpDraw
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.location.Location
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.alnolix.snaplab.R
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.effect.EffectUtils
import com.hw.videoprocessor.VideoProcessor
import com.lib.common.utils.AppConstants
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.FileUtils
import com.lib.common.utils.LogUtils

import java.io.File
import java.io.IOException

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object VideoUtils {
    /**
     * The path ends with a separator, so callers append file names directly. The !! throws while
     * the object initializes if the external movies directory is unavailable.
     */
    val VIDEO_DIR = SnaplabApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.path + File.separator

    private const val VIDEO_BASE_URI = "content://media/external/video/media"

    init {
        // Runs once, on first access to VideoUtils, before any method builds a path from
        // VIDEO_DIR.
        val file = File(VIDEO_DIR)
        if (!file.exists()) {
            file.parentFile!!.mkdirs()
        }
    }

    interface CallBack {
        fun onResult(path: String?)
    }

    /**
     * Returns at once and invokes callBack later on an IO thread. It gets the untouched input path
     * when both sides are under 1280, outPath after a successful re-encode, and null on any
     * exception, including metadata that is missing and hits !!.
     */
    fun compressVideo2(context: Context?, path: String?, callBack: CallBack) {
        val outPath = VIDEO_DIR + "VID_" + System.currentTimeMillis() + ".mp4"

        GlobalScope.launch(Dispatchers.IO) {
            var isSuccess = true
            val retr = MediaMetadataRetriever()
            try {
                retr.setDataSource(path);
                val w = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
                val h = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()
                val b = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!.toInt()
                // The longer side is clamped to 1280 and the other side keeps the aspect ratio.
                // For 1920x1080, outHeight = 1080*1280/1920 = 720 and outWidth = 1280; for
                // 1080x1920 the result is 720x1280. The bitrate is halved.
                if (w >= 1280 || h >= 1280) {
                    val outWidth: Int
                    val outHeight: Int
                    if (w >= h) {
                        outHeight = h * 1280 / w
                        outWidth = 1280
                    } else {
                        outWidth = w * 1280 / h
                        outHeight = 1280
                    }
                    System.currentTimeMillis()
                    VideoProcessor.processor(context)
                        .input(path)
                        .outHeight(outHeight)
                        .outWidth(outWidth)
                        .output(outPath)
                        .bitrate((b / 2))
                        .process()
                } else {
                    // return@launch skips the final callback below, so small videos report exactly
                    // once; the finally block still releases the retriever.
                    callBack.onResult(path)
                    return@launch
                }
            } catch (e: Exception) {
                isSuccess = false
                e.printStackTrace()
            } finally {
                retr.release()
            }

            if (isSuccess) {
                callBack.onResult(outPath)
            } else {
                callBack.onResult(null)
            }
        }
    }

    /**
     * Has no suspension point of its own; both branches report through callBack. Without a
     * watermark the input path is returned even when storeToPhoto gave false, and a missing
     * duration is stored as 0.
     */
    suspend fun downloadVIdeo(path: String, addWater: Boolean, callBack: CallBack) {
        if (!addWater) {
            val retr = MediaMetadataRetriever()
            retr.setDataSource(AppConstants.getContext(), Uri.parse(path))
            val duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            retr.release()
            storeToPhoto(path, duration?.toInt() ?: 0)
            callBack.onResult(path)
            return
        }

        LogUtils.e("VideoUtils", "path = $path")
        // The result arrives asynchronously through the EpEditor listener in
        // addWaterFilterOneLine, not before this call returns.
        addWaterFilterOneLine(path, callBack)
    }

    private fun addWaterFilterOneLine(path: String, callBack: CallBack) {
        // Missing width or height falls back to 1280, which also drives the watermark's size and
        // position below.
        val outPath = VIDEO_DIR + "out_VID_" + System.currentTimeMillis() + ".mp4"

        val retr = MediaMetadataRetriever()
        retr.setDataSource(AppConstants.getContext(), Uri.parse(path))
        val duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
        val width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 1280
        val height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 1280
        retr.release()

        val vLib = EpVideo(path)

        val srcBitmap = BitmapFactory.decodeResource(AppConstants.getContext().resources, R.drawable.video_water_mark)
        val watermarkFilePath = VIDEO_DIR + "logo.png"
        // Once logo.png exists it is reused as is, so the bitmap is only written on the first
        // watermarked export.
        if (!File(watermarkFilePath).exists()) {
            EffectUtils.saveBitmap(srcBitmap, watermarkFilePath)
        }

        // Scale the logo relative to a third of the video width and place it in the bottom-right corner
        val realLogoWidth = DrawUtils.dip2px(86.33f)
        val widthRate = realLogoWidth / (width / 3f)
        val heightRate = DrawUtils.dip2px(22f) / (width / 3f)
        // The larger ratio wins, so the logo's scaled size stays in proportion to width/3. With
        // dip2px values 259 and 66 and a width of 1080, width/3 = 360 and widthRate ≈ 0.72. That
        // gives rate ≈ 1.39, so a 259-px-wide bitmap becomes about 360 px.
        val rate = 1 / max(widthRate, heightRate)
        val svWidth = srcBitmap.width * rate
        val svHeight = srcBitmap.height * rate
        val padding = DrawUtils.dip2px(16f)
        // The top-left corner is chosen so the logo's right and bottom edges sit padding pixels
        // inside the frame.
        vLib.addDraw(
            EpDraw(
                watermarkFilePath,
                width - padding - svWidth.toInt(),
                height - padding - svHeight.toInt(), svWidth, svHeight, false
            )
        )
        EpEditor.exec(vLib, EpEditor.OutputOption(outPath), object : OnEditorListener {
            override fun onSuccess() {
                // The source is deleted only after a successful encode; on failure it stays and
                // the callback gets null.
                File(path).delete()
                storeToPhoto(outPath, duration)
                callBack.onResult(outPath)
            }

            override fun onFailure() {
                callBack.onResult(null)
            }

            // Progress is ignored, so callers get no intermediate updates.
            override fun onProgress(progress: Float) {

            }
        })
    }


    interface OnScanCompletedListener {
        fun onScanCompleted(path: String?, uri: Uri?, orientation: Int)
    }

    /**
     * Inserts directly into MediaStore with orientation 0. Any Throwable, including the
     * RuntimeException raised for a null insert result, falls back to a media scan flagged as a
     * new video.
     */
    fun broadcastVideoFile(context: Context, fileSaved: File, location: Location?, listener: OnScanCompletedListener?) {

        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(fileSaved.absolutePath)
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            var width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            if (width == null) width = "1280"
            var height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            if (height == null) height = "1280"
            var rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            if (rotation == null) rotation = "0"
            retriever.release()

            var title = fileSaved.name
            if (null != title) {
                // Only the last extension is dropped, so "clip.take.mp4" becomes "clip.take". A
                // leading dot gives index 0, so ".hidden" stays whole.
                val index = title.lastIndexOf(".")
                if (index > 0) {
                    title = title.substring(0, index)
                }
            }
            val dateMillis = System.currentTimeMillis()
            // DATE_MODIFIED and DATE_ADDED are stored in seconds, while DATE_TAKEN keeps milliseconds.
            val dateSeconds = dateMillis / 1000
            val values = ContentValues()
            values.put(MediaStore.Video.Media.TITLE, title)
            values.put(MediaStore.Video.Media.DISPLAY_NAME, fileSaved.name)
            values.put(MediaStore.Video.Media.DATE_TAKEN, dateMillis)
            values.put(MediaStore.Video.Media.DATE_MODIFIED, dateSeconds)
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/3gp")

            LogUtils.e("VideoUtils", fileSaved.absolutePath)
            values.put(MediaStore.Video.Media.DATA, fileSaved.absolutePath)
            values.put(MediaStore.Video.Media.DATE_ADDED, dateSeconds)
            // Rotated recordings swap the stored dimensions: a 1920x1080 stream with rotation 90
            // is recorded as "1080x1920".
            if (rotation == "90" || rotation == "270") {
                values.put(MediaStore.Video.Media.RESOLUTION, "$height" + "x" + width)
                setVideoSize(values, height, width)
            } else {
                values.put(MediaStore.Video.Media.RESOLUTION, "$width" + "x" + height)
                setVideoSize(values, width, height)
            }
            values.put(MediaStore.Video.Media.SIZE, fileSaved.length())
            values.put(MediaStore.Video.Media.DURATION, duration)
            val cr = context.contentResolver
            val uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            if (uri == null) {
                throw RuntimeException()
            } else {
                listener?.onScanCompleted(fileSaved.absolutePath, uri, 0)
            }
        } catch (t: Throwable) {
            broadcastFile(context, fileSaved, false, true, 0, listener)
        }
    }

    fun broadcastFile(context: Context, file: File, is_new_picture: Boolean, is_new_video: Boolean, orientation: Int, listener: OnScanCompletedListener?) {
        // Directories skip scanning; the listener is called at once with a null uri.
        if (file.isDirectory) {
            listener?.onScanCompleted(file.absolutePath, null, orientation)
        } else {
            MediaScannerConnection.scanFile(
                context, arrayOf(file.absolutePath),
                null
            ) { path, uri ->
                if (is_new_picture) {
                    context.sendBroadcast(Intent("android.hardware.action.NEW_PICTURE", uri))
                    context.sendBroadcast(Intent("com.android.camera.NEW_PICTURE", uri))
                } else if (is_new_video) {
                    context.sendBroadcast(Intent("android.hardware.action.NEW_VIDEO", uri))
                }

                // Refresh the date taken of the scanned entry
                try {
                    val cr = context.contentResolver
                    val values = ContentValues()
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
                    cr.update(uri, values, null, null)
                } catch (t: Throwable) {
                    // ignore
                }
                listener?.onScanCompleted(path, uri, orientation)
            }
        }
    }

    private fun setVideoSize(values: ContentValues, width: String, height: String) {
        // WIDTH and HEIGHT are only written from JELLY_BEAN on; callers pass the dimensions
        // already swapped for rotation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            values.put(MediaStore.Video.Media.WIDTH, width)
            values.put(MediaStore.Video.Media.HEIGHT, height)
        }
    }

    // 保存到相册 需要的信息
    fun getVideoContentValues(paramFile: File, paramLong: Long, duration: Int): ContentValues {
        // paramLong is a millisecond timestamp: DATE_TAKEN keeps it as is, while the modified and
        // added columns get seconds, e.g. 1700000000123 becomes 1700000000. Audio.Media.DATE_ADDED
        // resolves to the same shared media column name as the video one.
        val localContentValues = ContentValues()
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.name)
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.name)
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong)
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong / 1000)
        localContentValues.put(MediaStore.Audio.Media.DATE_ADDED, paramLong / 1000)
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.absolutePath) // 文件路径
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length())
        localContentValues.put(MediaStore.Video.Media.DURATION, duration)
        return localContentValues

    }

    /**
     * Returns false only when a Throwable escapes the insert or broadcast. A null localUri or a
     * failed copy still yields true.
     */
    fun storeToPhoto(path: String, duration: Int): Boolean {
        try {
            val localContentResolver = AppConstants.getContext().contentResolver

            val file = File(path)
            val localContentValues = getVideoContentValues(file, System.currentTimeMillis(), duration)

            val localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues)


            // From Android R on, the file's bytes are copied into the new entry's output stream;
            // on earlier versions the row relies on the DATA path alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    FileUtils.copyFile(path, localUri?.let { AppConstants.getContext().contentResolver.openOutputStream(it) })
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // The scan broadcast carries the content URI from the insert, which may be null.
            AppConstants.getContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri))
            return true
        } catch (localThrowable: Throwable) {
        }
        return false
    }
}
