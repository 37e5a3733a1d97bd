/*
 * Gson request body for a video job: style, video URL, integer codes for concat_result and
 * cartoon_type, and async, which defaults to 0.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

data class VideoCartoonReqPayload(
    @SerializedName("style")
    val style: Int,
    @SerializedName("video_url")
    val videoUrl: String,
    @SerializedName("concat_result")
    val concatResult: Int,
    @SerializedName("cartoon_type")
    val cartoonType: Int,
    @SerializedName("async")
    val async: Int = 0
)
