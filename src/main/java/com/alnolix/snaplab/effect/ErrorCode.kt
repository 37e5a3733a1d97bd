/*
 * Integer result codes for effect operations: zero means success, negative values mean network or
 * download failures, and the rest are other failures.
 */
package com.alnolix.snaplab.effect

class ErrorCode {
    companion object {
        const val SUCCESS = 0
        const val NO_NETWORK = -1
        const val IMG_DOWNLOAD_FAIL = -2
        const val NO_FACE = 4007
        const val MULTIPLE_FACE = 4008
        const val SERVER_BUSY = 4009
        const val REQUEST_FREQUENTLY = 4010
        const val AD_ERROR = 4011
        const val SAVE_FAIL = 4012
        const val SERVER_DOWNLOAD_IMG_ERROR = 102
    }
}
