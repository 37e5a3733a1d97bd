package com.cm.ad.sdk.utils

import android.util.Log

/**
 * 日志记录工具类
 */
object LogUtils {
    /**
     * Default tag used by callers such as the splash loader.
     */
    const val TAG: String = "AdSdkApi"

    /**
     * Starts false, so every method below does nothing until a caller sets this flag.
     */
    var isDebug: Boolean = false

    /**
     * Each level forwards to the matching android.util.Log call only while isDebug is true.
     */
    fun i(tag: String, content: String) {
        if (isDebug) Log.i(tag, content)
    }

    fun e(tag: String, content: String) {
        if (isDebug) Log.e(tag, content)
    }

    fun w(tag: String, content: String) {
        if (isDebug) Log.w(tag, content)
    }

    fun v(tag: String, content: String) {
        if (isDebug) Log.v(tag, content)
    }

    fun d(tag: String, content: String) {
        if (isDebug) Log.d(tag, content)
    }

}
