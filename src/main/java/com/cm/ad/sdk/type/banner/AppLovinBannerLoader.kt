/*
 * Loads one AppLovin MAX banner into a MaxAdView and forwards its callbacks to an AdSdkListener.
 * The view and both listeners are set up first, and loadAd is called last. When the load succeeds,
 * the bean given to callbacks is filled with the view, the MaxAd and the params. The shared
 * AdEcpmData gets the network placement on load and the revenue on each paid event. Show and close
 * come straight from the SDK's displayed and hidden callbacks, with no de-duplication.
 */
package com.cm.ad.sdk.type.banner

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

/**
 * banner广告
 */
class AppLovinBannerLoader: SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        // A live activity is required: a null reference or a cleared activity throws
        // NullPointerException here.
        val activity: Activity = adSdkParams.activityRef!!.get()!!
        // A missing real id returns silently after the activity check, with no listener call.
        val adRealId = adSdkParams.adRealId ?: return
        val bean = AdInfoBean()
        val data = AdEcpmData()
        val adView = MaxAdView(adRealId, MaxAdFormat.BANNER, activity)
        adView.setListener(object :MaxAdViewAdListener{
            override fun onAdLoaded(ad: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinBannerLoader.onAdLoaded--[placement_id:${ad.networkPlacement}]")
                data.adPlacement = ad.networkPlacement
                bean.adData = adView
                bean.applovinMaxAd = ad
                bean.adSdkParams = adSdkParams
                bean.createTime = System.currentTimeMillis()
                listener.onSuccess(bean)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinBannerLoader.onAdDisplayed")
                listener.onAdShowed(bean)
            }

            override fun onAdHidden(ad: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinBannerLoader.onAdHidden")
                listener.onAdClosed(bean)
            }

            // Expand and collapse events are not forwarded to the listener.
            override fun onAdCollapsed(ad: MaxAd) {

            }

            override fun onAdExpanded(ad: MaxAd) {

            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinBannerLoader.onAdLoadFailed")
                listener.onFail(error.code,error.message)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinBannerLoader.onAdDisplayFailed")
                // Display failure is forwarded without the error or the bean.
                listener.onAdShowFail()
            }

            override fun onAdClicked(ad: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AppLovinBannerLoader.onAdClicked")
                listener.onAdClicked(bean)
            }
        })

        adView.setRevenueListener { ad ->
            LogUtils.i(
                "AdSdkApi", "[adId:$adRealId] -- AppLovinBannerLoader.onAdRevenuePaid, adPlacement: ${ad.placement}" +
                    ", revenue: "+ad.revenue + ", revenuePrecision: "+ad.revenuePrecision
            )
            // ad.revenue is stored as-is, with no unit conversion, and each paid event overwrites
            // the previous value.
            data.ecpm = (ad.revenue)
            listener.onRevenueListener(data,bean)
        }
        adView.loadAd()
    }
}
