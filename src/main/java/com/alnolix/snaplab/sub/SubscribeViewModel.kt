/*
 * Holds paywall page state and turns Play Billing ProductDetails into price strings. getPrice and
 * getPriceTip both read the pricing phases of the first subscription offer. getPrice shows the
 * first paid phase with a period word. getPriceTip adds the trial length when a zero-price phase
 * exists. A persisted flag records whether the main bottom subscription entrance was clicked.
 */
package com.alnolix.snaplab.sub

import android.content.Context

import androidx.lifecycle.ViewModel

import com.android.billingclient.api.ProductDetails
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.SubscribeConfig
import com.lib.common.SingleMutableLiveData
import com.lib.common.utils.SharedPreferenceManager

class SubscribeViewModel : ViewModel() {
    /**
     * Must be assigned before it is read, or lateinit access throws.
     */
    lateinit var config: SubscribeConfig

    var startSubStyle = "2"
    var entrance = 1
    var switchPlan = 0
    /**
     * Observable holders the page reads; how they deliver values depends on SingleMutableLiveData.
     */
    val currentProductId = SingleMutableLiveData<String?>()
    val closePage = SingleMutableLiveData<Boolean>()
    val launchBillingProductId = SingleMutableLiveData<Boolean>()
    val restoreSub = SingleMutableLiveData<Boolean?>()

    companion object {
        fun getHadClickMainBottomEntrance(): Boolean {
            return SharedPreferenceManager.getValue("key_bool_had_click_main_bottom_sub", false)
        }

        fun setHadClickMainBottomEntrance(had: Boolean) {
            SharedPreferenceManager.putValue("key_bool_had_click_main_bottom_sub", had)
        }

        fun getPrice(context: Context, productDetail: ProductDetails?, isForTip: Boolean): String {
            // A missing link in the chain gives an empty string. So does an empty offer list,
            // which takeIf turns into null.
            val pricingPhases =
                productDetail?.subscriptionOfferDetails?.takeIf { it.isNotEmpty() }?.get(0)
                    ?.pricingPhases ?: return ""

            val pricingPhaseList = pricingPhases.pricingPhaseList
            if (pricingPhaseList.isEmpty()) {
                return ""
            }

            // Skips zero-price phases, so for an offer with a trial the shown price is that of the
            // first paid phase.
            val formattedPriceItem =
                pricingPhaseList.firstOrNull { it.priceAmountMicros != 0L }
            return if (formattedPriceItem != null) {
                // isForTip picks the whole-word period string instead of the short one.
                if (isForTip) {
                    "${formattedPriceItem.formattedPrice}/${formattedPriceItem.getWholeEnPeriod(context)}"
                } else {
                    "${formattedPriceItem.formattedPrice}/${formattedPriceItem.getShortEnPeriod(context)}"
                }
            } else {
                ""
            }
        }

        /**
         * The billing period is in ISO 8601 form (e.g. P1M); its unit is read at index 2.
         */
        private fun ProductDetails.PricingPhase.getShortEnPeriod(context: Context): String {
            // For "P1M" index 2 is 'M'. A count of two or more digits, such as "P12M", puts a
            // digit there, which falls to the empty string.
            val billingPeriodUnit = billingPeriod[2]
            val period = when {
                billingPeriodUnit == 'Y' || billingPeriodUnit == 'y' -> context.getString(R.string.sub_year)
                billingPeriodUnit == 'M' || billingPeriodUnit == 'm' -> context.getString(R.string.sub_month)
                billingPeriodUnit == 'W' || billingPeriodUnit == 'w' -> context.getString(R.string.sub_week)
                else -> ""
            }
            return period
        }

        private fun ProductDetails.PricingPhase.getWholeEnPeriod(context: Context): String {
            // Reads the unit the same way as getShortEnPeriod, but maps it to the whole-word
            // strings.
            val billingPeriodUnit = billingPeriod[2]
            val period = when {
                billingPeriodUnit == 'Y' || billingPeriodUnit == 'y' -> context.getString(R.string.sub_year_whole)
                billingPeriodUnit == 'M' || billingPeriodUnit == 'm' -> context.getString(R.string.sub_month_whole)
                billingPeriodUnit == 'W' || billingPeriodUnit == 'w' -> context.getString(R.string.sub_week_whole)
                else -> ""
            }
            return period
        }
    }

    fun getPriceTip(context: Context, productDetail: ProductDetails?): String {
        val pricingPhases = productDetail?.subscriptionOfferDetails?.takeIf { it.isNotEmpty() }?.get(0)?.pricingPhases
            ?: return ""

        val pricingPhaseList = pricingPhases.pricingPhaseList
        if (pricingPhaseList.isEmpty()) {
            return ""
        }
        var freeTrialPhase: ProductDetails.PricingPhase? = null
        var paidPeriodPhase: ProductDetails.PricingPhase? = null
        // paidPeriodPhase keeps the first nonzero phase. freeTrialPhase keeps the latest
        // zero-price phase seen, and the loop stops as soon as both are set.
        for (phase in pricingPhaseList) {
            if (phase.priceAmountMicros == 0L) {
                freeTrialPhase = phase
            } else if (paidPeriodPhase == null) {
                paidPeriodPhase = phase
            }

            if (freeTrialPhase != null && paidPeriodPhase != null) {
                break
            }
        }

        // Without a paid phase there is no price to show, so the tip is empty even when a free
        // phase exists.
        return if (paidPeriodPhase != null) {
            if (freeTrialPhase != null) {
                // The third argument is index 1 of the trial period, its leading count character,
                // such as '7' for "P7D".
                context.getString(R.string.sub_price_tip_free_trial,
                    paidPeriodPhase.formattedPrice,
                    paidPeriodPhase.getShortEnPeriod(context),
                    freeTrialPhase.billingPeriod[1]).format()
            } else {
                context.getString(R.string.sub_price_tip,
                    paidPeriodPhase.formattedPrice,
                    paidPeriodPhase.getShortEnPeriod(context)).format()
            }
        } else {
            ""
        }
    }

}
