/*
 * Gson model for a face detection response whose data block carries output as a string, alongside
 * nested types mirroring the keys errcode, errmsg, coords and attrs.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FaceDetectResultBean : BaseResultBean() {

    @SerializedName("data")
    var data: DataBean? = null

    class DataBean {
        @SerializedName("output")
        var output: String? = null

        @SerializedName("request_id")
        var requestId: String = ""

        /**
         * No key is mapped here, and the Expose flags exclude it both ways, which takes effect
         * only if the Gson instance is built to honour Expose.
         */
        @Expose(deserialize = false, serialize = false)
        var result: FaceDetectResult? = null
    }

    class FaceDetectResult {
        /**
         * Gson keeps the no-arg constructor's defaults, so -1 remains when errcode is missing.
         */
        @SerializedName("errcode")
        var errCode: Int = -1

        @SerializedName("errmsg")
        var errMsg: String = ""

        @SerializedName("coords")
        var coords: List<FaceCoord>? = null

        @SerializedName("attrs")
        var attrs: List<FaceDetectAttribute>? = null
    }

    class FaceCoord {
        /**
         * As with w and h, -1 remains when the key is absent from the JSON.
         */
        @SerializedName("x")
        var x: Int = -1

        @SerializedName("y")
        var y: Int = -1

        @SerializedName("w")
        var w: Int = -1

        @SerializedName("h")
        var h: Int = -1
    }

    class FaceDetectAttribute {
        @SerializedName("ethnicity")
        var ethnicity: String? = null

        @SerializedName("gender")
        var gender: String? = null

        /**
         * Stays -1 when the response gives no age.
         */
        @SerializedName("age")
        var age: Int = -1
    }
}
