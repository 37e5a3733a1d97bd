/*
 * Saves images into the shared Pictures collection through MediaStore, under the subfolder named
 * by R.string.image_store_dir. Both overloads build ContentValues, insert a MediaStore row and
 * write the bitmap as a quality-100 JPEG into the returned Uri. On Android Q and later they set
 * RELATIVE_PATH. On older versions they set an absolute DATA path and first delete any row that
 * already has that path. The File overload decodes the file and can add a watermark, and it
 * reports failure as false plus a "save_fail" tracking event. The Bitmap overload names the image
 * by the current time in milliseconds and returns the Uri, or null.
 */
package com.lib.common.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.lib.common.R
import com.lib.common.statistic.TAStatisticMgr
import java.io.File
import org.json.JSONObject

object GallerySaveUtils {

    fun save2Gallery(
        context: Context,
        srcFile: File,
        addWather: Boolean = true,
        waterId: Int = 0
    ): Boolean {
        try {
            Log.e("save2Gallery", srcFile.path)
            // If the file cannot be decoded this gives null, so with addWather false the later
            // compress call throws and the method returns false.
            val bitmapSrc = BitmapFactory.decodeFile(srcFile.path)
            var bitmap = bitmapSrc
            if (addWather) {
                bitmap = WaterMarkUtils.getWaterMarkBitmap(context, bitmapSrc, waterId)
            }
            var albumDir: String =
                Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.image_store_dir)
            val dir1 = File(albumDir)
            if (!dir1.exists()) {
                dir1.mkdirs()
            }

            //创建内容的描述
            val values = ContentValues()
            // The Audio.Media column constants come from MediaColumns, so they hold the same
            // column names as the Images ones and apply to this image row.
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, srcFile.name) //文件名
            values.put(MediaStore.Images.Media.DESCRIPTION, srcFile.name)
            // From Q on, MediaStore places the file from the relative path, so no absolute path or
            // cleanup step is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(
                    MediaStore.Audio.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.image_store_dir)
                ) //用相对路径
            } else {
                albumDir =
                    Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.image_store_dir)
                val dir =
                    Environment.getExternalStoragePublicDirectory(albumDir)
                if (!dir.exists()) dir.mkdirs()
                // ".jpeg" is appended to the full source name, so "a.jpg" becomes
                // ".../a.jpg.jpeg".
                val filePath = dir.absolutePath + File.separator + srcFile.name + ".jpeg"

                values.put(MediaStore.Audio.Media.DATA, filePath)
                // Deleting any existing row with the same _data lets the insert below reuse that
                // path.
                val EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                // 删除同一路径下已有的记录
                context.contentResolver
                    .delete(EXTERNAL_CONTENT_URI, "_data=?", arrayOf(filePath))
            }
            values.put(MediaStore.Audio.Media.MIME_TYPE, "image/jpeg")
            // insert can return null; the uri!! below then throws, and the catch returns false.
            val uri = context
                .contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            //打开关闭流
            val outputStream = context.contentResolver.openOutputStream(uri!!)
            outputStream?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }

            // Only the bitmap that was written is recycled: the decoded one when no watermark is
            // added, otherwise the watermarked one.
            if (!bitmap.isRecycled) bitmap.recycle()
        } catch (e: Throwable) {
            // Tracking is wrapped in its own try so that a failure there still ends in a false
            // result.
            try {
                TAStatisticMgr.track("save_fail", JSONObject().apply {
                    put("message", e.message)
                })
            } catch (e: Throwable) {
            }
            return false
        }
        return true
    }


    /**
     * 保存bitmap到相册
     *
     * @param context   上下文
     * @param bitmap    要保存的bitmap
     * @return 保存成功时返回图片的Uri，失败时返回null。
     */
    fun save2Gallery(context: Context, bitmap: Bitmap): Uri? {
        var fileName: String
        try {
            // A time of 12345 ms gives the display name "12345" and, before Q, the path
            // ".../12345.jpeg".
            fileName = System.currentTimeMillis().toString()
            val contentValues = ContentValues()

            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            //注意：MediaStore.Images.Media.DESCRIPTION此字段会被写入为图片的描述，不是存储路径
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, fileName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/" + context.getString(R.string.image_store_dir))
            } else {
                val albumDir =
                    Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.image_store_dir)
                val dir =
                    Environment.getExternalStoragePublicDirectory(albumDir)
                if (!dir.exists()) dir.mkdirs()
                val filePath = dir.absolutePath + File.separator + fileName + ".jpeg"

                contentValues.put(MediaStore.Audio.Media.DATA, filePath)
                val EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                // 删除同一路径下已有的记录
                context.contentResolver
                    .delete(EXTERNAL_CONTENT_URI, "_data=?", arrayOf(filePath))
            }

            //设置文件类型为image/jpeg(全部为小写)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            //   INSERT一条记录到DATABASE
            val uri: Uri? =
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            val outputStream = context.contentResolver.openOutputStream(uri!!)
            outputStream?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
            // The caller's bitmap is recycled after a successful write, so it must not be drawn or
            // reused afterwards.
            if (!bitmap.isRecycled) bitmap.recycle()
            return uri
        } catch (e: Exception) {
            // Any Exception, including the null-Uri case, ends in a null return.
            e.printStackTrace()
        }
        return null
    }
}
