/*
 * Shows a hot-start splash screen: it loads a splash ad and waits until the ad reports success or
 * a countdown runs out, whichever comes first. Both events set one of two state flows. A coroutine
 * combines the flows, and the first true result runs showSplashOrMain once on the main thread.
 * That method either shows the ad, keeping the activity open until the ad closes, or finishes at
 * once. Back press and destroy cancel both the timer and the collector.
 */
package com.alnolix.snaplab.splash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.sources.AdInfoBean
import com.alnolix.snaplab.R
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.common.BaseActivity
import com.alnolix.snaplab.statistic.TaStatisticKey
import com.lib.common.utils.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class HotStartSplashActivity : BaseActivity() {

    var startTime = 0L
    val TAG = "HotStartSplashAd"

    // 最大可展示时长
    private val DURATION_MAX_SHOW = 8 * 1000L

    private var mCountDownTimer: CountDownTimer? = null

    private var mCollectJob: Job? = null

    val isAdReady: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isTimeout: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var hasCollect = false
    /**
     * Sent with the interrupt statistic; it starts at 1 and becomes 6 once the ad has been shown.
     */
    var pag = 1

    companion object {
        fun start(context: Context) {
            Intent(context, HotStartSplashActivity::class.java).apply {
                // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (context !is Activity) {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        setContentView(R.layout.hot_splash_activity)
        loadSplashAd()
        startCutdown()
        mCollectJob = GlobalScope.launch {
            // Proceed once the ad is ready or the wait has timed out
            combine(isAdReady, isTimeout) { successful, timeOut ->
                return@combine successful || timeOut
            }.collect {
                // combine emits again whenever either flow changes, so hasCollect stops
                // showSplashOrMain from running a second time, for example when the ad becomes
                // ready and the timeout also fires.
                if (it && !hasCollect) {
                    hasCollect = true
                    launch(Dispatchers.Main) { showSplashOrMain() }
                }

            }
        }
        TaStatisticKey.Launcher.launchingStartStatistic(false, false)

    }

    override fun onBackPressed() {
        TaStatisticKey.Launcher.launchingInterrupt(
            false,
            false,
            (System.currentTimeMillis() - startTime) / 1000, pag
        )
        mCountDownTimer?.cancel()
        mCollectJob?.cancel()
        super.onBackPressed()
    }

    override fun onDestroy() {
        mCountDownTimer?.cancel()
        mCollectJob?.cancel()
        super.onDestroy()
    }

    fun startCutdown() {
        var time = DURATION_MAX_SHOW
        // With ads off the wait drops from 8000 ms to 2000 ms. The 16 ms tick does nothing because
        // onTick is empty.
        if (!SnapLabAdController.isAdOpen()) {
            time = 2000
        }
        mCountDownTimer = object : CountDownTimer(time, 16) {
            override fun onTick(mills: Long) {
            }

            override fun onFinish() {
                // Setting the flow to true lets the combined collector proceed even when no ad has
                // arrived.
                isTimeout.tryEmit(true)
            }
        }
        mCountDownTimer?.start()
    }

    fun loadSplashAd() {
        SnapLabAdController.preLoadSplashAd(
            this, SnapLabAdController.AD_ENTRANCE_HOT_SPLASH, adSdkListener
        )
    }

    val adSdkListener = object : AdSdkListener() {
        override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
            LogUtils.d(TAG, "ad--onsuccess")
            // Once the ad is ready the collector proceeds right away, without waiting for the
            // countdown.
            isAdReady.tryEmit(true)
            return super.onSuccess(adInfoBean)
        }

        override fun onAdClosed(adInfoBean: AdInfoBean) {
            LogUtils.d(TAG, "ad--onAdClosed")
            TaStatisticKey.Launcher.launchEndStatistic(false, false, (System.currentTimeMillis() - startTime) / 1000)
            // On the ad-shown path the activity closes only here, after the ad is dismissed.
            finish()
            super.onAdClosed(adInfoBean)
        }
    }

    fun showSplashOrMain() {
        mCountDownTimer?.cancel()
        LogUtils.d(TAG, "showSplashOrMain-----${isAdReady.value}")
        // On timeout without an ad, or if showing the ad fails, the end statistic is recorded and
        // the activity closes. Otherwise it stays open for onAdClosed.
        if (!isAdReady.value || !SnapLabAdController.showSplashAd(this)) {
            TaStatisticKey.Launcher.launchEndStatistic(false, false, (System.currentTimeMillis() - startTime) / 1000)
            finish()
        } else {
            pag = 6
        }
    }
}
