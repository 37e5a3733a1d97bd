package com.lib.common.statistic

import android.content.Context
import n.s.a.adstat.ThinkingAnalyticsHolder
import org.json.JSONObject

/**
 * TA side of the protocol statistics and the TA super properties.
 */
object StatisticTAUtils {

    /**
     * A statistics record as a TA event named by its operation code.
     */
    @JvmStatic
    fun uploadTAData(
        context: Context, opCode: String?, obj: String?, entrance: String?, tabId: String?,
        position: String?, relatedObj: String?, adId: String?, remark: String?
    ) {
        if (opCode.isNullOrEmpty()) return
        TAStatisticMgr.track(opCode, JSONObject().apply {
            put("statistic_obj", obj)
            put("entrance", entrance)
            put("tab", tabId)
            put("position", position)
            put("related_obj", relatedObj)
            put("ad_id", adId)
            put("remark", remark)
        })
    }

    /**
     * The buy-channel facts sent with every later TA event.
     */
    @JvmStatic
    fun setSuperProperties(isBuyUser: Boolean, userType: Int?, teldeVex: String, channelFrom: String, campaign: String) {
        ThinkingAnalyticsHolder.sdk?.setSuperProperties(JSONObject().apply {
            put("buy_user", isBuyUser)
            put("usertype", "" + userType)
            put("utm_channel", teldeVex)
            put("utm_from", channelFrom)
            put("utm_campaign", campaign)
        })
    }
}
