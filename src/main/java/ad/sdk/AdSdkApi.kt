/*
 * Loads, caches and shows ads per module id. loadAdBean is the entry point: it queues requests
 * until AdConfigCache reports the config ready, joins a request onto a load already running for
 * the same module, answers from adInfoCache when a valid ad is held, or else calls loadAd. loadAd
 * tries each online ad source configured for the module, one after another, on the main
 * dispatcher, under a 30-second timeout. showAd runs only when the app's process is in the
 * foreground, and it takes the ad out of the cache through getCachedAd.
 */
package ad.sdk

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import app.ad.model.AdInfoBean
import app.ad.core.model.AdConfigCache
import app.ad.core.model.AdRequest2
import app.ad.core.model.AdSource
import app.ad.core.support.AdShowControl
import app.ad.core.support.AdapterFactory
import com.app.ad.sdk.util.AdException
import com.app.ad.sdk.util.AdLog
import com.app.ad.sdk.util.CountdownTimer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import n.p.d.w.e_2

class AdSdkApi {

    /**
     * Process-wide state shared by every AdSdkApi instance. loadAd reports timeouts, each source
     * attempt and total failure to adListener.
     */
    companion object {
        var settings: e_2? = null
        var appContext: Context? = null

        var adListener: AdEventListener? =null

        /**
         * Returns true only when the app is in the foreground and a valid cached ad for moduleId
         * was found and handed to AdShowControl. In every other case it returns false.
         * moduleParamKey and moduleParamValue are not read here.
         */
        @JvmStatic
        fun showAd(
            adSdkApi: AdSdkApi,
            moduleId: Int,
            activity: Activity,
            container: ViewGroup?,
            moduleParamKey: Int,
            moduleParamValue: Any?
        ): Boolean {

            //app前后台状态
            var isOnForeground = false
            var appContext = activity.applicationContext
            val activityManager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcesses = activityManager.runningAppProcesses
            val packageName = appContext.packageName


            // Only the entry whose process name equals the package name is checked. The loop stops
            // at the first match that has one of the accepted importance values.
            for (appProcess in appProcesses) {
                if (appProcess.processName == packageName) {
                    //前台进程，或休眠中的前台进程（SDK 28 前后取值不同）
                    if (appProcess.importance == 100
                        || (if (Build.VERSION.SDK_INT < 28) appProcess.importance == 150 else appProcess.importance == 325)
                    ) {
                        isOnForeground = true
                        break
                    }
                }
            }
            // In the background nothing is read from the cache, so a cached ad stays available for
            // a later call.
            if (!isOnForeground) {
                var builder = StringBuilder("showSdkAd---应用不在前台不展示 --------- ")
                builder.append(moduleId)
                builder.append("------")
            } else {
                // getCachedAd removes the entry it returns, so each cached ad can be shown at most
                // once through this path.
                val cached = adSdkApi.getCachedAd(moduleId)

                var builder0 = StringBuilder("showSdkAd --------- ")
                builder0.append(moduleId)
                builder0.append("--------")
                builder0.append(cached)

                if (null != cached) {
                    AdShowControl.showAd(cached, activity, container)

                    return true
                }
                return false
            }
            return false

        }
    }

    //缓存广告
    val adInfoCache = HashMap<Int, AdInfoBean>()

    //广告加载中
    val loadingModuleIds = arrayListOf<Int>()

    //广告加载请求获得广告后继续处理
    val pendingRequests = HashMap<Int, AdRequest2>()

    //等待配置获取
    var timeoutTimer: CountdownTimer? = null
    /**
     * Requests made while the config is not ready wait in this list. One shared timeoutTimer fails
     * all of them together after 30 seconds.
     */
    val waitingRequests = arrayListOf<AdRequest2>()

