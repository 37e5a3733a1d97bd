/*
 * Gson request body for cartoon styling of one image; only img_url and style must be given, and
 * every other key is sent with a fixed default.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

data class CartoonReqPayload(
    @SerializedName("img_url")
    val imgUrl: String,
    @SerializedName("style")
    val style: Int,
    @SerializedName("version")
    val version: Int = 3,
    @SerializedName("only_one_face")
    val onlyOneFace: Int = 0,
    @SerializedName("cartoon_all")
    val cartoonAll: Int = 1,
    @SerializedName("async")
    val async: Int = 0,
    @SerializedName("output_media_type")
    val outputMediaType: Int = 2,
)
