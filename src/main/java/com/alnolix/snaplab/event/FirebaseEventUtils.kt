/*
 * Sends events to Firebase Analytics, building Bundles for revenue events. It keeps
 * SharedPreferences once-flags and a reward counter under keys separate from AfEventUtils'.
 * uploadEventOnlyOnce reports whether it sent the event, and AdLtvUtils uses that result to decide
 * whether to also track the event with TA.
 */
package com.alnolix.snaplab.event

import android.os.Bundle
import com.alnolix.snaplab.SnaplabApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.lib.common.utils.SharedPreferenceManager

object FirebaseEventUtils {
    private const val TAG = "FirebaseEventUtils"

    fun totalAdRevenue(
        value: Double, currency: String
    ) {
        uploadEvent(Event.LTV_TOTAL_REVENUE_3_0, createRevenueBundle(value, currency))
    }

    /**
     * Gets the FirebaseAnalytics instance from the application context on each call.
     */
    fun uploadEvent(eventName: String, bundle: Bundle? = null) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(SnaplabApplication.context)
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Returns true only when the event is logged by this call. It returns false when the flag for
     * that event name is already stored.
     */
    fun uploadEventOnlyOnce(eventName: String, bundle: Bundle? = null): Boolean {
        val sp = "key_had_upload_firebase_event_$eventName"
        if (SharedPreferenceManager.getValue(sp, false) == true) {
            return false
        }
        uploadEvent(eventName, bundle)
        SharedPreferenceManager.putValue(sp, true)
        return true
    }

    fun adImpressionRevenueAdmob(
        value: Double,
        currency: String,
        precisionType: Int,
        adNetwork: String?
    ) {
        val bundle = Bundle()
        bundle.putDouble("value", value)
        bundle.putString("currency", currency)
        bundle.putInt("precisionType", precisionType)
        // adNetwork may be null, in which case the Bundle holds a null string.
        bundle.putString("adNetwork", adNetwork)
        uploadEvent(Event.AD_IMPRESSION_REVENUE, bundle)
    }

    fun adImpressionRevenueApplovin(
        value: Double, currency: String, adNetwork: String, adFormat: String
    ) {
        val bundle = Bundle()
        bundle.putDouble("value", value)
        bundle.putString("currency", currency)
        bundle.putString("adNetwork", adNetwork)
        bundle.putString("adFormat", adFormat)
        uploadEvent(Event.AD_IMPRESSION_REVENUE, bundle)
    }

    /**
     * Uses the same 1, 2, 3, 5, 10 mapping and cap at 11 as the AppsFlyer version, but with its
     * own counter key, so the two counts can differ.
     */
    fun onRewardVerify() {
        val oldValue = SharedPreferenceManager.getValue(
            "key_int_firebase_reward_verify_count", 0
        )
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

        SharedPreferenceManager.putValue(
            "key_int_firebase_reward_verify_count", value
        )

        eventName?.let {
            uploadEventOnlyOnce(it)
        }
    }

    fun createRevenueBundle(value: Double, currency: String): Bundle {
        val bundle = Bundle()
        bundle.putDouble("value", value)
        bundle.putString("currency", currency)
        return bundle
    }

    /**
     * Its result is true only on the first successful send for eventName, and AdLtvUtils ties TA
     * tracking to it.
     */
    fun uploadTopLtv(eventName: String, value: Double, currency: String): Boolean {
        return uploadEventOnlyOnce(eventName, createRevenueBundle(value, currency))
    }
}
