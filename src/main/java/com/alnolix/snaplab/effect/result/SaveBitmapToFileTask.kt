/*
 * Encodes a bitmap as PNG into the file at the save path, replacing any existing file, and reports
 * whether the write succeeded.
 */
package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import shared.util.core.ConfigXmlReader

class SaveBitmapToFileTask(
    private val bitmap: Bitmap,
    private val savePath: String,
) {

    fun execute(@Suppress("unused") unusedResult: Any?): Boolean {
        ConfigXmlReader.checkFailure(unusedResult)
        val targetFile = File(savePath)
        // A missing target gets its parent directories created; an existing one is deleted before
        // it is rewritten.
        if (!targetFile.exists()) {
            targetFile.parentFile?.mkdirs()
        } else {
            targetFile.delete()
        }
        var targetOutputStream: FileOutputStream? = null
        try {
            targetOutputStream = FileOutputStream(targetFile)
        } catch (exception: FileNotFoundException) {
            exception.printStackTrace()
            return false
        }
        // PNG is lossless, so the quality value of 100 has no effect.
        val result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, targetOutputStream)
        targetOutputStream?.close()
        // A failed encode removes the partly written file before false is returned.
        if (!result) {
            targetFile.delete()
        }
        return result
    }

}
