/*
 * Gson request body for face detection on one image; box_only goes out as a JSON boolean.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

data class FaceDetectPayload(
    @SerializedName("img_url")
    val imgUrl: String,
    @SerializedName("box_only")
    val boxOnly: Boolean = false,
    @SerializedName("async")
    val async: Int = 0,
)
