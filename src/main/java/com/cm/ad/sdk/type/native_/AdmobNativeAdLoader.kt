/*
 * Loads one AdMob native ad for the placement in AdSdkParams and reports its lifecycle to an
 * AdSdkListener. Each load call creates its own AdInfoBean and AdEcpmData. The native-ad callback,
 * the paid-event listener and the AdListener all capture and share them, so success, revenue,
 * impression and click reports carry the same bean. Failures come either from the SDK's load error
 * or from the host activity being gone when the ad arrives.
 */
package com.cm.ad.sdk.type.native_

import android.content.Context
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class AdmobNativeAdLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity: Context? = adSdkParams.activityRef?.get()
        // A cleared or absent activity reference falls back to the SDK-wide context, so loading
        // still proceeds without an activity.
        val context = activity ?: AdSdkApi.context
        // With no real ad id the call returns without notifying the listener, so callers get
        // neither success nor failure.
        val adRealId = adSdkParams.adRealId ?: return
        val adRequest = AdRequest.Builder().build()
        val adInfoBean = AdInfoBean()
        val adEcpmData = AdEcpmData().apply {
            adPlacement = adRealId
        }
        // Native options are applied only when an AdMob config supplies them.
        val adLoaderBuilder = AdLoader.Builder(context, adRealId).apply {
            adSdkParams.admobAdConfig?.nativeAdOptions?.let {
                withNativeAdOptions(it)
            }
        }
        val adLoader = adLoaderBuilder
            .forNativeAd {
                LogUtils.i(
                    "AdSdkApi",
                    "[adId:$adRealId] -- AdmobNativeAdLoader.forNativeAd - ad: $it"
                )
                // 设置广告价值回调
                it.setOnPaidEventListener { adValue ->
                    LogUtils.i(
                        "AdSdkApi",
                        "[adKey:$adRealId] -- AdmobBannerLoader.onPaidEvent, revenue: ${adValue.valueMicros}, revenuePrecision: ${adValue.precisionType}"
                    )
                    adEcpmData.adValue = adValue
                    // valueMicros is in millionths of the currency unit, so 2500 micros gives an
                    // ecpm of 0.0025.
                    adEcpmData.ecpm = adValue.valueMicros / 1000_000.0
                    listener.onRevenueListener(adEcpmData, adInfoBean)
                }
                // 检查加载的广告，如果 Activity 已经不可用，立即调用 destroy()
                val activityTemp = adSdkParams.activityRef?.get()
                // activityTemp is null when no activity was given or it was collected; then both
                // checks are false and the ad is still delivered.
                if (activityTemp?.isFinishing == true || activityTemp?.isDestroyed == true) {
                    // Destroying here releases an ad no screen can show; 1001 is this loader's own
                    // failure code for that case.
                    it.destroy()
                    listener.onFail(1001, "activity is finishing or destroyed")
                    return@forNativeAd
                }
                // The bean is filled before onSuccess, so the listener receives the ad, params and
                // creation time together.
                adInfoBean.apply {
                    adData = it
                    this.adSdkParams = adSdkParams
                    createTime = System.currentTimeMillis()
                    listener.onSuccess(this)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    LogUtils.i(
                        "AdSdkApi",
                        "[adId:$adRealId] -- AdmobNativeAdLoader.onAdLoaded"
                    )
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    LogUtils.i(
                        "AdSdkApi",
                        "[adId:$adRealId] -- AdmobNativeAdLoader.onAdFailedToLoad"
                    )
                    listener.onFail(error.code, error.message)
                }

                override fun onAdOpened() {
                    LogUtils.i(
                        "AdSdkApi",
                        "[adId:$adRealId] -- AdmobNativeAdLoader.onAdOpened"
                    )
                }

                override fun onAdClosed() {
                    LogUtils.i(
                        "AdSdkApi",
                        "[adId:$adRealId] -- AdmobNativeAdLoader.onAdClosed"
                    )
                }

                override fun onAdImpression() {
                    LogUtils.i(
                        "AdSdkApi",
                        "[adId:$adRealId] -- AdmobNativeAdLoader.onAdImpression"
                    )
                    // Only impressions are reported as the ad being shown; opened and closed are
                    // merely logged.
                    listener.onAdShowed(adInfoBean)
                }

                override fun onAdClicked() {
                    LogUtils.i(
                        "AdSdkApi",
                        "[adId:$adRealId] -- AdmobNativeAdLoader.onAdClicked"
                    )
                    listener.onAdClicked(adInfoBean)
                }
            })
            .build()
        // Results arrive asynchronously through the callbacks above.
        adLoader.loadAd(adRequest)
    }

}
