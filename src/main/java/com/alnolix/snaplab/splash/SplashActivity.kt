/*
 * Runs the launch screen: it plays a bundled splash video, starts an 8-second timer inside the
 * video's play callback, and waits until either a splash ad has loaded or that timer fires before
 * moving on. An AB config callback starts ad preloading, and the ad SDK listener then marks the ad
 * ready and may show it. The combined-flow collector is guarded by hasCollect, so it calls
 * gotoNextPage at most once. First runs try the splash ad and then open the subscription screen;
 * later runs show the ad or go straight to MainActivity, with hasShowSp, firstSpOnSub and
 * hasGoMain keeping the ad from showing twice or after leaving.
 */
package com.alnolix.snaplab.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.sources.AdInfoBean
import com.alnolix.snaplab.R
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.common.BaseActivity
import com.alnolix.snaplab.ext.ResExt
import com.alnolix.snaplab.main.MainActivity
import com.alnolix.snaplab.splash.guide.EffectGuideFragment
import com.alnolix.snaplab.splash.launch.LaunchFragment
import com.alnolix.snaplab.statistic.TaStatisticKey
import com.alnolix.snaplab.sub.SubscribeActivity
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils
import com.lib.common.utils.SharedPreferenceManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class SplashActivity : BaseActivity(), ABTestManager.ABConfigListener {
    private lateinit var subscribeLauncher: ActivityResultLauncher<Intent>

    companion object {
        // Read in onResume: when it is true on return, a loaded ad may be shown. It is reset to
        // false in onCreate and after every onResume.
        var isAppBg = false

        val TAG = "SplashAd"

        // Reported to statistics. It is 1 for the launch page, set to 5 when the subscription
        // screen opens and 6 when showSplashOrMain shows the ad. Being in the companion, it keeps
        // its value across activity instances.
        var page = 1


    }

    /**
     * Set when the combined flow first yields true, so later emissions do nothing. onStop also
     * sets it when finishing in the background.
     */
    var hasCollect = false

    val isFirebaseReady = MutableStateFlow(false)//远程
    val isAdReady = MutableStateFlow(false)//广告
    val isTimeout8 = MutableStateFlow(false)//8s
    private var hasGoMain = false
    private var firstSpOnSub = false
    /**
     * Upper bound in milliseconds before isTimeout8 becomes true.
     */
    private val DURATION_MAX_SHOW = 8000.toLong()
    private var hasShowSp = false
    var finishBg = false
    private var skipSplash = false

    private var mCountDownTimer8: CountDownTimer? = null

    var startTime : Long = 0

    fun isFirstRun() = SharedPreferenceManager.getValue("user_firstrun", true)
    fun setFirstRun(value: Boolean) = SharedPreferenceManager.putValue("user_firstrun", value)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        setContentView(R.layout.splash_activity_layout)

        //设置显示比例
        GSYVideoType.setShowType(0);

        if (AppConstants.isDebug()) Debuger.enable()

        //设置渲染模式
        GSYVideoType.setRenderType(2);

        //使用系统播放器
        PlayerFactory.setPlayManager(SystemPlayerManager::class.java);
        isAppBg = false
        // RESULT_OK from the subscription screen goes straight to main. Any other result still
        // offers the splash ad first.
        subscribeLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            skipSplash = (it.resultCode == RESULT_OK)
            if (skipSplash.not()) {
                showSplashOrMain()
            } else {
                gotoMainActivity()
            }
        }

        ABTestManager.registerABConfigListener(this)


        startCountdown()


        GlobalScope.launch {
            // Emits whenever any of the three flows changes. The buy flag only drives the
            // buy_return event. The result is "ad ready or timed out"; for example, an ad loading
            // at 3 s moves on without waiting for the remaining timer.
            combine(isAdReady, isTimeout8,SnaplabApplication.isBuyReady()) { product, user,buy ->
                if (buy){
                    TaStatisticKey.Common.commonStatistic(
                        "buy_return",arrayOf("is_first_time","duration","scene"),arrayOf(
                            if (isFirstRun()) "首次" else {"非首次"},(System.currentTimeMillis()-SnaplabApplication.startAppTime)/1000,
                            if (page == 1) "启动页" else {"非启动页"}))
                }

                product || user
            }.collect {
                if (it && !hasCollect) {
                    hasCollect = true
                    // collect runs on GlobalScope's default dispatcher, so the navigation, which
                    // touches views and fragments, is posted to the main thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        gotoNextPage()
                    }
                }
            }

        }

        TaStatisticKey.Launcher.launchingStartStatistic(
            true,
            isFirstRun()
        )
    }

    /**
     * Back does not simply close the screen. It logs an interrupt and then advances exactly as a
     * timeout would.
     */
    override fun onBackPressed() {
        TaStatisticKey.Launcher.launchingInterrupt(
            true,
            isFirstRun(),
            (System.currentTimeMillis()-startTime)/1000,page
        )
        gotoNextPage()
    }

    override fun onResume() {
        LogUtils.d(TAG, "onResume" + isAppBg + "---" + hasGoMain)
        super.onResume()
        // Returning from background with a loaded ad that has not been shown yet, and before
        // leaving for main, shows it now.
        if (isAppBg && isAdReady.value && !hasShowSp && !firstSpOnSub && !hasGoMain) {
            if (SnapLabAdController.showSplashAd(this)) {
                firstSpOnSub = true
            }
        }
        isAppBg = false
    }

    private fun startCountdown() {
        // The 16 ms ticks do nothing; only onFinish matters.
        mCountDownTimer8 = object : CountDownTimer(DURATION_MAX_SHOW, 16) {
            override fun onTick(mills: Long) {
            }

            override fun onFinish() {
                isTimeout8.tryEmit(true)
            }

        }


        val items = VideoItem(
            ResExt.rawToUri(R.raw.splash_video_first)
        )
        val videoPlayer = findViewById<GSYBaseVideoPlayer>(R.id.splash_video)
        videoControl.setVideo(items,videoPlayer,0)
        // The timer is started from the playVideo callback rather than in onCreate, so the 8 s
        // window is counted from that callback.
        videoControl.playVideo(0){
            mCountDownTimer8?.start()
        }

    }

    val videoControl = VideoControl()

    fun loadSplashAd() {
        SnapLabAdController.preLoadSplashAd(this, SnapLabAdController.AD_ENTRANCE_SPLASH, adSdkListener)
    }

    fun goEffectGuidePage(startSubStyle: String = "0") {
        val fragment = EffectGuideFragment()
        fragment.arguments = Bundle().apply {
            putString("key_start_sub_style", startSubStyle)
        }
        showPage(fragment, false)

    }

    fun goLaunchPage() {
        showPage(LaunchFragment(), false)
    }

    fun goSubPurchasePage(startSubStyle : String = "0") {
        subscribeLauncher.launch(
            SubscribeActivity.getStartIntent(
                this,
                0,
                startSubStyle,
                100
            )
        )
        page = 5
    }

    /**
     * Shows the container and replaces its fragment, tagged by class simple name. runCatching
     * swallows a commit failure, such as one after state has been saved.
     */
    private fun showPage(fragment: Fragment, addBackStack: Boolean = true) {
        findViewById<View>(R.id.splash_fl_container).visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().apply {

            replace(R.id.splash_fl_container, fragment, fragment.javaClass.simpleName)
            if (addBackStack) {
                addToBackStack(fragment.javaClass.simpleName)
            }
        }.runCatching {
            commit()
        }
    }


    /**
     * Config arrival is what starts the ad preload, so isAdReady cannot turn true before this
     * callback.
     */
    override fun onConfigRetrieved() {
        isFirebaseReady.tryEmit(true)
        loadSplashAd()
    }

    val adSdkListener = object : AdSdkListener() {
        override fun onAdClosed(adInfoBean: AdInfoBean) {
            LogUtils.d(TAG, "ad--onAdClosed")
            // If gotoNextPage showed the ad (hasShowSp), closing it re-enters gotoNextPage, which
            // now skips the ad and opens the subscription screen. If showSplashOrMain showed it,
            // closing leads to main. An ad flagged by firstSpOnSub or SubscribeActivity.showSplash
            // only clears the latter flag.
            if (!firstSpOnSub && !SubscribeActivity.showSplash) {
                if (hasShowSp) {
                    gotoNextPage()
                } else {
                    gotoMainActivity()
                }
            } else {
                SubscribeActivity.showSplash = false
            }
            super.onAdClosed(adInfoBean)
        }

        override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
            LogUtils.d(TAG, "ad--onsuccess")
            isAdReady.tryEmit(true)
            // On a first run, an ad arriving after the timeout is shown at once. firstSpOnSub then
            // keeps onAdClosed from navigating.
            if (isFirstRun() && isTimeout8.value && !hasGoMain) {
                if (SnapLabAdController.showSplashAd(this@SplashActivity)) {
                    firstSpOnSub = true
                }
            }
            return super.onSuccess(adInfoBean)
        }
    }

    /**
     * Stops the timer and video first so neither fires after navigation. The early return leaves
     * the next step to onAdClosed.
     */
    fun gotoNextPage() {
        mCountDownTimer8?.cancel()
        videoControl.stopPlaying()
        if (isFirstRun()) {
            if (isAdReady.value && !hasShowSp) {
                if (SnapLabAdController.showSplashAd(this)) {
                    hasShowSp = true
                    return
                }
            }
            goSubPurchasePage("2")
        } else {
            showSplashOrMain()
        }
    }

    fun showSplashOrMain(){
        LogUtils.d(TAG, "showSplashOrMain-----${isAdReady.value}")
        // Goes to main when no ad is ready, an ad was already shown, or showSplashAd reports
        // failure. Otherwise it stays, and onAdClosed later calls gotoMainActivity because
        // hasShowSp is still false.
        if (!isAdReady.value || hasShowSp || firstSpOnSub) {
            gotoMainActivity()
        } else if (!SnapLabAdController.showSplashAd(this)) {
            gotoMainActivity()
        }else{
            page = 6
        }
    }

    fun gotoMainActivity() {
        TaStatisticKey.Launcher.launchEndStatistic(
            true,
            isFirstRun(),
            (System.currentTimeMillis()-startTime)/1000
        )
        MainActivity.start(this)
        // Once set, onResume and onSuccess no longer show the splash ad.
        hasGoMain = true
        finish()
    }

    override fun onStop() {
        super.onStop()
        // On a first run, leaving before the ad or timeout finishes the activity. finishBg keeps
        // the first-run flag for the next launch, and hasCollect blocks any later navigation.
        if (!isAdReady.value && !isTimeout8.value && isFirstRun()) {
            hasCollect = true
            finishBg = true
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Every other destroy clears the first-run flag, so the next launch takes the
        // non-first-run path.
        if (!finishBg) setFirstRun(false)
        ABTestManager.unregisterABConfigListener(this)
    }

}
