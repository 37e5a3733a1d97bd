/*
 * Wraps android.util.Log so that a message is written only after setEnable(true) and only when the
 * message is non-empty. AppConstants.init calls setEnable(true) in debug builds. Each level has a
 * form with a Throwable and a form without one.
 */
package com.lib.common.utils

import android.text.TextUtils
import android.util.Log

object LogUtils {
    /**
     * Starts false, so nothing is logged until logging is enabled.
     */
    private var sIsEnable = false

    fun setEnable(enable: Boolean) {
        sIsEnable = enable
    }

    fun v(tag: String?, msg: String?) {
        // TextUtils.isEmpty is true for both null and "", so the msg!! below cannot throw.
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg!!)
        }
    }

    fun v(tag: String?, msg: String?, tr: Throwable?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg, tr)
        }
    }

    fun d(tag: String?, msg: String?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg!!)
        }
    }

    fun d(tag: String?, msg: String?, tr: Throwable?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg, tr)
        }
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg!!)
        }
    }

    fun i(tag: String?, msg: String?, tr: Throwable?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg, tr)
        }
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg!!)
        }
    }

    fun w(tag: String?, msg: String?, tr: Throwable?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg, tr)
        }
    }

    fun e(tag: String?, msg: String?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg!!)
        }
    }

    fun e(tag: String?, msg: String?, tr: Throwable?) {
        if (sIsEnable && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg, tr)
        }
    }
}
