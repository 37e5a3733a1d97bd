/*
 * Gson model of a response whose nullable data object may carry the generated link under either
 * output or result_url, plus a request id.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

class StyleMixResultBean : BaseResultBean() {

    @SerializedName("data")
    var data: DataBean? = null

    class DataBean {
        @SerializedName("output")
        var output: String? = null //生成成功的链接

        @SerializedName("result_url")
        var resultUrl: String? = null //生成成功的链接

        @SerializedName("request_id")
        var requestId: String = "" //请求id
    }
}
