/*
 * Gson request body asking for an image to be rendered at a target age.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

data class AgeEditorReqPayload(
    @SerializedName("image_url")
    val imgUrl: String,
    @SerializedName("target_age")
    val age: Int,
    @SerializedName("async")
    val async: Int = 0,
)
