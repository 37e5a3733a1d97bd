/*
 * Copies the result file from its path to savePath, leaving the whole copy to FileUtils.copyFile.
 */
package com.alnolix.snaplab.effect.result

import com.lib.common.utils.FileUtils

import java.io.File

/**
 * 复制AI图片结果到保存路径
 */
internal suspend fun copyResultImage(resultFile: File, savePath: String) {
    FileUtils.copyFile(resultFile.path, savePath)
}
