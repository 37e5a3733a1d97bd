/*
 * Holds the event name strings shared by the Firebase, AppsFlyer and TA calls. Each name is also
 * used as the suffix of a stored once-flag key, so renaming an event changes which flag is
 * checked, and an event already sent can go out again.
 */
package com.alnolix.snaplab.event

class Event {
    companion object {
        const val REWARD_VERIFY = "rewarded_finished"
        const val REWARD_VERIFY_2 = "rewarded_finished_2"
        const val REWARD_VERIFY_3 = "rewarded_finished_3"
        const val REWARD_VERIFY_5 = "rewarded_finished_5"
        const val REWARD_VERIFY_10 = "rewarded_finished_10"

        const val AD_IMPRESSION = "ad_impression"
        const val AD_IMPRESSION_REVENUE = "ad_impression_revenue"

        const val LTV_TOP50_PEY_DAY = "top50_ltv_daily"
        const val LTV_TOP40_PEY_DAY = "top40_ltv_daily"
        const val LTV_TOP30_PEY_DAY = "top30_ltv_daily"
        const val LTV_TOP20_PEY_DAY = "top20_ltv_daily"
        const val LTV_TOP10_PEY_DAY = "top10_ltv_daily"
        /**
         * Also used as the property key inside the TA event's JSON.
         */
        const val LTV_TOTAL_REVENUE_3_0 = "total_ads_revenue_001"

        const val SUBSCRIBE_SUCCESS_TRIAL = "subscription_week_with_trial"
        const val SUBSCRIBE_SUCCESS_NO_TRIAL = "subscription_week_without_trial"
        const val SUBSCRIBE_DONE = "subscription_done"
    }
}
