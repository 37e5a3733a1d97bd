/*
 * Awaits the hair face-info request and stretches the wait to at least one second. Then it sets a
 * status text in errorMsg and posts the request's code to result.
 */
package com.alnolix.snaplab.effect.result

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

/**
 * 功能：等待发型解析结果（至少 1 秒），并发布结果
 * @param faceKeyPointReq
 * @param errorMsg
 */
internal suspend fun EffectViewModel.awaitHairAnalysis(
    faceKeyPointReq: Deferred<Pair<Int, Int?>?>,
    errorMsg: Ref.ObjectRef<String>,
) {
    val startTime = System.currentTimeMillis()
    val faceData = faceKeyPointReq.await()
    val endTime = System.currentTimeMillis()// 记录请求时间
    val lastTime = endTime - startTime
    // For example, a 300 ms request adds a 700 ms delay, while 1000 ms or more adds none.
    if (lastTime < 1000) {
        delay(1000 - lastTime)
    }

    if (faceData == null) {
        errorMsg.element = "无人脸"
        this.result.postValue(Pair(4007, null))
    } else {
        errorMsg.element = "成功"
        if (faceData.first == 4007) {
            errorMsg.element = "无人脸"
        } else if (faceData.first == -1) {
            // 发生错误
            errorMsg.element = "识别出错"
        }
        // Only the code is posted; the Int? second value is dropped.
        this.result.postValue(Pair(faceData.first, null))
    }
}
