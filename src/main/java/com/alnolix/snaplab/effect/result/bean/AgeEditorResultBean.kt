/*
 * Gson response model for age editing, adding an optional data block with result URL and request
 * id to BaseResultBean.
 */
package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

class AgeEditorResultBean : BaseResultBean() {

    @SerializedName("data")
    var data: DataBean? = null

    class DataBean {
        @SerializedName("result_url")
        var resultUrl: String? = null

        @SerializedName("request_id")
        var requestId: String = ""
    }
}
