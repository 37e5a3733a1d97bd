package com.lib.common.statistic

import android.content.Context
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.lib.common.utils.LogUtils
import n.s.a.adstat.ThinkingAnalyticsHolder
import org.json.JSONObject

/**
 * ThinkingData (TA) events of the app, through the SDK instance kept in ThinkingAnalyticsHolder.
 * Events sent before init are dropped.
 */
object TAStatisticMgr {

    private const val TAG = "TAStatisticMgr"
    private const val TA_APP_ID = "snaplab"
    private const val TA_SERVER_URL = "http://127.0.0.1"

    fun init(context: Context) {
        if (ThinkingAnalyticsHolder.sdk == null) {
            ThinkingAnalyticsHolder.sdk = ThinkingAnalyticsSDK.sharedInstance(context, TA_APP_ID, TA_SERVER_URL)
        }
    }

    fun getDistinctId(): String = ThinkingAnalyticsHolder.sdk?.distinctId ?: ""

    fun track(eventName: String, properties: JSONObject? = null) {
        LogUtils.d(TAG, "track $eventName $properties")
        ThinkingAnalyticsHolder.sdk?.track(eventName, properties)
    }

    /**
     * The buy-channel facts of this user, as TA user properties.
     */
    fun uploadTAUserData(isBuyUser: Boolean, userType: Int?, teldeVex: String, channelFrom: String, campaign: String) {
        ThinkingAnalyticsHolder.sdk?.user_set(JSONObject().apply {
            put("usertype", "" + userType)
            put("utm_channel", teldeVex)
            put("utm_from", channelFrom)
            put("utm_campaign", campaign)
        })
    }

    object Common {
        /**
         * One event whose properties pair keys[i] with values[i].
         */
        fun commonStatistic(eventName: String, keys: Array<String>, values: Array<out Any>) {
            val properties = JSONObject()
            keys.forEachIndexed { index, key ->
                properties.put(key, values[index])
            }
            track(eventName, properties)
        }
    }
}
