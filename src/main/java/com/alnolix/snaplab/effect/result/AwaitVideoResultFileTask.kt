/*
 * Blocks until a future delivers a file, then returns it after storing a fixed status text in the
 * shared holder.
 */
package com.alnolix.snaplab.effect.result

import java.io.File
import java.util.concurrent.Future
import kotlin.jvm.internal.Ref
import shared.util.core.ConfigXmlReader

class AwaitVideoResultFileTask(
    private val future: Future<File>,
    private val message: Ref.ObjectRef<String>,
    private val savePath: String,
) {

    fun execute(@Suppress("unused") unusedResult: Any?): File? {
        ConfigXmlReader.checkFailure(unusedResult)
        return try {
            // get blocks the calling thread until the future completes or fails.
            val targetFile = future.get()
            message.element = "成功"
            targetFile
        } catch (e: Exception) {
            message.element = e.message ?: e.toString()
            null
        }
    }

}
