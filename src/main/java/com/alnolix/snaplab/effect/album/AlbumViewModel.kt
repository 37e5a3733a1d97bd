/*
 * Loads the device's images or videos from MediaStore into album categories and prepares a chosen
 * item for the editor. loadAlbumData queries on the IO dispatcher, sorts each row into a default
 * category and into one category per parent folder name, then posts the list to categoryList.
 * handleImage checks video limits, then either hands a video to VideoUtils or re-encodes an image
 * as JPEG under a size cap at savePath, posting the paths through finalImagePath. initSaveDir must
 * run before an image is handled, because it sets savePath.
 */
package com.alnolix.snaplab.effect.album

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnolix.snaplab.R
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.EffectUtils
import com.alnolix.snaplab.effect.video.VideoUtils
import com.lib.common.SingleMutableLiveData
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlbumViewModel : ViewModel() {
    private val mCategoryList = MutableLiveData<List<AlbumCategory>>()
    val categoryList: LiveData<List<AlbumCategory>> get() = mCategoryList

    val handlePermissionResult = SingleMutableLiveData<Boolean>()
    /**
     * One-shot events: finalImagePath carries a source path and an output path, and loading is
     * true only while a video is being compressed.
     */
    val finalImagePath = SingleMutableLiveData<Pair<String?, String?>>()
    val loading = SingleMutableLiveData<Boolean>()

    /**
     * Set only by initSaveDir; reading it before that call throws, and handleImage reads it for
     * every image.
     */
    private lateinit var savePath: String

    fun initSaveDir() {
        // Creates only the parent directory; qualityCompress writes the image file itself later.
        File(EffectConst.PATH_WORK_IMAGE).parentFile?.mkdirs()
        savePath = EffectConst.PATH_WORK_IMAGE
    }

    // 加载相册数据
    fun loadAlbumData(isVideo: Boolean, context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val cursor = if (isVideo) getAllVideoCursor(context) else getAllImageCursor(context)
            // A null cursor or one with no rows posts an empty list, so observers still receive a
            // value.
            if (cursor == null || !cursor.moveToFirst()) {
                cursor?.close()
                mCategoryList.postValue(emptyList())
                return@launch
            }

            val data = mutableListOf<AlbumCategory>()
            val categoryArr = mutableMapOf<String, AlbumCategory>()

            val idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
            val pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
            val nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
            val timeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
            // Despite its name, sizeIndex points at MIME_TYPE; the byte size comes from
            // fileSizeIndex.
            val sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
            val fileSizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
            val durationIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)
            val widthIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)
            val heightIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)

            val defaultCategoryName = context.getString(R.string.default_category_name)

            // Any exception while reading or filing a row is swallowed, and that row is skipped.
            do {
                try {
                    val id = cursor.getString(idIndex)
                    val path = cursor.getString(pathIndex)
                    val name = cursor.getString(nameIndex)
                    val time = cursor.getLong(timeIndex)
                    val sizeStr = cursor.getString(sizeIndex)
                    val size = cursor.getLong(fileSizeIndex)
                    val duration = cursor.getLong(durationIndex)
                    val width = cursor.getInt(widthIndex)
                    val height = cursor.getInt(heightIndex)
                    // Skips rows without a MIME type or path, or ending in gif; continue inside
                    // do-while still reaches moveToNext.
                    if (sizeStr == null || path == null
                        || sizeStr.endsWith("gif") || path.endsWith("gif")
                    ) {
                        continue
                    }

                    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(sizeStr)
                        || path.endsWith("gif")
                    ) {
                        continue
                    }

                    // The content URI is built from the row id under the image or video
                    // collection, not from the file path.
                    val uri = Uri.withAppendedPath(
                        if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )

                    val file = File(path)
                    // Rows whose file no longer exists on disk are dropped, even though MediaStore
                    // still lists them.
                    if (!file.exists() || !file.isFile) {
                        continue
                    }

                    val imageBean = ImageBean(
                        name = name,
                        uri = uri,
                        path = path,
                        time = time,
                        width = width,
                        height = height,
                        size = size,
                        duration = duration
                    )

                    // The default category is created with the first kept item, so it always comes
                    // first in data, and its cover uri is the newest item under the DESC sort.
                    if (data.isEmpty() && categoryArr[defaultCategoryName] == null) {
                        val category = AlbumCategory(
                            defaultCategoryName,
                            "", uri, arrayListOf<ImageBean>()
                        )
                        categoryArr[defaultCategoryName] = category
                        data.add(category)
                    }
                    val category = categoryArr[defaultCategoryName]
                    category?.imageList?.add(imageBean)

                    // Each item is also filed under the last segment of its parent folder. Two
                    // folders with the same name, such as /a/Camera and /b/Camera, share one
                    // category whose path is the one seen first.
                    val firMidPath = File(path).parentFile
                    if (firMidPath != null) {
                        val midPath = firMidPath.absolutePath

                        val categoryName = getLastPathSegment(midPath)
                        if (categoryArr[categoryName] == null) {
                            val category = AlbumCategory(
                                categoryName,
                                midPath, uri, arrayListOf<ImageBean>()
                            )
                            categoryArr.put(categoryName, category)
                            data.add(category)
                        }
                        val category = categoryArr[categoryName]
                        category?.imageList?.add(imageBean)
                    }
                } catch (e: Exception) {
                }
            } while (cursor.moveToNext())

            cursor.close()

            // 返回全部图片
            mCategoryList.postValue(data)
        }
    }

    // video type  MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
    private fun getAllImageCursor(context: Context): Cursor? {
        val uri = MediaStore.Files.getContentUri("external")
        // Holds the MediaStore MEDIA_TYPE value to match; getAllVideoCursor differs only in this
        // value, and both sort newest-modified first.
        val type = "1"
        val selecting = "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?) AND ${MediaStore.Files.FileColumns.SIZE}>0"
        val selectionArgs = arrayOf(type)
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
        return context.contentResolver.query(
            uri, arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION,
            ), selecting, selectionArgs, sortOrder
        )
    }

    private fun getAllVideoCursor(context: Context): Cursor? {
        val uri = MediaStore.Files.getContentUri("external")
        val type = "3"
        val selecting = "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?) AND ${MediaStore.Files.FileColumns.SIZE}>0"
        val selectionArgs = arrayOf(type)
        val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
        return context.contentResolver.query(
            uri, arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DURATION,
            ), selecting, selectionArgs, sortOrder
        )
    }


    /**
     * Returns the text after the last slash, so /storage/emulated/0/DCIM/Camera gives Camera; null
     * or empty input gives an empty string.
     */
    private fun getLastPathSegment(content: String?): String {
        var name = ""
        if (content != null) {
            val len = content.length
            if (len != 0) {
                val parts = content.split(Regex("/"))
                if (parts.isNotEmpty()) name = parts.last()
            }
        }
        return name
    }

    fun handleImage(imageBean: ImageBean, isVideo: Boolean) {
        if (isVideo) {
            // Duration is in milliseconds and integer-divided, so 900,999 ms becomes 900 and
            // passes, while 901,000 ms is rejected.
            if (imageBean.duration / 1000 > 900L) {
                Toast.makeText(AppConstants.getContext(), R.string.video_limmit_time, Toast.LENGTH_SHORT).show()
                return
            }
            // The limit is 500 MiB: 524,288,000 bytes passes and one byte more fails. These toasts
            // run on the caller's thread, before any coroutine starts.
            if (imageBean.size / 1024f / 1024f > 500f) {
                Toast.makeText(AppConstants.getContext(), R.string.video_limmit_size, Toast.LENGTH_SHORT).show()
                return
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            if (isVideo) {
                loading.postValue(true)
                // The callback clears loading and puts the returned path in both halves of the
                // pair.
                VideoUtils.compressVideo2(AppConstants.getContext(),imageBean.path, object : VideoUtils.CallBack {
                    override fun onResult(result: String?) {
                        loading.postValue(false)
                        finalImagePath.postValue(Pair(result, result))
                    }
                })
            } else {
                val bitmap = EffectUtils.run { imageBean.path.safeDecodeToBitmap() }
                // The pair holds the original path first and the compressed file second. On
                // failure only a log line is written and nothing is posted.
                if (qualityCompress(bitmap, savePath, 500)) {
                    finalImagePath.postValue(Pair(imageBean.path, savePath))
                } else {
                    LogUtils.e("Tag_Effect", "图片压缩失败：${imageBean.path}")
                }
                // The bitmap is recycled whether compression succeeded or failed.
                bitmap.recycle()
            }
        }
    }

    /**
     * Encodes at quality 100, then retries at 95, 90 and so on down to 5 while the output exceeds
     * reqSizeKb; after the quality-5 pass it stops even if the output is still too large.
     * Kilobytes use integer division, so 512,999 bytes counts as 500 and meets a 500 KB limit. Any
     * throwable, including file errors, returns false.
     */
    private fun qualityCompress(bitmap: Bitmap, path: String, reqSizeKb: Int): Boolean {
        return try {
            val outputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            var quality = 95
            while (outputStream.toByteArray().size / 1024 > reqSizeKb) {
                outputStream.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                if (quality > 5) quality -= 5
                else {
                    break
                }
            }
            val file = File(path)
            // An existing file is deleted before rewriting; otherwise its parent directories are
            // created.
            if (!file.exists()) file.parentFile?.mkdirs()
            else file.delete()
            val fos = FileOutputStream(file)
            try {
                fos.write(outputStream.toByteArray())
                fos.flush()
            } finally {
                fos.close()
            }
            true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Empties the list so that observers still attached see no items.
        mCategoryList.value = emptyList()
    }
}