    //获取缓存广告
    fun getCachedAd(moduleId: Int): AdInfoBean? {
        // This is a consuming read. An entry whose ad is null returns null and stays in the map.
        // An invalid entry is removed and null is returned. A valid entry is removed and returned.
        // A missing key returns null.
        val value = adInfoCache[moduleId]
        if (null != value) {
            if (value.ad == null) {
                return null
            }
            if (!value.isValid()) {
                adInfoCache.remove(moduleId)
                return null
            }
        }
        adInfoCache.remove(moduleId)
        return value
    }

    //初始化
    init {
        // Registers an observer on configReady for the lifetime of the process. Each new AdSdkApi
        // adds another observer.
        AdConfigCache.run {
            configReady.observeForever(AdObserver(this@AdSdkApi))
        }
    }

    //预加载广告
    fun preloadAllAd(activity: Activity, moduleIds: Array<Int>) {
        // Each module id gets its own AdRequest2 with order 100. loadAdBean treats that order as a
        // preload, so a preload never takes over the listener of a load already running.
        GlobalScope.launch(Dispatchers.Main) {
            for (mId in moduleIds) {
                val builder = AdRequest2(activity, object : AdListener2() {

                    override fun onAdFailed(code: Int, message: String?) {
                        if (AdLog.enabled) {
                            Log.e("AdSdkApi", "preloadad---------onFail----$mId")
                        }
                    }

                    // Returns false after calling the base implementation; the result is not
                    // forwarded to any other caller.
                    override fun onAdInfoFinished(adInfoBean: AdInfoBean): Boolean {
                        if (AdLog.enabled) {
                            Log.e(
                                "AdSdkApi", "preloadad---------success----${
                                    adInfoBean.request?.moduleId
                                }"
                            )
                        }
                        super.onAdInfoFinished(adInfoBean)
                        return false
                    }
                }).apply {
                    moduleId = mId
                    order = 100
                }
                loadAdBean(builder)
            }
        }
    }


    /**
     * The Kotlin object is created on first access, so instance is built once and its init
     * registers a single config observer.
     */
    object AdSdkApiHolder {
        val instance = AdSdkApi()
    }

    fun loadAdBean(requestParam: AdRequest2) {
        // Only an explicit false counts as not ready. A null value falls through and is treated as
        // ready.
        if (AdConfigCache.configReady.value == false) {
            var builderconfig = StringBuilder("配置为空等待获取配置")
            builderconfig.append(requestParam.moduleId)
            waitingRequests.add(requestParam)
            // A new timer is started only when none exists or the previous one has finished.
            // Requests added while a timer is running share its remaining time instead of getting
            // a fresh 30 seconds.
            if (null == timeoutTimer || timeoutTimer!!.isFinished()) {
                timeoutTimer = CountdownTimer().apply {
                    start(30000L, object : CountdownTimer.TimeoutListener() {
                        override fun onTimeOut() {
                            GlobalScope.launch(Dispatchers.Main) {
                                // Every waiting request fails with code 1004. The list is then
                                // cleared, so a request queued after this point needs a new timer.
                                for (item in waitingRequests) {
                                    val timeoutError = StringBuilder("[mModuleId:").append(item.moduleId).append("] -- load 配置为空等待获取配置 timeout").toString()
                                    if (AdLog.enabled) {
                                        Log.e("AdSdkApi", timeoutError)
                                    }
                                    item.listener.onAdFailed(1004, "load ad timeout")
                                }
                                timeoutTimer?.cancel()
                                waitingRequests.clear()
                            }

                        }

                    })
                }
            }
            return
        }
        // A module id is loaded at most once at a time. A second request returns here without
        // starting a load of its own.
        if (loadingModuleIds.contains(requestParam.moduleId)) {
            StringBuilder("正在加载模块").append(requestParam.moduleId).append("------入口").append(requestParam.order).toString()
            // A request with order other than 100 rebinds the pending request's listener and order
            // to itself. The running load then reports to this newer caller, and the earlier
            // listener gets no callback. Preload duplicates are dropped.
            if (requestParam.order != 100) {//没预加载
                pendingRequests[requestParam.moduleId]?.apply {
                    this.listener = requestParam.listener
                    this.order = requestParam.order
                }
            }
            return
        }

        val cachedAdBean = adInfoCache[requestParam.moduleId]
        // The cached ad is handed over without being removed, unlike getCachedAd. Its stored
        // request is first rebound to the new listener and order.
        if (cachedAdBean?.isValid() == true && null != cachedAdBean.ad) {
            StringBuilder("缓存模块").append(requestParam.moduleId).toString()
            cachedAdBean.request?.apply {
                this.listener = requestParam.listener
                this.order = requestParam.order
            }
            requestParam.listener.onAdInfoFinished(cachedAdBean)
            return
        } else {
            StringBuilder("开始加载模块").append(requestParam.moduleId).append("------入口").append(requestParam.order).toString()
            // Both markers are set before loadAd. A request for the same module that arrives
            // during the load takes the branch above.
            loadingModuleIds.add(requestParam.moduleId)
            pendingRequests[requestParam.moduleId] = requestParam
            loadAd(requestParam)
        }
    }

    //加载广告
    fun loadAd(requestParam: AdRequest2) {

        // A missing config clears the loading markers at once and fails the request with code
        // 1002, so the module can be requested again.
        val configsForModule = AdConfigCache.getConfigsForModule(requestParam.moduleId.toString())

        if (null == configsForModule) {
            loadingModuleIds.remove(requestParam.moduleId)
            pendingRequests.remove(requestParam.moduleId)
            val error = "[mModuleId:" + requestParam.moduleId + "] -- RemoteConfig配置为空或已下线"
            if (AdLog.enabled) {
                Log.e("AdSdkApi", error)
            }
            requestParam.listener.onAdFailed(1002, "RemoteConfig配置为空或已下线")
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            // This timer is local to one load. On timeout it fails the listener with code 1004,
            // tells adListener, and clears the loading markers. It does not stop the source loop.
            // The loop's later result is dropped because isFinished is checked below.
            val timeoutTimer = CountdownTimer()
            timeoutTimer.start(30000L, object : CountdownTimer.TimeoutListener() {
                override fun onTimeOut() {
                    GlobalScope.launch(Dispatchers.Main) {
                        val timeoutError = StringBuilder("[mModuleId:").append(requestParam.moduleId).append("] -- load ad timeout").toString()
                        if (AdLog.enabled) {
                            Log.e("AdSdkApi", timeoutError)
                        }
                        requestParam.listener.onAdFailed(1004, "load ad timeout")
                        var errorCode = 1004
                        var errorMsg = timeoutError
                        adListener?.onAdFailed(errorCode,errorMsg,requestParam)

                        loadingModuleIds.remove(requestParam.moduleId)
                        pendingRequests.remove(requestParam.moduleId)
                        timeoutTimer.cancel()
                    }
                }

            })
            var result: AdInfoBean? = null
            // Sources are tried in config order, and the first AdInfoBean ends the loop. For
            // example, with configs [offline A, failing B, succeeding C], A is skipped, B's
            // AdException is logged, and C becomes the result.
            for (config in configsForModule) {
                // The shared request is overwritten with each source's fields. The adapter and any
                // later listener see the source that was tried last.
                requestParam.apply {
                    source = config.source
                    type = config.type
                    adId = config.adId
                    unitId = config.unitId
                }
                if (config.online) {
                    // adListener is notified through onAdClosed before each online source is
                    // tried.
                    adListener?.onAdClosed(requestParam)
                    var startLoadStr = StringBuilder("[mModuleId:").append(config.module).append("]").append(" -- 开始加载广告源：").append(config.source)
                        .append("， 广告类型：").append(config.type).toString()
                    // Suspends until the continuation is resumed, either by ForwardingAdListener
                    // or by one of the AdException values below. A response that is neither type
                    // leaves result unset and moves on to the next source.
                    val response = suspendCoroutine<Any> { continuation ->
                        val source = requestParam.source
                        val type = requestParam.type
                        if (null != source && null != type) {
                            // The source selects which AdapterFactory variant is used, and
                            // createAdapter(type) picks the adapter. A null adapter means the type
                            // is not supported and yields code 1003.
                            val adLoader = when (source) {
                                AdSource.AD_APPLOVIN -> AdapterFactory.AdapterFactoryOne().createAdapter(type)
                                AdSource.AD_FACEBOOK -> AdapterFactory.AdapterFactoryTwo().createAdapter(type)
                                AdSource.AD_GOOGLE -> AdapterFactory.AdapterFactoryThree().createAdapter(type)
                                AdSource.AD_MINTEGRAL -> AdapterFactory.AdapterFactoryFour().createAdapter(type)
                                AdSource.AD_TOUTIAO -> AdapterFactory.AdapterFactoryFive().createAdapter(type)
                            }
                            if (null != adLoader) {
                                try {
                                    adLoader.loadAd2(
                                        requestParam,
                                        ForwardingAdListener(requestParam, this@AdSdkApi, continuation)
                                    )
                                } catch (exception: AdException) {
                                    // Only an AdException from loadAd2 is caught here. It resumes
                                    // with the exception so the loop goes on to the next source.
                                    // Any other exception type is not caught here.
                                    continuation.resume(exception)
                                    return@suspendCoroutine
                                }
                            } else {
                                continuation.resume(
                                    AdException(
                                        1003,
                                        StringBuilder("[mModuleId:").append(requestParam.moduleId).append("] -- 不支持此广告类型：").append(type)
                                            .toString(), requestParam.moduleId.toString()
                                    )
                                )
                            }
                        } else {
                            continuation.resume(
                                AdException(
                                    1003,
                                    StringBuilder("[mModuleId:").append(requestParam.moduleId).append("] -- 广告源和广告类型不能为空")
                                        .toString(), requestParam.moduleId.toString()
                                )
                            )
                        }
                    }
                    // A failed source is only logged. The listener hears about failure only once
                    // every source has been tried.
                    if (response is AdException) {
                        if (AdLog.enabled) {
                            Log.e("AdSdkApi", response.detail)
                        }
                    } else if (response is AdInfoBean) {
                        result = response
                        break
                    }
                }
            }
            if (null != result) {
                // If the timeout has already fired, the listener has received code 1004. The
                // success is only logged, so the listener never gets two callbacks.
                if (!timeoutTimer.isFinished()) {//没有超时
                    timeoutTimer.cancel()
                    requestParam.listener.onAdInfoFinished(result!!)
                } else {
                    val timeoutHandledOnFinish = StringBuilder("[mModuleId:").append(requestParam.moduleId).append("] -- 已经超时不回调加载成功").toString()
                    if (AdLog.enabled) {
                        Log.e("AdSdkApi", timeoutHandledOnFinish)
                    }
                }
            } else {
                val allFail = StringBuilder("[mModuleId:").append(requestParam.moduleId).append("] -- 所有广告源加载失败").toString()
                if (AdLog.enabled) {
                    Log.e("AdSdkApi", allFail)
                }
                // Same guard as the success path. onAdFailed(-1) is sent only if the timeout has
                // not already reported a failure.
                if (!timeoutTimer.isFinished()) {//没有超时
                    timeoutTimer.cancel()
                    requestParam.listener.onAdFailed(-1, allFail)
                } else {
                    val timeoutHandledOnFinish = StringBuilder("[mModuleId:").append(requestParam.moduleId).append("] -- 已经超时不回调失败").toString()
                    if (AdLog.enabled) {
                        Log.e("AdSdkApi", timeoutHandledOnFinish)
                    }
                }
                // adListener gets code 1001 even when the timeout already reported 1004 for this
                // request.
                adListener?.onAdFailed(1001, allFail,requestParam)
                // The identity check clears the loading markers only if the pending entry is still
                // this request object, so an entry placed there by another request is not removed.
                if (pendingRequests[requestParam.moduleId] === requestParam) {
                    loadingModuleIds.remove(requestParam.moduleId)
                    pendingRequests.remove(requestParam.moduleId)
                }
            }
        }

    }

}
