/*
 * Gson response model for cartoon styling: BaseResultBean fields plus an optional data block with
 * result URL, body mask and request id.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

class CartoonResultBean : BaseResultBean() {

    @SerializedName("data")
    var data: DataBean? = null

    class DataBean {
        @SerializedName("result_url")
        var resultUrl: String? = null

        @SerializedName("bodymask")
        var bodyMask: String? = null

        @SerializedName("request_id")
        var requestId: String = ""
    }
}
