/*
 * Loads an AdMob rewarded ad and connects its revenue and full-screen lifecycle events to
 * AdSdkListener. A default AdManagerAdRequest is sent through RewardedAd.load; once the ad
 * arrives, the paid-event listener and the FullScreenContentCallback are attached before onSuccess
 * is called, so both are in place before the caller can show it. The adInfoBean and adEcpmData
 * made in load are captured by every callback, so all reports for this ad share the same two
 * objects.
 */
package com.cm.ad.sdk.type.reward

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Google AdMob 平台激励视频广告广告加载器
 */
class AdmobRewardAdLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get()
        // Falls back to the app-wide context when the activity reference is null or already
        // cleared.
        val context = activity ?: AdSdkApi.context
        // A null placement id ends the method without any listener call.
        val adRealId = adSdkParams.adRealId ?: return
        val adRequest = (AdManagerAdRequest.Builder()).build()
        val adInfoBean = AdInfoBean()
        val adEcpmData = AdEcpmData()
        // The placement is set once before loading, so every later revenue report carries it.
        adEcpmData.adPlacement = adRealId
        RewardedAd.load(context, adRealId, adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobRewardAdLoader.onAdFailedToLoad")
                    // AdMob's error code and message are forwarded unchanged.
                    listener.onFail(loadAdError.code, loadAdError.message)
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobRewardAdLoader.onAdLoaded")
                    // Each paid event overwrites the shared adEcpmData, so the listener always
                    // receives the same object holding only the latest values.
                    ad.setOnPaidEventListener { adValue: AdValue ->
                        LogUtils.i("AdSdkApi", "[adKey:$adRealId] -- AdmobBannerLoader.onPaidEvent, revenue: " +
                                "${adValue.valueMicros}, revenuePrecision: ${adValue.precisionType}")
                        adEcpmData.adValue = adValue
                        // Converts micros to whole currency units, for example 2500000 micros
                        // gives 2.5.
                        adEcpmData.ecpm = adValue.valueMicros / 1e6
                        listener.onRevenueListener(adEcpmData, adInfoBean)
                    }
                    adInfoBean.adData = ad
                    adInfoBean.adSdkParams = adSdkParams
                    adInfoBean.createTime = System.currentTimeMillis()
                    // Attached before onSuccess so show, click and dismiss events are caught from
                    // the first show on.
                    ad.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobRewardAdLoader.onAdShowedFullScreenContent")
                                listener.onAdShowed(adInfoBean)
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobRewardAdLoader.onAdFailedToShowFullScreenContent")
                                // Unlike the other show callbacks, no bean or AdError details are
                                // passed here.
                                listener.onAdShowFail()
                            }

                            override fun onAdClicked() {
                                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobRewardAdLoader.onAdClicked")
                                listener.onAdClicked(adInfoBean)
                            }

                            override fun onAdDismissedFullScreenContent() {
                                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobRewardAdLoader.onAdDismissedFullScreenContent")
                                listener.onAdClosed(adInfoBean)
                            }

                            // Impressions are only logged; the shown report comes from
                            // onAdShowedFullScreenContent instead.
                            override fun onAdImpression() {
                                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobRewardAdLoader.onAdImpression")
                            }
                        }
                    // Reported last, after the bean and both listeners are set up.
                    listener.onSuccess(adInfoBean)
                }
            })
    }
}
