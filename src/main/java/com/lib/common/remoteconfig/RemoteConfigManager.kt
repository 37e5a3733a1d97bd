/*
 * Fetches A/B test configuration from a remote service, caches it in preferences and tells
 * registered listeners on the main thread when a configuration is ready. init chooses between a
 * network request and the cached data, based on the age of the last successful fetch and on
 * whether the set of sids changed. Both paths log an "ab_return" statistic. A successful response
 * stores the "datas" field and a timestamp, then sets isConfigActivated, so listeners registered
 * afterwards get an immediate callback. A single instance from get holds the listener list and
 * flags that init, the response callback and registerRemoteConfigListener all share.
 */
package com.lib.common.remoteconfig

import android.content.Context
import android.text.TextUtils
import com.base.http.common.Machine
import com.cpcphone.abtestcenter.AbtestCenterService
import com.cpcphone.abtestcenter.exception.ParamException
import com.google.firebase.analytics.FirebaseAnalytics
import com.lib.common.buy.TeldeVexMgrNew
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.AbTestPreferenceManager
import com.lib.common.utils.AppConstants
import com.lib.common.utils.AppUtils
import com.lib.common.utils.LogUtils
import com.lib.common.utils.SharedPreferenceManager
import com.lib.common.utils.VersionController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode

/**
 * 远程配置
 */
class RemoteConfigManager {
    /**
     * Read once when the instance is built, so AppConstants.context must already be set when get
     * is first read.
     */
    val firebaseAnalytics: FirebaseAnalytics =
        FirebaseAnalytics.getInstance(AppConstants.context)
    /**
     * Listeners are notified in registration order. registerRemoteConfigListener skips duplicates,
     * and this class never removes entries.
     */
    val listeners = ArrayList<RemoteConfigListener>()
    /**
     * Becomes true once configuration is available, either from cache or from a successful
     * response. Nothing here resets it, which is what lets late registrants be called at once.
     */
    private var isConfigActivated: Boolean = false

