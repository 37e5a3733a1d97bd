/*
 * Loads one AppLovin MAX native template ad for the ad unit given in the params and reports the
 * outcome through AdSdkListener. load picks a context, builds a MaxNativeAdLoader, registers the
 * native and revenue listeners, then starts the load. On success the ad kept earlier for the same
 * unit in the shared companion map is destroyed and replaced, and the view, ad, params and load
 * time go into one AdInfoBean handed to onSuccess. Revenue callbacks store the revenue as ecpm in
 * an AdEcpmData and pass it on together with that same AdInfoBean.
 */
package com.cm.ad.sdk.type.native_

import android.content.Context

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

import java.util.HashMap

class AppLovinNativeTemplateLoader : SdkAdLoader {

    companion object {
        // Last loaded ad per ad unit; it is destroyed when a newer one arrives
        private val adMap = HashMap<String, MaxAd>()
    }

    override fun load(
        adSdkParams: AdSdkParams,
        listener: AdSdkListener
    ) {
        val activity = adSdkParams.activityRef?.get()
        // Uses the activity while the weak reference still holds it, otherwise the SDK-wide
        // context.
        val realContext: Context = activity ?: AdSdkApi.context
        // Without a unit id the call returns before anything loads, so the listener gets no
        // callback at all.
        val adRealId = adSdkParams.adRealId ?: return
        // Both objects are created once per load call and shared by every callback below, so
        // clicks and revenue report the same bean that onSuccess received.
        val mAdData = AdInfoBean()
        val adData = AdEcpmData()
        val loader = MaxNativeAdLoader(adRealId, realContext)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
                // If either value is null nothing is reported, neither success nor failure.
                if (nativeAdView == null || ad == null) {
                    return
                }
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- AppLovinNativeTemplateLoader.onAdLoaded--[placement_id:${ad.networkPlacement}]")
                // Keyed by unit id: when unit A loads twice, the second arrival destroys the first
                // ad and takes its slot, while other units keep theirs.
                val lastAdData = adMap[adRealId]
                if (lastAdData != null) {
                    loader.destroy(lastAdData)
                }
                adMap[adRealId] = ad
                adData.adPlacement = ad.networkPlacement
                mAdData.adData = nativeAdView
                mAdData.applovinMaxAd = ad
                mAdData.adSdkParams = adSdkParams
                mAdData.createTime = System.currentTimeMillis()
                listener.onSuccess(mAdData)
            }

            override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- AppLovinNativeTemplateLoader.onNativeAdLoadFailed")
                // A missing error is reported as code 0 with "unknown error.".
                listener.onFail(error?.code ?: 0, error?.message ?: "unknown error.")
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- AppLovinNativeTemplateLoader.onNativeAdClicked")
                listener.onAdClicked(mAdData)
            }
        })
        loader.setRevenueListener {
            LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- AppLovinNativeTemplateLoader.onAdRevenuePaid, adPlacement: ${it.placement}, revenue: ${it.revenue}, revenuePrecision: ${it.revenuePrecision}")
            adData.ecpm = it.revenue
            listener.onRevenueListener(adData, mAdData)
        }
        // Loading is asynchronous; results arrive only through the listeners set above.
        loader.loadAd()
    }
}
