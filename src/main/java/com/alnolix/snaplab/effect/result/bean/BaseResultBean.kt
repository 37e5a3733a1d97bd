package com.alnolix.snaplab.effect.result.bean

import com.google.gson.annotations.SerializedName

/**
 * 服务器响应的公共结构体
 */
open class BaseResultBean {
    /**
     * Stays -1 when the reply carries no error_code.
     */
    @SerializedName("error_code")
    var errorCode: Int = -1

    @SerializedName("error_message")
    var errorMessage: String? = null
}
