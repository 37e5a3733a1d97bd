/*
 * Watches activity lifecycles across the app to decide when a return from the background should
 * open HotStartSplashActivity. When an app page stops without finishing, a delayed message checks
 * 1200 ms later whether the package is still in the foreground and stores the result in isAppBg.
 * The next resume that sees isAppBg set and isPermission clear resets the flag and may launch the
 * hot splash. Started activities are counted in both the shared count and sActivityCount, and the
 * moment sActivityCount reaches zero is kept in sBgTimeMillis.
 */
package com.alnolix.snaplab.splash

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.main.MainActivity
import com.alnolix.snaplab.sub.SubscribeActivity
import com.lib.common.utils.AppUtils
import com.lib.common.utils.LogUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

class BackSplashWatcher :
            Application.ActivityLifecycleCallbacks {
    val TAG = "BackSplashWatcher"

    /**
     * Set only by the delayed foreground check, and cleared by the resume that acts on it.
     */
    var isAppBg = false

    /**
     * Time in milliseconds when a ProxyBillingActivity creation was last recorded.
     */
    var lastTime: Long = 0

    /**
     * The elapsedRealtime value at the moment the last started activity stopped.
     */
    private var sBgTimeMillis: Long = 0

    private val sActivityCount: AtomicInteger = AtomicInteger()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.e(TAG, "onActivityCreated " + activity.localClassName)
        if (activity is MainActivity) {
            isMainActivityDestroyed = false
        } else {
            val show = activity.localClassName
            // Matches the class name by substring. A creation within 2000 ms of the recorded one
            // leaves lastTime unchanged.
            if (show.contains("ProxyBillingActivity") && System.currentTimeMillis() - lastTime > 2000) {
                lastTime = System.currentTimeMillis()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        ++count
        sActivityCount.getAndAdd(1)
    }

    override fun onActivityResumed(activity: Activity) {

        LogUtils.e(TAG, "onActivityResumed " + activity.localClassName + isPermission)

        // While isPermission is true, isAppBg stays set, so the splash decision waits for a later
        // resume after isPermission is cleared.
        if (isAppBg && !isPermission) {
            isAppBg = false
            if (isAppPage(activity)) {
                // isSwitchOn and isABShowHot both return true, so every app page reaching this
                // point opens the hot splash, whether or not it is MainActivity.
                if (isMainTop(activity) && isSwitchOn()) {
                    if (isABShowHot()) {
                        LogUtils.e(TAG, "ab控制展示")
                        openHotSplash(activity)
                    } else {
                        LogUtils.e(TAG, "ab控制不展示")
                    }
                } else {
                    if (isABShowHot()) {
                        openHotSplash(activity)
                    }
                }
            } else {
                // Splash pages, subscribe pages and activities with a different task affinity
                // never start the hot splash from here.
                LogUtils.e(TAG, "after page")
            }
        }
    }

    // 启动热启动页
    private fun openHotSplash(activity: Activity) {
        HotStartSplashActivity.start(activity)
    }

    /**
     * Handler(Callback) is bound to the looper of the thread that constructs this watcher. The
     * callback returns true, so each message counts as handled.
     */
    private val handler: Handler =
        Handler(Handler.Callback { msg ->
            when (msg.what) {
                MSG_CHECK_OUTSIDE -> {
                    try {
                        // If the check throws, isAppBg keeps its previous value.
                        isAppBg =
                            !AppUtils.isForeground(
                                SnaplabApplication.context,
                                SnaplabApplication.context.getPackageName()
                            )
                    } catch (throwable: Throwable) {
                    }
                }
            }
            true
        })

    override fun onActivityStopped(activity: Activity) {
        // count is clamped at zero, while sActivityCount is decremented without a lower bound.
        count = max(count - 1, 0)
        sActivityCount.getAndDecrement()
        if (sActivityCount.get() == 0) {
            sBgTimeMillis = SystemClock.elapsedRealtime()
        }
        LogUtils.e(TAG, "onActivityStopped")
        // Finishing activities are skipped, so closing a page never schedules a background check.
        if (!activity.isFinishing) {
            if (isAppPage(activity)) {
                // Removing pending checks first means that when pages stop in quick succession,
                // only the last stop's check runs, 1200 ms after that stop.
                handler.removeMessages(MSG_CHECK_OUTSIDE)
                handler.sendEmptyMessageDelayed(MSG_CHECK_OUTSIDE, 1200)
            }
            if (activity is SplashActivity || activity is SubscribeActivity) {
                // Splash and subscribe pages record their background state at once in
                // SplashActivity.isAppBg, without the delayed check.
                SplashActivity.isAppBg =
                    !AppUtils.isForeground(
                        SnaplabApplication.context,
                        SnaplabApplication.context.packageName
                    )
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtils.e(TAG, "onActivityPaused + " + activity.localClassName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.e(TAG, "onActivityDestroyed + " + activity.localClassName)
        if (activity is MainActivity) {
            isMainActivityDestroyed = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    // 是否在主页显示
    private fun isMainTop(activity: Activity): Boolean {
        LogUtils.d(TAG, "主页返回")
        return activity is MainActivity
    }

    // 判断是否在应用页
    private fun isAppPage(activity: Activity): Boolean {
        // Compares the application's default task affinity with this activity's affinity, so
        // activities declared for a separate task are not treated as app pages.
        val affinity = activity.applicationInfo.taskAffinity
        val activityInfo = activity.packageManager.getActivityInfo(
            activity.componentName,
            PackageManager.MATCH_DEFAULT_ONLY)
        val taskAffinity = activityInfo.taskAffinity
        return activity !is SplashActivity && activity !is SubscribeActivity && affinity == taskAffinity

    }

    private fun isABShowHot(): Boolean {
        return true
    }

    private fun isSwitchOn(): Boolean {
        return true
    }

    companion object {
        const val MSG_CHECK_OUTSIDE: Int = 1
        /**
         * While this is true, resumes neither reset isAppBg nor open the hot splash.
         */
        var isPermission: Boolean = false
        @JvmStatic
        var isMainActivityDestroyed = true
        @JvmStatic
        var count = 0
    }
}
