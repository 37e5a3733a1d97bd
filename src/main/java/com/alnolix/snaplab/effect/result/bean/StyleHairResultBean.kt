/*
 * Gson model of a response that adds a nullable data object holding a result URL and request id.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

class StyleHairResultBean: BaseResultBean() {

    @SerializedName("data")
    var data: DataBean? = null

    class DataBean {
        @SerializedName("result_url")
        var resultUrl: String? = null

        @SerializedName("request_id")
        var requestId: String = "" //请求id
    }
}
