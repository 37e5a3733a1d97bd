/*
 * Gson request body for hairstyle editing of one face; async defaults to 0 and auto_mask_type to
 * hair.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

data class StyleHairReqPayload(
    @SerializedName("image_url")
    val imgUrl1: String,
    @SerializedName("hair_style")
    val style: Int,
    @SerializedName("face_id")
    val faceId: Int,
    @SerializedName("async")
    val async: Int = 0,
    @SerializedName("auto_mask_type")
    val mask_type: String = "hair"
)
