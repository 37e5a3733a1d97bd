/*
 * Waits on a Glide video download future and reports the outcome through the shared loadResult
 * holder.
 */
package com.alnolix.snaplab.effect.result

import com.bumptech.glide.request.FutureTarget

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * 下载AI视频效果
 */
internal suspend fun loadResultVideo(
    submit: FutureTarget<File>,
    loadResult: Ref.ObjectRef<String>,
    resultUrl: String,
): File? {
    return try {
        // get() blocks the calling thread until the download ends.
        val resultFile = submit.get()
        loadResult.element = "成功"
        resultFile
    } catch (e: Exception) {
        // toString is the fallback, so the holder never receives null.
        loadResult.element = e.message ?: e.toString()
        null
    }
}
