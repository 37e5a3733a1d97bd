/*
 * Passes the file's path and the save path to ConfigXmlReader.writeFile, after first running
 * checkFailure on the incoming result.
 */
package com.alnolix.snaplab.effect.result

import java.io.File
import shared.util.core.ConfigXmlReader

class ResultPathWriteTask(
    private val file: File,
    private val savePath: String,
) {

    fun execute(@Suppress("unused") unusedResult: Any?) {
        ConfigXmlReader.checkFailure(unusedResult)
        ConfigXmlReader.writeFile(file.path, savePath)
    }

}
