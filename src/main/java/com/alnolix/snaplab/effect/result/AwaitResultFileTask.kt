/*
 * Waits for a pending file and records a status text in a holder shared with the caller, returning
 * the file or null.
 */
package com.alnolix.snaplab.effect.result

import java.io.File
import java.util.concurrent.Future
import kotlin.jvm.internal.Ref
import shared.util.core.ConfigXmlReader

class AwaitResultFileTask(
    private val future: Future<File>,
    private val message: Ref.ObjectRef<String>,
    private val savePath: String,
) {

    fun execute(@Suppress("unused") unusedResult: Any?): File? {
        ConfigXmlReader.checkFailure(unusedResult)
        return try {
            val targetFile = future.get()
            message.element = "成功"
            targetFile
        } catch (exception: Exception) {
            // When the exception has no message, its toString is used, so the holder never
            // receives null.
            message.element = exception.message ?: exception.toString()
            null
        }
    }

}
