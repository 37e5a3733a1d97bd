/*
 * Sends events to AppsFlyer using the application context. It builds value and currency maps for
 * revenue events and keeps SharedPreferences flags and a counter so that some events are sent only
 * once. Its keys differ from FirebaseEventUtils', so each SDK's once-flags and counters are stored
 * separately.
 */
package com.alnolix.snaplab.event

import com.appsflyer.AppsFlyerLib
import com.alnolix.snaplab.SnaplabApplication
import com.lib.common.utils.SharedPreferenceManager

object AfEventUtils {
    private const val TAG = "AfEventUtils"

    private const val KEY_VALUE = "value"
    private const val KEY_CURRENCY = "currency"

    fun uploadEvent(
        eventName: String,
        map: Map<String, Any>? = null
    ) {
        AppsFlyerLib.getInstance()
            .logEvent(SnaplabApplication.context, eventName, map)
    }

    /**
     * The flag key is built from the event name and is set after logEvent returns, so it marks
     * that the call was made, not that the event was delivered.
     */
    fun uploadEventOnlyOnce(
        eventName: String,
        map: Map<String, Any>? = null
    ) {
        val sp = "key_had_upload_af_event_$eventName"
        if (SharedPreferenceManager.getValue(sp, false) == true) {
            return
        }
        uploadEvent(eventName, map)
        SharedPreferenceManager.putValue(sp, true)
    }

    /**
     * Counts 1, 2, 3, 5 and 10 each map to an event. Once the stored count reaches 11, the next
     * call computes 12 and returns before storing, so the count stays at 11 and further calls do
     * nothing.
     */
    fun onRewardVerify() {
        val oldValue =
            SharedPreferenceManager.getValue("key_int_af_reward_verify_count", 0)
        val value = oldValue + 1

        if (value > 11) {
            return
        }

        val eventName = when (value) {
            1 -> Event.REWARD_VERIFY
            2 -> Event.REWARD_VERIFY_2
            3 -> Event.REWARD_VERIFY_3
            5 -> Event.REWARD_VERIFY_5
            10 -> Event.REWARD_VERIFY_10
            else -> null
        }

        SharedPreferenceManager.putValue("key_int_af_reward_verify_count", value)

        eventName?.let {
            uploadEventOnlyOnce(it)
        }
    }

    /**
     * Goes through the once-flag, so a later crossing with the same event name is dropped.
     */
    fun uploadTopLtv(eventName: String, value: Double, currency: String) {
        val map = LinkedHashMap<String, Any>().apply {
            put(KEY_VALUE, value)
            put(KEY_CURRENCY, currency)
        }
        uploadEventOnlyOnce(eventName, map)
    }

    /**
     * Not once-only: the event is sent every time the 0.01 batch fills.
     */
    fun totalAdRevenue(
        value: Double, currency: String
    ) {
        val map = LinkedHashMap<String, Any>().apply {
            put(KEY_VALUE, value)
            put(KEY_CURRENCY, currency)
        }
        uploadEvent(Event.LTV_TOTAL_REVENUE_3_0, map)
    }

    fun adImpressionRevenueApplovin(
        value: Double, currency: String, adNetwork: String, adFormat: String
    ) {
        val map = LinkedHashMap<String, Any>().apply {
            put(KEY_VALUE, value)
            put(KEY_CURRENCY, currency)
            put("adNetwork", adNetwork)
            put("adFormat", adFormat)
        }
        uploadEvent(Event.AD_IMPRESSION_REVENUE, map)
    }

    fun adImpressionRevenueAdmob(
        value: Double,
        currency: String,
        precisionType: Int,
        adNetwork: String?
    ) {
        val map = LinkedHashMap<String, Any>().apply {
            put(KEY_VALUE, value)
            put(KEY_CURRENCY, currency)
            put("precisionType", precisionType)
            // A null network is sent as an empty string because the map holds non-null values.
            put("adNetwork", adNetwork ?: "")
        }
        uploadEvent(Event.AD_IMPRESSION_REVENUE, map)
    }
}
