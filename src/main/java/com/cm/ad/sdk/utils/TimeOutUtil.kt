package com.cm.ad.sdk.utils

import android.os.Handler
import android.os.Looper

/**
 * A one-shot timer on the main looper. hadTimeOut() is true once the task has run; cancel() stops a
 * pending one.
 */
class TimeOutUtil {
    private val handler = Handler(Looper.getMainLooper())
    private var timedOut = false
    private var runnable: Runnable? = null

    fun start(time: Long, task: TimeOutTask) {
        cancel()
        timedOut = false
        runnable = Runnable {
            timedOut = true
            runnable = null
            task.onTimeOut()
        }.also { handler.postDelayed(it, time) }
    }

    fun hadTimeOut(): Boolean = timedOut

    fun cancel() {
        runnable?.let { handler.removeCallbacks(it) }
        runnable = null
    }

    abstract class TimeOutTask {
        abstract fun onTimeOut()
    }
}
