/*
 * Turns each paid ad impression from AdMob or AppLovin MAX into a revenue amount, reports it to
 * Firebase and AppsFlyer, and then passes it to checkUpload. checkUpload adds the amount to two
 * running totals stored as Floats in SharedPreferences. The 2_5 total is never reset here, and
 * each top-LTV event fires when that total first crosses its A/B-test threshold. The 3_0 total
 * collects small amounts until it reaches 0.01, then emits a total-revenue event and goes back to
 * zero.
 */
package com.alnolix.snaplab.event

import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinSdk
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.TaichiConfigBean
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.SharedPreferenceManager
import org.json.JSONObject

object AdLtvUtils {
    private const val TAG = "AdLtvUtils"

    @JvmStatic
    fun onRevenueAdmob(adObj : Any, adValue: AdValue) {
        val valueMicros = adValue.valueMicros
        val precisionType = adValue.precisionType
        val currencyCode = adValue.currencyCode
        var adNetwork: String? = null

        if (adObj is AdView) {
            val adView = adObj
            val adUnitId = adView.adUnitId
            adNetwork = adView.responseInfo?.mediationAdapterClassName
        } else if (adObj is InterstitialAd) {
            val adUnitId = adObj.adUnitId
            adNetwork = adObj.responseInfo.mediationAdapterClassName
        } else if (adObj is RewardedAd) {
            val adUnitId = adObj.adUnitId
            adNetwork = adObj.responseInfo.mediationAdapterClassName
        } else if (adObj is AppOpenAd) {
            val adUnitId = adObj.adUnitId
            adNetwork = adObj.responseInfo.mediationAdapterClassName
        } else if (adObj is NativeAd) {
            adNetwork = adObj.responseInfo?.mediationAdapterClassName
        }

        // AdMob reports micros, so 2,500 micros becomes 0.0025 in currencyCode units.
        val revenue = valueMicros.toDouble() / 1_000_000
        // Impressions with zero or negative value report nothing and leave both stored totals
        // unchanged.
        if (revenue > 0) {
            FirebaseEventUtils.adImpressionRevenueAdmob(
                revenue, currencyCode, precisionType, adNetwork
            );
            AfEventUtils.adImpressionRevenueAdmob(
                revenue, currencyCode, precisionType, adNetwork
            );

            checkUpload(
                revenue,
                currencyCode
            );
        }
    }

    @JvmStatic
    fun onRevenueApplovin(ad: MaxAd) {
        val revenue = ad.revenue // In USD
        val countryCode =
            AppLovinSdk.getInstance(SnaplabApplication.context).configuration.countryCode
        val networkName = ad.networkName
        val adUnitId = ad.adUnitId
        val format = ad.format

        if (revenue > 0) {
            // The format label is sent as the adFormat parameter to both Firebase and AppsFlyer.
            val firebaseParamAdFormat = format.label
            val adNetwork = networkName

            FirebaseEventUtils.adImpressionRevenueApplovin(
                revenue,
                "USD",
                adNetwork,
                firebaseParamAdFormat
            )
            AfEventUtils.adImpressionRevenueApplovin(
                revenue,
                "USD",
                adNetwork,
                firebaseParamAdFormat
            )

            checkUpload(
                revenue,
                "USD"
            )
        }
    }

    @JvmStatic
    fun checkUpload(
        value: Double,
        currency: String
    ) {
        checkUploadThreshold(
            value,
            currency
        )
        checkUploadTotalRevenue(
            value,
            currency
        )
    }

    /**
     * Example: stored 0.004 plus 0.003 gives 0.007, which is stored. A later 0.005 gives 0.012, so
     * 0.012 is sent to Firebase, TA and AppsFlyer and the stored total is reset to 0. The Float
     * literal 0.01f widens to a Double just below 0.01.
     */
    private fun checkUploadTotalRevenue(value: Double, currency: String) {
        val oldValue = SharedPreferenceManager.getValue(
            "key_float_ad_revenue_3_0", 0f
        ).toDouble()
        val newValue = oldValue + value

        if (newValue >= 0.01f) {
            FirebaseEventUtils.totalAdRevenue(newValue, currency)
            TAStatisticMgr.track(Event.LTV_TOTAL_REVENUE_3_0, JSONObject().apply {
                put(Event.LTV_TOTAL_REVENUE_3_0, newValue)
            })
            AfEventUtils.totalAdRevenue(newValue, currency)

            SharedPreferenceManager.putValue(
                "key_float_ad_revenue_3_0",
                0f
            )
        } else {
            SharedPreferenceManager.putValue(
                "key_float_ad_revenue_3_0",
                newValue.toFloat()
            )
        }
    }

    /**
     * The new total is written before the thresholds are checked, so it keeps growing even when
     * the config is invalid.
     */
    private fun checkUploadThreshold(value: Double, currency: String) {
        val oldValue = SharedPreferenceManager.getValue(
            "key_float_ad_revenue_2_5", 0f
        ).toDouble()
        val newValue = oldValue + value

        SharedPreferenceManager.putValue(
            "key_float_ad_revenue_2_5",
            newValue.toFloat()
        )

        val configBean =
            ABTestManager.getConfigBean(TaichiConfigBean.SID) as TaichiConfigBean
        // Index 0 holds ltv50 and index 4 holds ltv10. isAbConfigValid accepts the array only when
        // these values rise strictly in that order.
        val thresholdArr = arrayOf(
            configBean.ltv50,
            configBean.ltv40,
            configBean.ltv30,
            configBean.ltv20,
            configBean.ltv10
        ).toDoubleArray()

        if (isAbConfigValid(thresholdArr)) {
            for (index in 0..4) {
                // Fires on the crossing edge, so several events can fire at once. Example:
                // thresholds [0.1, 0.2, 0.3, 0.4, 0.5], old 0.15 and new 0.35 fire index 1 (top40)
                // and index 2 (top30).
                if (oldValue < thresholdArr[index] && newValue >= thresholdArr[index]) {
                    val threshold = thresholdArr[index]
                    var eventName: String? = null
                    when (index) {
                        0 -> eventName = Event.LTV_TOP50_PEY_DAY
                        1 -> eventName = Event.LTV_TOP40_PEY_DAY
                        2 -> eventName = Event.LTV_TOP30_PEY_DAY
                        3 -> eventName = Event.LTV_TOP20_PEY_DAY
                        4 -> eventName = Event.LTV_TOP10_PEY_DAY
                    }
                    if (eventName != null) {
                        // Firebase returns false when its once-flag is already set, and TA
                        // tracking follows that result. AppsFlyer checks its own separate flag.
                        val isSuccess = FirebaseEventUtils.uploadTopLtv(
                            eventName,
                            threshold,
                            currency
                        )
                        if (isSuccess) {
                            TAStatisticMgr.track(eventName)
                        }
                        AfEventUtils.uploadTopLtv(
                            eventName,
                            threshold,
                            currency
                        )
                    }
                }
            }
        }
    }

    /**
     * Rejects any negative value and any pair that does not strictly increase, so [0.1, 0.1, 0.2,
     * 0.3, 0.4] fails.
     */
    private fun isAbConfigValid(thresholdArr: DoubleArray): Boolean {
        for (index in thresholdArr.indices) {
            if (thresholdArr[index] < 0) {
                return false
            }
            if (index > 0) {
                if (thresholdArr[index - 1] >= thresholdArr[index]) {
                    return false
                }
            }
        }
        return true
    }
}