    companion object {
        const val KEY_LAST_UPDATE_TIME = "key_last_ab_time"
        const val KEY_DATAS = "key_datas"

        /**
         * Only read in this class, to label the statistic's scene as launch page or not. Nothing
         * in this class changes it.
         */
        var isLoading = true
        /**
         * Backed by the "is_firstTime" preference, which defaults to true. It is set to false
         * after the first response or error, so only the first network attempt is reported as a
         * first time.
         */
        var isFirstTime: Boolean
            get() = SharedPreferenceManager.getValue("is_firstTime", true)
            set(isFirstTime) {
                SharedPreferenceManager.putValue("is_firstTime", isFirstTime)
            }

        const val KEY_LAST_AB_SID = "key_last_ab_sid"

        private val TAG = "RemoteConfig"

        /**
         * One shared instance, created on first access under a lock.
         */
        val get: RemoteConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RemoteConfigManager()
        }
    }

    /**
     * Callers should register listeners that need the result before calling this or handle the
     * immediate callback. Either path ends in a main-thread onConfigUpdate only when configuration
     * is available.
     */
    fun init(entrance: AbtestCenterService.Builder.Entrance, sids: IntArray) {
        setAnalyticsUserProperty(AppConstants.context)

        // 0 when nothing has been fetched yet, which makes the elapsed time far exceed one hour
        // and forces a request.
        var lastUpdateTime =
            SharedPreferenceManager.getValue(
                RemoteConfigManager.KEY_LAST_UPDATE_TIME,
                0L
            )

        var lastSid =
            SharedPreferenceManager.getValue(
                RemoteConfigManager.KEY_LAST_AB_SID,
                ""
            )
        // Sids joined as decimal text with no separator, e.g. [1002, 1003] gives "10021003". A
        // value different from the stored key forces a fresh request.
        var lastSid2 = ""
        sids.forEach {
            lastSid2 += it.toString()
        }
        if (!TextUtils.equals(lastSid, lastSid2)) {
            // Zeroing the time makes the one-hour check below true.
            lastUpdateTime = 0L
        }

        //上次的更新时间大于1小时则重新请求服务器，否则不重新请求
        if ((System.currentTimeMillis() - lastUpdateTime) > 1 * 60 * 60 * 1000L
            || VersionController.isNewVersionFirstRun()
        ) {
            // The sid key is passed along and stored only once the server answers through
            // onResponse.
            postAbRequest(entrance, sids, lastSid2)
        } else {
            // Cache path: always reported as not first time, with a duration of "0".
            TAStatisticMgr.Common.commonStatistic(
                "ab_return", arrayOf(
                    "result",
                    "result_from",
                    "is_first_time",
                    "duration",
                    "scene"
                ),
                arrayOf(
                    "成功",
                    "读取缓存",
                    "非首次",
                    "0",
                    if (RemoteConfigManager.isLoading) "启动页" else "非启动页"
                )
            )
            // Set before notifying, so listeners registered later are also called at once.
            isConfigActivated = true
            // Listeners always run on the main dispatcher, not on the caller's thread.
            GlobalScope.launch(Dispatchers.Main) {
                listeners.forEach {
                    it.onConfigUpdate()
                }
            }
        }
    }

    /**
     * 发送AB测试网络请求
     */
    fun postAbRequest(
        entrance: AbtestCenterService.Builder.Entrance,
        sids: IntArray, lastKey: String
    ) {
        //公共参数
        var cversion = AppUtils.getVersionCode(
            AppConstants.context
        )
        var local = Machine.getCountry(AppConstants.context)
        var utm_source = TeldeVexMgrNew.instance.getTeldeVex()
        var aid = AppUtils.getAndroidId(AppConstants.context)

        // isupgrade is 2 for new users and 1 otherwise; cdays is the install age from AppUtils.
        var builder = AbtestCenterService.Builder()
            .sid(*sids)//可以传入多个sid参数
            .cid(865)
            .cid2(5020)
            .cversion(cversion)
            .local(local)
            .utm_source(utm_source)
            .entrance(entrance)
            .cdays(AppUtils.getInstallDays())//cday
            .isupgrade(if (VersionController.isNewUser()) 2 else 1) //新老用户
            .aid(aid)
        var service = builder.isSafe(true).build(AppConstants.context)

        // Start time for the reported duration, which is in whole seconds, e.g. 2500 ms gives 2.
        var time = System.currentTimeMillis()
        try {
            // Inside onResponse, only the fully successful path returns early. An unsuccessful
            // flag or any exception falls through to the failure statistic.
            service.send(object : AbtestCenterService.ResultCallback {
                override fun onResponse(response: String) {
                    try {
                        //检测是否成功
                        var jsonString = JSONObject(response)
                        // A missing or non-boolean "success" field counts as unsuccessful.
                        if (isResponseSuccess(
                                jsonString
                            )
                        ) {
                            try {
                                LogUtils.d(
                                    TAG,
                                    "abtest successful = $response"
                                )
                                //存储数据
                                AbTestPreferenceManager.putValue(
                                    KEY_DATAS,
                                    jsonString.optString("datas")
                                )
                                // The timestamp is written only on success, so after a failure the
                                // next init still requests again.
                                SharedPreferenceManager.putValue(
                                    KEY_LAST_UPDATE_TIME,
                                    System.currentTimeMillis()
                                )
                                // Set before the main-thread notification is queued, so
                                // registrations racing with it still see the flag.
                                isConfigActivated = true
                                GlobalScope.launch(Dispatchers.Main) {
                                    listeners.forEach {
                                        it.onConfigUpdate()
                                    }
                                }
                                TAStatisticMgr.Common.commonStatistic(
                                    "ab_return", arrayOf(
                                        "result",
                                        "result_from",
                                        "is_first_time",
                                        "duration",
                                        "scene"
                                    ),
                                    arrayOf(
                                        "成功",
                                        "从后台返回",
                                        if (isFirstTime) "首次" else "非首次",
                                        (System.currentTimeMillis() - time) / 1000,
                                        if (RemoteConfigManager.isLoading) "启动页" else "非启动页"
                                    )
                                )
                                // Cleared after the statistic so this response is still labelled
                                // as first time.
                                isFirstTime = false
                                SharedPreferenceManager.putValue(
                                    KEY_LAST_AB_SID,
                                    lastKey
                                )
                                // Returning here skips the failure statistic below.
                                return
                            } catch (e: Exception) {
                                // An exception thrown after KEY_DATAS was saved also ends here and
                                // is reported as a failure, even though the data is already
                                // stored.
                                LogUtils.d(
                                    TAG,
                                    " abtest parse config format error ${e.message}"
                                )
                            }
                        } else {
                            LogUtils.d(
                                TAG,
                                "abtest unsuccessful"
                            )
                        }
                    } catch (e: Exception) {
                        LogUtils.d(
                            TAG,
                            " abtest parse config format error ${e.message}"
                        )
                    }
                    // Reached on an unsuccessful flag, malformed JSON, or an exception in the
                    // success block.
                    TAStatisticMgr.Common.commonStatistic(
                        "ab_return", arrayOf(
                            "result",
                            "result_from",
                            "is_first_time",
                            "duration",
                            "scene"
                        ),
                        arrayOf(
                            "失败",
                            "从后台返回",
                            if (isFirstTime) "首次" else "非首次",
                            (System.currentTimeMillis() - time) / 1000,
                            if (RemoteConfigManager.isLoading) "启动页" else "非启动页"
                        )
                    )
                    isFirstTime = false
                    // The sid key is stored even on failure, while the update time is not, so the
                    // next init requests again because of the time check.
                    SharedPreferenceManager.putValue(
                        KEY_LAST_AB_SID,
                        lastKey
                    )
                }

                // No listener is notified here, and the sid key is not stored, so a changed sid
                // set still forces a request next time.
                override fun onError(message: String, code: Int) {
                    TAStatisticMgr.Common.commonStatistic(
                        "ab_return", arrayOf(
                            "result",
                            "result_from",
                            "is_first_time",
                            "duration",
                            "scene"
                        ),
                        arrayOf(
                            "失败",
                            "从后台返回",
                            if (isFirstTime) "首次" else "非首次",
                            (System.currentTimeMillis() - time) / 1000,
                            if (RemoteConfigManager.isLoading) "启动页" else "非启动页"
                        )
                    )
                    isFirstTime = false
                    LogUtils.d(
                        TAG,
                        "abtest onError = " + message
                                + "---------p1=" + code
                    )
                }
            })
        } catch (e: ParamException) {
            // Parameter errors from send are only logged: no statistic is sent and isFirstTime is
            // unchanged.
            LogUtils.d(
                TAG,
                "abtest exception = " + e.message
            )
        }
    }

    /**
     * 检测response json是否请求成功
     */
    private fun isResponseSuccess(jsonObject: JSONObject?): Boolean {
        // A null object or an absent flag gives false.
        return jsonObject?.optBoolean("success") ?: false
    }

    fun setAnalyticsUserProperty(context: Context) {
        val campaign = TeldeVexMgrNew.instance.getCampaign()
        // Throws if campaign is null. An empty campaign skips both campaign_source and teldevex,
        // but user_from is always set.
        if (campaign!!.length > 0) {
            firebaseAnalytics.setUserProperty(
                "campaign_source",
                campaign
            )
            TeldeVexMgrNew.instance.getTeldeVex()?.let {
                firebaseAnalytics.setUserProperty(
                    "teldevex", it
                )
            }
        }
        // Set whether or not a campaign exists.
        firebaseAnalytics.setUserProperty(
            "user_from",
            TeldeVexMgrNew.instance.getUserType().toString()
        )
    }

    /**
     * Duplicates are detected with contains, that is by equals. Each new listener is called once
     * at once if config is active; otherwise it waits for the next init outcome.
     */
    fun registerRemoteConfigListener(listener: RemoteConfigListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)

            if (isConfigActivated) {
                GlobalScope.launch(Dispatchers.Main) {
                    listener.onConfigUpdate()
                }
            }
        }
    }

    /**
     * Called on the main thread each time configuration becomes available, and possibly more than
     * once per listener across init calls.
     */
    interface RemoteConfigListener {
        fun onConfigUpdate()
    }
}
