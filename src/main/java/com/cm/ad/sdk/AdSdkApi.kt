/*
 * Loads, caches and shows ads per module id through a single shared instance. loadAdBean is the
 * entry point: it queues requests until ConfigDataManager reports configs ready, joins requests
 * for a module already in flight, answers from the cache, or starts loadAd. loadAd tries each
 * configured ad source in order, suspending in doLoadAd until the source's listener resumes it,
 * and stores a successful bean in adBeanMap. loadingModel and loadingAdParams mark modules in
 * flight and are cleared by whichever path finishes the load. The show methods take a cached bean
 * out of adBeanMap and pass it to AdShowControl.
 */
package com.cm.ad.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.config.ConfigDataManager
import com.cm.ad.sdk.manager.AdFactory
import com.cm.ad.sdk.manager.AdShowControl
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.AdErrorMsg
import com.cm.ad.sdk.utils.LogUtils
import com.cm.ad.sdk.utils.TimeOutUtil
import com.cm.ad.sdk.utils.UIUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class AdSdkApi {

    /**
     * Last successfully loaded bean per module id. It is written by the load listener's onSuccess
     * and removed when getCacheAdBean hands the bean out.
     */
    private val adBeanMap = HashMap<Int, AdInfoBean>()

    /**
     * Module ids with a load in flight. loadAdBean checks this list to join a second request to
     * the running load instead of starting another.
     */
    private val loadingModel = ArrayList<Int>()

    /**
     * The params that own each in-flight load. Cleanup paths compare by identity against this
     * entry, so a stale load does not clear a newer request registered for the same module.
     */
    private val loadingAdParams = HashMap<Int, AdSdkParams>()

    /**
     * One shared timer that covers every queued request while configs are not ready. Each loadAd
     * call uses its own local timer instead.
     */
    var timeOutUtil: TimeOutUtil? = null

    /**
     * Requests made before configs were ready. They are replayed by the observer in init, or
     * failed together by the timer in loadAdBean.
     */
    internal val pendingRequests = ArrayList<AdSdkParams>()

    init {

        // observeForever keeps this observer for the life of the singleton. Each true emission
        // replays all queued requests through loadAdBean and then empties the queue. A false
        // emission does nothing.
        ConfigDataManager.configsLiveData.observeForever {
            if (it) {
                // 配置好了，重新请求
                for (config in pendingRequests) {
                    loadAdBean(config)
                    LogUtils.i(
                        TAG,
                        "获取配置成功请求广告" + config.mModuleId
                    )
                }
                pendingRequests.clear()
            }
        }
    }

    fun updateConfigs(context: Context, resourceId: Int, remoteConfig: JSONObject? = null) {
        ConfigDataManager.parseConfigDatas(context, resourceId, remoteConfig)
    }

    /**
     * Routes a request to one of four outcomes: queue it while configs are not ready, join a load
     * already running, answer from a valid cache, or start a new load. Only an explicit false
     * counts as not ready, so a null value falls through to loading.
     */
    fun loadAdBean(requestParam: AdSdkParams) {
        val configLoadFinish = ConfigDataManager.configsLiveData.value
        if (configLoadFinish == false) {
            LogUtils.i(
                TAG,
                "配置为空等待获取配置" + requestParam.mModuleId
            )
            pendingRequests.add(requestParam)
            // A new timer starts only if none exists or the last one has already fired. Requests
            // queued while a timer is running share that timer's deadline.
            if (timeOutUtil == null || timeOutUtil!!.hadTimeOut()) {
                timeOutUtil = TimeOutUtil().apply {
                    start(timeout, object : TimeOutUtil.TimeOutTask() {
                        override fun onTimeOut() {
                            // On timeout, every queued request fails with AdErrorMsg.TIMEOUT on
                            // the main dispatcher, and the queue is emptied so the config observer
                            // will not replay them later.
                            GlobalScope.launch(Dispatchers.Main) {
                                for (config in pendingRequests) {
                                    val msg =
                                        "[mModuleId:${config.mModuleId}] -- load 配置为空等待获取配置 timeout"
                                    LogUtils.e(TAG, msg)
                                    config.listener.onFail(AdErrorMsg.TIMEOUT, "load ad timeout")
                                }
                                timeOutUtil?.cancel()
                                pendingRequests.clear()
                            }
                        }
                    })
                }
            }
            return
        }

        if (loadingModel.contains(requestParam.mModuleId)) {
            LogUtils.i(
                TAG,
                "正在加载模块${requestParam.mModuleId}------入口${requestParam.mEntrance}"
            )
            // Entrance 100 is the value preloadAllAd sets. A preload joining a running load
            // therefore leaves the running load's listener and entrance in place, while any other
            // caller has its listener and entrance passed to update on the in-flight params.
            if (requestParam.mEntrance != 100) {
                loadingAdParams[requestParam.mModuleId]?.update(
                    requestParam.listener,
                    requestParam.mEntrance
                )
            }
            return
        }
        val bean = adBeanMap[requestParam.mModuleId]
        // A cached bean is reused only if it is present, valid and has adData. Otherwise the
        // module is registered as loading before loadAd, so requests arriving during the load take
        // the joining branch above.
        if (bean == null || !bean.isValid || bean.adData == null) {
            loadingModel.add(requestParam.mModuleId)
            loadingAdParams[requestParam.mModuleId] = requestParam
            LogUtils.i(
                TAG,
                "开始加载模块" + requestParam.mModuleId + "------入口" + requestParam.mEntrance
            )
            loadAd(requestParam)
        } else {
            LogUtils.i(
                TAG,
                "缓存模块" + requestParam.mModuleId
            )
            // On a cache hit the bean is not removed from adBeanMap. It stays cached until a show
            // method takes it.
            bean.adSdkParams?.update(requestParam.listener, requestParam.mEntrance)
            requestParam.listener.onSuccess(bean)
        }
    }

    /**
     * Starts one load per module id on the main dispatcher. Each listener only logs, so the result
     * is only to fill adBeanMap for later show calls.
     */
    fun preloadAllAd(activity: Activity, moduleIds: Array<Int>) {
        GlobalScope.launch(Dispatchers.Main) {
            for (moduleId in moduleIds) {
                val adSdkParams =
                    AdSdkParams(activity, object : AdSdkListener() {
                        override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
                            LogUtils.e(TAG, "preloadad---------success----${adInfoBean.adSdkParams?.mModuleId}")
                            return super.onSuccess(adInfoBean)
                        }
                        override fun onFail(errorCode: Int, errorMsg: String?) {
                            LogUtils.e(TAG, "preloadad---------onFail----${moduleId}")
                            super.onFail(errorCode, errorMsg)
                        }
                    })
                adSdkParams.mModuleId = moduleId
                adSdkParams.mEntrance = 100
                loadAdBean(adSdkParams)
            }
        }
    }

    /**
     * 该方法不能单独调用，必须在configsLiveData.value为true的时候才能调用
     */
    fun loadAd(requestParam: AdSdkParams) {
        // A null config list fails the request at once and clears the loading marks, so the next
        // loadAdBean for this module starts a fresh attempt.
        val adConfigs = ConfigDataManager.getAdConfigs(requestParam.mModuleId.toString())
        if (adConfigs != null) {
            GlobalScope.launch(Dispatchers.Main) {
                // This local timer shadows the timeOutUtil field. On timeout it fails the caller
                // and clears the loading marks without the identity check used elsewhere, so a
                // request arriving later can start a new load even while the source is still
                // working.
                val timeOutUtil = TimeOutUtil().also {
                    it.start(timeout, object : TimeOutUtil.TimeOutTask() {
                        override fun onTimeOut() {
                            GlobalScope.launch(Dispatchers.Main) {
                                val msg =
                                    "[mModuleId:${requestParam.mModuleId}] -- load ad timeout"
                                LogUtils.e(TAG, msg)
                                requestParam.listener.onFail(AdErrorMsg.TIMEOUT, "load ad timeout")
                                statisticCallback?.onFailStatistic(
                                    AdErrorMsg.TIMEOUT,
                                    msg,
                                    requestParam
                                )
                                loadingModel.remove(requestParam.mModuleId)
                                loadingAdParams.remove(requestParam.mModuleId)
                                it.cancel()
                            }
                        }
                    })
                }
                var isSuccess = false
                var bean: Any? = null
                // Sources are tried one after another. Each try overwrites the source fields on
                // the shared requestParam, and offline entries are skipped. Example: configs [A
                // offline, B online fails, C online succeeds] skips A, requests B, then stops at
                // C, leaving C's fields on requestParam. If nothing succeeds, the fields stay from
                // the last entry, even an offline one.
                for (adConfig in adConfigs) {
                    requestParam.adSource = adConfig.adSource
                    requestParam.adType = adConfig.adType
                    requestParam.adRealId = adConfig.adId
                    requestParam.mTunitId = adConfig.unitId
                    if (adConfig.isOnline) {
                        statisticCallback?.onRequestStatistic(requestParam)
                        LogUtils.i(
                            TAG,
                            "[mModuleId:${adConfig.admoduleId}] -- 开始加载广告源：${adConfig.adSource}，" +
                                    " 广告类型：${adConfig.adType}"
                        )
                        bean = doLoadAd(requestParam)
                        if (bean is AdErrorMsg) {
                            LogUtils.e(TAG, bean.errorMsg)
                        } else if (bean is AdInfoBean) {
                            isSuccess = true
                            break
                        }
                    }
                }
                if (isSuccess) {
                    // After a timeout the caller is not notified, but the listener's onSuccess has
                    // already stored the bean in adBeanMap, so it can still be shown from the
                    // cache.
                    if (!timeOutUtil.hadTimeOut()) {
                        timeOutUtil.cancel()
                        requestParam.listener.onSuccess(bean as AdInfoBean)
                    } else {
                        val msg = "[mModuleId:${requestParam.mModuleId}] -- 已经超时不回调加载成功"
                        LogUtils.e(TAG, msg)
                    }
                } else {
                    val msg = "[mModuleId:${requestParam.mModuleId}] -- 所有广告源加载失败"
                    LogUtils.e(TAG, msg)
                    if (!timeOutUtil.hadTimeOut()) {
                        timeOutUtil.cancel()
                        requestParam.listener.onFail(-1, msg)
                    } else {
                        val msg = "[mModuleId:${requestParam.mModuleId}] -- 已经超时不回调失败"
                        LogUtils.e(TAG, msg)
                    }
                    // This uses the outer "all sources failed" message and is sent whether or not
                    // the timer already fired, unlike the listener callback above it.
                    statisticCallback?.onFailStatistic(
                        1001,
                        msg,
                        requestParam
                    )
                    if (loadingAdParams[requestParam.mModuleId] === requestParam) {
                        loadingModel.remove(requestParam.mModuleId)
                        loadingAdParams.remove(requestParam.mModuleId)
                    }
                }
            }
        } else {
            loadingModel.remove(requestParam.mModuleId)
            loadingAdParams.remove(requestParam.mModuleId)
            val msg = "[mModuleId:${requestParam.mModuleId}] -- RemoteConfig配置为空或已下线"
            LogUtils.e(TAG, msg)
            requestParam.listener.onFail(AdErrorMsg.NO_REMOTE_CONFIG_DATA, "RemoteConfig配置为空或已下线")
        }
    }


    /**
     * Turns one callback-based source load into a suspending call that yields an AdInfoBean on
     * success or an AdErrorMsg on failure. It resumes immediately when the source or type is
     * missing, or when no factory or loader exists for them.
     */
    suspend fun doLoadAd(requestParam: AdSdkParams): Any? = suspendCoroutine {
        val adSource = requestParam?.adSource
        val adType = requestParam?.adType
        if (adSource == null || adType == null) {
            val msg = "[mModuleId:${requestParam.mModuleId}] -- 广告源和广告类型不能为空"
            it.resume(AdErrorMsg(AdErrorMsg.INTERNAL_ERROR, msg, requestParam.mModuleId.toString()))
            return@suspendCoroutine
        }
        val adFactory = AdFactory.getFactory(adSource)
        if (adFactory == null) {
            val msg = "[mModuleId:${requestParam.mModuleId}] -- 不支持此广告源：${adSource}"
            it.resume(AdErrorMsg(AdErrorMsg.INTERNAL_ERROR, msg, requestParam.mModuleId.toString()))
            return@suspendCoroutine
        }
        val sdkAdLoader = adFactory.createAdLoader(adType)
        if (sdkAdLoader == null) {
            val msg = "[mModuleId:${requestParam.mModuleId}] -- 不支持此广告类型：${adType}"
            it.resume(AdErrorMsg(AdErrorMsg.INTERNAL_ERROR, msg, requestParam.mModuleId.toString()))
            return@suspendCoroutine
        }
        try {
            sdkAdLoader.load(requestParam, getLoadAdvertDataListener(requestParam, it))
        } catch (e: AdErrorMsg) {
            it.resume(e)
        }
    }

    /**
     * Builds the listener handed to one source's loader. The success and failure callbacks end the
     * waiting doLoadAd. Every later event is reported to statisticCallback, when it is set, and
     * forwarded to the listener on requestParam.
     */
    private fun getLoadAdvertDataListener(
        requestParam: AdSdkParams,
        cont: Continuation<Any?>
    ): AdSdkListener {
        return object : AdSdkListener() {
            override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
                LogUtils.d(
                    TAG,
                    "onAdInfoFinish moduleId = " + requestParam.mModuleId
                )
                statisticCallback?.onSuccessStatistic(requestParam, adInfoBean)
                // The bean is cached before the continuation resumes, so it is kept even if loadAd
                // has timed out and never reports success.
                adBeanMap[requestParam.mModuleId] = adInfoBean
                // Only the params that own the in-flight entry clear the loading marks. After a
                // timeout, a newer request may own the entry, and it is left alone.
                if (loadingAdParams[requestParam.mModuleId] === requestParam) {
                    loadingModel.remove(requestParam.mModuleId)
                    loadingAdParams.remove(requestParam.mModuleId)
                }
                cont.resume(adInfoBean)
                return true
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                LogUtils.d(
                    TAG,
                    "onAdFail moduleId = " + requestParam.mModuleId + " ,statusCode = " + errorCode
                )
                val msg =
                    "[mModuleId:${requestParam.mModuleId}] -- errorCode: ${errorCode}, errorMsg: $errorMsg"
                // Failure does not touch the loading marks. loadAd clears them once every source
                // has failed.
                cont.resume(
                    AdErrorMsg(errorCode, msg, requestParam.mModuleId.toString())
                )
            }

            override fun onAdShowed(adInfoBean: AdInfoBean) {
                statisticCallback?.onAdShowedStatistic(requestParam, adInfoBean)
                requestParam.listener.onAdShowed(adInfoBean)
            }

            override fun onAdClicked(adInfoBean: AdInfoBean) {
                statisticCallback?.onAdClickedStatistic(requestParam, adInfoBean)
                requestParam.listener.onAdClicked(adInfoBean)
            }

            /**
             * Unlike the other events, closed and revenue events call the caller's listener before
             * the statistic callback.
             */
            override fun onAdClosed(adInfoBean: AdInfoBean) {
                requestParam.listener.onAdClosed(adInfoBean)
                statisticCallback?.onAdClosedStatistic(requestParam, adInfoBean)
            }

            override fun onAdSkip(adInfoBean: AdInfoBean) {
                statisticCallback?.onAdSkipStatistic(requestParam, adInfoBean)
                requestParam.listener.onAdSkip(adInfoBean)
            }

            override fun onVideoPlayFinished(adInfoBean: AdInfoBean) {
                statisticCallback?.onVideoPlayFinishedStatistic(requestParam, adInfoBean)
                requestParam.listener.onVideoPlayFinished(adInfoBean)
            }

            override fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean) {
                statisticCallback?.onRewardVerifyStatistic(
                    isVerified,
                    requestParam,
                    adInfoBean
                )
                requestParam.listener.onRewardVerify(isVerified, adInfoBean)
            }

            override fun onAdShowFail() {
                requestParam.listener.onAdShowFail()
            }

            override fun onRevenueListener(ecpmData: AdEcpmData, adInfoBean: AdInfoBean) {
                requestParam.listener.onRevenueListener(ecpmData, adInfoBean)
                statisticCallback?.onRevenueStatistic(requestParam, ecpmData, adInfoBean)
            }
        }
    }

    /**
     * True from the moment loadAdBean registers the module until a success, a failure of all
     * sources, a missing config or a timeout clears it.
     */
    fun isAdModuleLoading(moduleId: Int): Boolean {
        return if (loadingModel.contains(moduleId)) {
            true
        } else {
            false
        }
    }

    /**
     * Same checks as getCacheAdBean, but nothing is removed from the cache.
     */
    fun hasAdCache(moduleId: Int): Boolean {
        val bean = adBeanMap[moduleId]
        if (bean != null) {
            if (bean.adData == null) {
                return false
            }
            if (!bean.isValid) {
                return false
            }
            return true
        }
        return false
    }

    /**
    <li>去除不可用的AdBean
    <li>remove cacheAdBean
     */
    fun getCacheAdBean(moduleId: Int): AdInfoBean? {
        // A bean without adData is left in the map and null is returned. An invalid bean is
        // discarded. A usable bean is removed as it is returned, so each cached ad can be handed
        // out only once.
        val bean = adBeanMap[moduleId]
        if (bean != null) {
            if (bean.adData == null) {
                return null
            }
            if (!bean.isValid) {
                adBeanMap.remove(moduleId)
                return null
            }
        }
        adBeanMap.remove(moduleId)
        return bean
    }

    /**
     * show ads
     * @param moduleId
     * @param activity
     * @param container
     * @return true if a cached ad was shown
     */
    fun showSdkAd(moduleId: Int, activity: Activity, container: ViewGroup? = null): Boolean {
        // When the app is in the background this returns before getCacheAdBean, so the cached bean
        // stays available for a later call.
        if (!UIUtils.isForeground(activity.applicationContext)) {
            LogUtils.d(
                TAG,
                "showSdkAd---应用不在前台不展示 --------- " + moduleId + "------"
            )
            return false
        }
        val cacheAdBean = getCacheAdBean(moduleId)
        LogUtils.d(
            TAG,
            "showSdkAd --------- " + moduleId + "--------" + cacheAdBean
        )
        if (cacheAdBean != null) {
            AdShowControl.showAd(cacheAdBean, activity, container)
            return true
        }
        return false
    }

    /**
     * show natives ads
     * @param moduleId
     * @param activity
     * @param container
     * @param isBanner is banner layout
     */
    fun showSdkNativeAd(
        moduleId: Int,
        activity: Activity,
        container: ViewGroup,
        isBanner: Boolean
    ): Boolean {
        // Unlike showSdkAd, there is no foreground check, so calling this always consumes a usable
        // cached bean.
        val cacheAdBean: AdInfoBean? = getCacheAdBean(moduleId)
        LogUtils.d(
            TAG,
            "showSdkNativeAd --------- " + moduleId + "--------" + cacheAdBean
        )
        if (cacheAdBean != null) {
            AdShowControl.showNativeAd(cacheAdBean, activity, container, isBanner)
            return true
        }
        return false
    }


    companion object {

        const val TAG = "AdSdkApi"

        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        @JvmStatic
        fun getInstance(): AdSdkApi {
            // Holder's companion object is initialized on first access, so the single instance and
            // its config observer are created the first time getInstance is called.
            return Holder.instance
        }

        var firebaseConfig: FirebaseRemoteConfig? = null

        /**
         * Stores the context, the statistics callback and the remote config. Until this is called,
         * statisticCallback is null, and every statistic call is skipped by its safe call.
         */
        @JvmStatic
        fun init(
            context: Context,
            taCallback: TAStatisticCallBack,
            firebase: FirebaseRemoteConfig
        ) {
            Companion.context = context
            statisticCallback = taCallback
            firebaseConfig = firebase
        }

        @JvmStatic
        fun setDebug(isDebug: Boolean) {
            LogUtils.isDebug = isDebug
        }

        @JvmStatic
        fun setTimeOut(time: Long) {
            // Read each time a timer starts, so a new value affects only loads and queued waits
            // that begin after this call.
            timeout = time
        }

        var statisticCallback: TAStatisticCallBack? = null
        var timeout: Long = 30 * 1000

    }

    class Holder {
        companion object {
            val instance: AdSdkApi = AdSdkApi()
        }
    }
}
