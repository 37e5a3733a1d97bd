/*
 * Loads an AppLovin MAX native ad into a view built from a binder and reports results to an
 * AdSdkListener. Within each load call, the load, click and revenue callbacks share one AdInfoBean
 * and one AdEcpmData. A companion map shared by all instances keeps the latest MaxAd per ad id, so
 * a newer load for the same id destroys the older ad.
 */
package com.cm.ad.sdk.type.native_

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.sources.applovin.AppLovinConfig
import com.cm.ad.sdk.utils.LogUtils

class AppLovinNativeManualLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity: Context? = adSdkParams.activityRef?.get()
        val context = activity ?: AdSdkApi.context
        val adRealId = adSdkParams.adRealId ?: return
        val adInfoBean = AdInfoBean()
        // A binder from the caller's AppLovin config wins; otherwise the shared default binder is
        // used.
        val maxNativeBinder: MaxNativeAdViewBinder =
            adSdkParams.applovinAdConfig?.maxNativeBinder ?: AppLovinConfig.defaultBinder_s
        val adEcpmData = AdEcpmData()
        val nativeAdLoader = MaxNativeAdLoader(adRealId, context).apply {
            setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(adView: MaxNativeAdView?, ad: MaxAd?) {
                    // If either argument is null the callback does nothing, and the listener hears
                    // neither success nor failure for that load.
                    if (adView != null && ad != null) {
                        LogUtils.i(
                            "AdSdkApi",
                            "[adId:$adRealId] -- AppLovinNativeManualLoader.onAdLoaded--[placement_id:${ad.networkPlacement}]"
                        )
                        // 清理上一个 Native 广告
                        adMap[adRealId]?.let {
                            // This destroy belongs to the enclosing MaxNativeAdLoader and is
                            // called on the ad last stored under the same id, which another loader
                            // instance may have loaded.
                            destroy(it)
                        }
                        // Only one ad per id is kept; the entry is overwritten.
                        adMap[adRealId] = ad

                        // The placement reported with revenue is the network's placement, set only
                        // once an ad has loaded.
                        adEcpmData.adPlacement = ad.networkPlacement
                        adInfoBean.apply {
                            adData = adView
                            applovinMaxAd = ad
                            this.adSdkParams = adSdkParams
                            createTime = System.currentTimeMillis()
                            listener.onSuccess(this)
                        }
                    }
                }

                override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    LogUtils.i(
                        "AdSdkApi",
                        "[adId:$adRealId] -- AppLovinNativeManualLoader.onNativeAdLoadFailed"
                    )
                    // A null error is reported as code 0 with a generic message.
                    listener.onFail(
                        error?.code ?: 0,
                        error?.message ?: "unknown error."
                    )
                }

                override fun onNativeAdClicked(ad: MaxAd) {
                    LogUtils.i(
                        "AdSdkApi",
                        "[adId:$adRealId] -- AppLovinNativeManualLoader.onNativeAdClicked"
                    )
                    listener.onAdClicked(adInfoBean)
                }
            })
            
            // 设置广告价值 Listener
            setRevenueListener { ad: MaxAd ->
                LogUtils.i(
                    "AdSdkApi",
                    "[adId:$adRealId] -- AppLovinNativeManualLoader.onAdRevenuePaid, adPlacement: ${ad.placement}, revenue: ${ad.revenue}, revenuePrecision: ${ad.revenuePrecision}"
                )
                // Revenue is stored as MAX reports it, with no micros division as in the AdMob
                // loader.
                adEcpmData.ecpm = ad.revenue
                listener.onRevenueListener(adEcpmData, adInfoBean)
            }
        }
        // A fresh view built from the binder is passed with each load.
        nativeAdLoader.loadAd(MaxNativeAdView(maxNativeBinder, context))
    }

    /**
     * Kept in the companion object, the map persists across loader instances and loads.
     */
    companion object {
        // 广告 Map
        private val adMap = HashMap<String, MaxAd?>()
    }

}
