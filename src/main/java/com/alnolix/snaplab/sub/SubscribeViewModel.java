/*
 * Holds the state of a subscription page and turns Play Billing ProductDetails into price text. It
 * keeps plain settings plus four SingleMutableLiveData channels for the page. formatPrice and
 * getPriceTip both read only a product's first subscription offer and sort its phases by whether
 * the price in micros is zero. getPeriodName turns the period string into a unit name.
 */
package com.alnolix.snaplab.sub;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.alnolix.snaplab.abtest.bean.SubscribeConfig;
import com.lib.common.SingleMutableLiveData;

import faceapp.snaplab.magikoly.ai.android.R;

import java.util.List;

import com.android.billingclient.api.ProductDetails;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SubscribeViewModel extends ViewModel {
    public static final Companion Companion = new Companion(null);

    /**
     * Set this before calling getConfig, or that getter throws
     * UninitializedPropertyAccessException.
     */
    public SubscribeConfig config; //订阅配置信息

    private int switchPlan;

    private int entrance = 1;

    private String startSubStyle = "2";

    /**
     * This class creates these four channels and exposes them through getters, but writes no value
     * to any of them.
     */
    private final SingleMutableLiveData<String> currentProductId = new SingleMutableLiveData<>();

    private final SingleMutableLiveData<Boolean> closePage = new SingleMutableLiveData<>();

    private final SingleMutableLiveData<Boolean> launchBillingProductId = new SingleMutableLiveData<>();

    private final SingleMutableLiveData<Boolean> restoreSub = new SingleMutableLiveData<>();

    public final SubscribeConfig getConfig() {
        SubscribeConfig config = this.config;
        if (config == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
            throw null;
        }
        return config;
    }

    public final void setConfig(SubscribeConfig config) {
        this.config = config;
    }

    public final int getSwitchPlan() {
        return switchPlan;
    }

    public final void setSwitchPlan(int switchPlan) {
        this.switchPlan = switchPlan;
    }

    public final int getEntrance() {
        return entrance;
    }

    public final void setEntrance(int entrance) {
        this.entrance = entrance;
    }

    public final String getStartSubStyle() {
        return startSubStyle;
    }

    public final void setStartSubStyle(String startSubStyle) {
        this.startSubStyle = startSubStyle;
    }

    public final SingleMutableLiveData<String> getCurrentProductId() {
        return currentProductId;
    }

    public final SingleMutableLiveData<Boolean> getClosePage() {
        return closePage;
    }

    public final SingleMutableLiveData<Boolean> getLaunchBillingProductId() {
        return launchBillingProductId;
    }

    public final SingleMutableLiveData<Boolean> getRestoreSub() {
        return restoreSub;
    }

    /**
     * Its helpers need no ViewModel instance, and getPriceTip reuses getPeriodName through the
     * static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final String formatPrice(
                Context context, ProductDetails pd, boolean isWholeWord
        ) {
            List<ProductDetails.SubscriptionOfferDetails> offerDetails =
                    pd == null ? null : pd.getSubscriptionOfferDetails();
            // A null product, a product with no subscription offers, or an offer with no phases
            // gives an empty string.
            if (offerDetails == null || offerDetails.isEmpty()) {
                return "";
            }
            List<ProductDetails.PricingPhase> pricingPhaseList =
                    offerDetails.get(0).getPricingPhases().getPricingPhaseList();//只处理单订阅
            if (pricingPhaseList.isEmpty()) {
                return "";
            }
            ProductDetails.PricingPhase paidPricingPhase = null;
            // Picks the first phase with a nonzero price and skips free ones such as a trial. If
            // every phase is free, the result is empty.
            for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                if (pricingPhase.getPriceAmountMicros() == 0L) continue;//免费试用
                paidPricingPhase = pricingPhase;
                if (paidPricingPhase != null) {
                    break;
                }
            }
            String content = "";
            if (paidPricingPhase != null) {
                if (isWholeWord) {
                    String day;
                    // Index 2 of a period such as P1Y, P1M or P1W is the unit letter. Any other
                    // character falls to the default and gives an empty unit; a two-digit count as
                    // in P12M puts a digit at index 2.
                    switch (paidPricingPhase.getBillingPeriod().charAt(2)) {
                        case 'Y':
                        case 'y': {//年
                            day = context.getString(R.string.sub_year_whole);
                            break;
                        }
                        case 'M':
                        case 'm': {//月
                            day = context.getString(R.string.sub_month_whole);
                            break;
                        }
                        case 'W':
                        case 'w': {//周
                            day = context.getString(R.string.sub_week_whole);
                            break;
                        }
                        default:
                            day = "";
                    }
                    // E.g. phases [free P3D, paid P1W] give the paid formatted price, a slash and
                    // the whole-word week string.
                    content = paidPricingPhase.getFormattedPrice() + "/" + day;
                } else {
                    // The short unit name comes from getPeriodName, which reads the same
                    // character.
                    content = paidPricingPhase.getFormattedPrice() + "/" + getPeriodName(paidPricingPhase, context);
                }
            }

            return content;
        }

        /**
         * Maps the unit letter at index 2 of the billing period to a short localized name, or to
         * an empty string for any other character. A period shorter than three characters makes
         * charAt throw.
         */
        public final String getPeriodName(
                ProductDetails.PricingPhase pricingPhase, Context context
        ) {
            switch (pricingPhase.getBillingPeriod().charAt(2)) {
                case 'Y':
                case 'y': {//年
                    return context.getString(R.string.sub_year);
                }
                case 'M':
                case 'm': {//月
                    return context.getString(R.string.sub_month);
                }
                case 'W':
                case 'w': {//周
                    return context.getString(R.string.sub_week);
                }
                default:
                    return "";
            }
        }
    }


    public final String getPriceTip(Context context, ProductDetails pd) {
        List<ProductDetails.SubscriptionOfferDetails> offerDetails =
                pd == null ? null : pd.getSubscriptionOfferDetails();
        if (offerDetails == null || offerDetails.isEmpty()) {
            return "";
        }
        List<ProductDetails.PricingPhase> pricingPhaseList =
                offerDetails.get(0).getPricingPhases().getPricingPhaseList();//只处理单订阅
        if (pricingPhaseList.isEmpty()) {
            return "";
        }
        ProductDetails.PricingPhase freePhase = null;
        ProductDetails.PricingPhase paidPhase = null;
        // freePhase holds the latest zero-priced phase seen and paidPhase the first paid one. The
        // loop stops once both are set, so a trial listed after the paid phase is still found.
        for (ProductDetails.PricingPhase phase : pricingPhaseList) {
            if (phase.getPriceAmountMicros() == 0L) {
                freePhase = phase;
            } else {
                if (paidPhase == null) {
                    paidPhase = phase;
                }
            }
            if (freePhase != null && paidPhase != null) {
                break;
            }
        }
        if (paidPhase != null) {
            String tip;
            // The last format argument is the character at index 1 of the trial period, its count
            // digit. E.g. [free P3D, paid P1M] gives the monthly price, the month name and '3'.
            if (freePhase != null) {
                tip = context.getString(
                        R.string.sub_price_tip_free_trial,
                        paidPhase.getFormattedPrice(),
                        Companion.getPeriodName(paidPhase, context),
                        freePhase.getBillingPeriod().charAt(1)
                );
            } else {
                tip = context.getString(
                        R.string.sub_price_tip,
                        paidPhase.getFormattedPrice(),
                        Companion.getPeriodName(paidPhase, context)
                );
            }
            return String.format(tip);
        }
        // Reached when every phase is free.
        return "";
    }
}
