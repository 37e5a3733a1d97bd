/*
 * Tracks a subscription-trial countdown whose clock skips time spent in billing.
 * markCountDownStart stores the start once, markBillingStart and markBillingComplete bracket a
 * payment and add its length to a stored pause total, and getRemainingTime subtracts the start and
 * the pauses from the current time. Everything except the billing start is persisted, and
 * markCountDownStart must run before getRemainingTime, because an unset start reads as -1.
 */
package com.alnolix.snaplab.sub

import android.os.SystemClock

import com.lib.common.utils.LogUtils
import com.lib.common.utils.SharedPreferenceManager

object SubTrialCountDownMgr {
    const val TAG = "SubTrialCountDownMgr"
    val DEBUG = false
    /**
     * Wall-clock millis at which the countdown began; -1 until markCountDownStart sets it.
     */
    private var countDownStartTime: Long
        get() {
            return SharedPreferenceManager.getValue(
                "key_long_sub_trial_count_down_start",
                -1L
            )
        }
        set(value) {
            SharedPreferenceManager.putValue("key_long_sub_trial_count_down_start", value)
        }

    /**
     * Once true, markCountDownStart does nothing and getRemainingTime always returns -1.
     */
    var hadCountDownCompleted: Boolean
        get() {
            return SharedPreferenceManager.getValue("key_bool_sub_trial_count_down_completed", false)
        }
        set(value) {
            SharedPreferenceManager.putValue("key_bool_sub_trial_count_down_completed", value)
        }

    /**
     * elapsedRealtime at the last markBillingStart, held only in memory, so in a new process it is
     * -1 and markBillingComplete adds nothing.
     */
    private var billingStartTime = -1L
    private var billingPauseTime: Long // 支付停留总时长
        get() {
            return SharedPreferenceManager.getValue("key_long_sub_count_down_billing_pause_time", 0L)
        }
        set(value) {
            SharedPreferenceManager.putValue("key_long_sub_count_down_billing_pause_time", value)
        }

    private fun getCurTime(): Long {
        return System.currentTimeMillis()
    }

    fun markCountDownStart() {
        if (hadCountDownCompleted) {
            return
        }
        // Keeps the first start, so later calls do not restart the countdown.
        if (countDownStartTime <= 0L) {
            countDownStartTime = getCurTime()
        }
    }

    fun markBillingStart() {
        billingStartTime = SystemClock.elapsedRealtime()
        if (DEBUG) {
            LogUtils.i(TAG, "支付中，暂停倒计时, 当前经过时间：${getCurInterval()/1000}s")
        }
    }

    fun markBillingComplete() {
        if (billingStartTime <= 0L) {
            return
        }

        // Measured on the elapsedRealtime clock, so wall-clock changes during payment do not alter
        // the pause.
        val stayTime = SystemClock.elapsedRealtime() - billingStartTime
        billingPauseTime += stayTime

        if (DEBUG) {
            LogUtils.i(TAG, "本次订阅支付耗时：${stayTime/1000}s, 总共支付耗时：${billingPauseTime/1000}s")
        }
    }

    private fun getCurInterval(): Long {
        return if (billingPauseTime > 0L) {
            getCurTime() - countDownStartTime - billingPauseTime
        } else {
            getCurTime() - countDownStartTime
        }
    }

    fun getRemainingTime(maxInterval: Double): Long {
        if (hadCountDownCompleted) {
            return -1L
        }
        // Example: with maxInterval 600000, a start 400000 ms ago and 100000 ms of pause, the
        // interval is 300000 and the result is 300000.
        val curInterval = getCurInterval()
        if (curInterval >= maxInterval) {
            // Latches completion, so later calls return -1 without reading the clock.
            hadCountDownCompleted = true
            if (DEBUG) {
                LogUtils.e(
                    TAG,
                    "该用户已倒计时完毕！curInterval = ${curInterval/1000/60}min, maxInterval = ${maxInterval/1000/60}min"
                )
            }
            return -1L
        }
        if (DEBUG) {
            LogUtils.i(TAG, "最大倒计时时间：${(maxInterval / 1000)}s, 已经经过的时间${curInterval / 1000}s")
        }
        return (maxInterval - curInterval).toLong()
    }
}
