/*
 * Bundles an error code, a message and a module name into an Exception whose message is errorMsg;
 * the companion holds the shared codes.
 */
package com.cm.ad.sdk.utils

/**
 * 异常信息
 */
class AdErrorMsg(val errorCode: Int, val errorMsg: String, val module: String) : Exception(errorMsg) {

    companion object {
        /**
         * 未知错误
         */
        const val UNKNOWN: Int = -1

        /**
         * 没有远程配置数据
         */
        const val NO_REMOTE_CONFIG_DATA: Int = 1002

        const val INTERNAL_ERROR: Int = 1003

        const val TIMEOUT: Int = 1004

        const val MINTEGRAL_ERROR: Int = 1005
    }
}
