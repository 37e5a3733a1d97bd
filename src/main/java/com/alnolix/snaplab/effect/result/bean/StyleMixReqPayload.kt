/*
 * Request body that Gson writes with snake_case keys; only the image URL and the style have no
 * defaults.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

/**
 * By default the ratios are 0.9 for face and 0.1 for style, the merge type is face_and_style, and
 * async is 0.
 */
data class StyleMixReqPayload(
    @SerializedName("image1_url")
    val imgUrl1: String,          // required
    @SerializedName("style")
    val style: Int,
    @SerializedName("face_merge_ratio")
    val face_merge_ratio: Float = 0.9f,
    @SerializedName("face_merge_type")
    val face_merge_type: String = "face_and_style",
    @SerializedName("style_merge_ratio")
    val style_merge_ratio: Float = 0.1f,
    @SerializedName("async")
    val async: Int = 0
)
