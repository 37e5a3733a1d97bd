/*
 * Loads a Google Mobile Ads rewarded interstitial for the id in adSdkParams.adRealId and forwards
 * its events to an AdSdkListener. Each call to load creates one AdInfoBean and one AdEcpmData,
 * which every callback below captures, so all events from one load report the same pair. The load
 * callback fills the bean, attaches the paid-event and full-screen callbacks, and only then calls
 * onSuccess. Revenue events fill the shared AdEcpmData before onRevenueListener, and load errors
 * go to onFail with the SDK code and message.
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
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class AdmobRewardedInterstitialAdLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        // Uses the activity from activityRef when that reference and its target are non-null;
        // otherwise falls back to AdSdkApi.context.
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // A null ad unit id ends load here without calling the listener, so the caller gets
        // neither onSuccess nor onFail.
        val adId = adSdkParams.adRealId ?: return
        val adRequest: AdManagerAdRequest = AdManagerAdRequest.Builder().build()
        // bean and data live across callbacks: the same instances are passed to onSuccess,
        // onAdShowed, onAdClicked, onAdClosed and onRevenueListener.
        val bean = AdInfoBean()
        val data = AdEcpmData()
        // Set before loading, so every revenue report from this ad carries the ad unit id as its
        // placement.
        data.adPlacement = adId
        RewardedInterstitialAd.load(context, adId, adRequest, object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AdmobRewardedInterstitialAdLoader.onAdLoaded")

                // Registered before onSuccess, so the listener is already attached when the caller
                // receives the ad and can show it.
                rewardedAd.onPaidEventListener =
                    OnPaidEventListener { adValue ->
                        LogUtils.i("AdSdkApi", "[adKey:" + adId + "] -- AdmobBannerLoader.onPaidEvent, revenue: " + adValue.valueMicros + ", revenuePrecision: " + adValue.precisionType)
                        data.adValue = adValue
                        // valueMicros is expressed in millionths of the currency unit
                        data.ecpm = adValue.valueMicros / 1000000.0
                        listener.onRevenueListener(data, bean)
                    }
                bean.adData = rewardedAd
                bean.adSdkParams = adSdkParams
                // Records when the ad finished loading, in epoch milliseconds.
                bean.createTime = System.currentTimeMillis()
                // Attached before onSuccess for the same reason as the paid-event listener, so the
                // show, click and close events of the first display are not missed.
                rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AdmobRewardedInterstitialAdLoader.onAdShowedFullScreenContent")
                        listener.onAdShowed(bean)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AdmobRewardedInterstitialAdLoader.onAdFailedToShowFullScreenContent")
                        listener.onAdShowFail()
                    }

                    override fun onAdClicked() {
                        LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AdmobRewardedInterstitialAdLoader.onAdClicked")
                        listener.onAdClicked(bean)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AdmobRewardedInterstitialAdLoader.onAdDismissedFullScreenContent")
                        listener.onAdClosed(bean)
                    }

                    // Only logged; onAdShowed is driven by onAdShowedFullScreenContent instead.
                    override fun onAdImpression() {
                        LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AdmobRewardedInterstitialAdLoader.onAdImpression")
                    }
                }
                listener.onSuccess(bean)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AdmobRewardedInterstitialAdLoader.onAdFailedToLoad")
                listener.onFail(loadAdError.code, loadAdError.message)
            }
        })
    }
}
