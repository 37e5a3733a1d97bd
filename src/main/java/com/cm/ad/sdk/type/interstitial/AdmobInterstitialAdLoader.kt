/*
 * Requests one AdMob interstitial for the configured ad unit and forwards its lifecycle to an
 * AdSdkListener. A single AdInfoBean and a single AdEcpmData are created per load call and shared
 * by every callback. The bean passed to onSuccess is therefore the same object later passed to the
 * show, click, close and revenue events. The paid-event listener and full-screen callback are
 * attached inside onAdLoaded, before onSuccess fires.
 */
package com.cm.ad.sdk.type.interstitial

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobInterstitialAdLoader : SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        // The held Activity is preferred; when the reference is missing or cleared, the
        // application context from AdSdkApi is used instead.
        val activity = adSdkParams.activityRef?.get()
        val context = activity ?: AdSdkApi.context
        // With no ad unit id the method returns without calling the listener, so the caller gets
        // neither success nor failure.
        val adRealId = adSdkParams.adRealId ?: return

        val adRequest = AdRequest.Builder().build()
        val adInfoBean = AdInfoBean()
        val revenue = AdEcpmData()

        // The placement is known before the request here, unlike the MAX loader, which reads it
        // from the loaded ad.
        revenue.adPlacement = adRealId
        InterstitialAd.load(context, adRealId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobInterstitialAdLoader.onAdLoaded")
                adInfoBean.apply {
                    adData = ad
                    this.adSdkParams = adSdkParams
                    createTime = System.currentTimeMillis()
                }
                // Paid events can arrive after onSuccess; each one overwrites adValue and ecpm on
                // the shared revenue object before reporting it.
                ad.onPaidEventListener = OnPaidEventListener { adValue ->
                    LogUtils.i(
                        "AdSdkApi",
                        "[adKey:$adRealId] -- AdmobBannerLoader.onPaidEvent, revenue: ${adValue.valueMicros}, " + "revenuePrecision: ${adValue.precisionType}"
                    )
                    revenue.adValue = adValue
                    // valueMicros is in millionths of the currency unit, so 2500 micros gives
                    // 0.0025.
                    revenue.ecpm = adValue.valueMicros / 1e6
                    listener.onRevenueListener(revenue, adInfoBean)
                }
                // Attached before onSuccess, so showing the ad from inside the listener still
                // routes show, click and dismiss events back to it.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        LogUtils.i(
                            "AdSdkApi",
                            "[adId:$adRealId] -- AdmobInterstitialAdLoader.onAdShowedFullScreenContent"
                        )
                        listener.onAdShowed(adInfoBean)
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        LogUtils.i(
                            "AdSdkApi",
                            "[adId:$adRealId] -- AdmobInterstitialAdLoader.onAdFailedToShowFullScreenContent"
                        )
                        listener.onAdShowFail()
                    }

                    override fun onAdClicked() {
                        LogUtils.i(
                            "AdSdkApi", "[adId:$adRealId] -- AdmobInterstitialAdLoader.onAdClicked"
                        )
                        listener.onAdClicked(adInfoBean)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        LogUtils.i(
                            "AdSdkApi",
                            "[adId:$adRealId] -- AdmobInterstitialAdLoader.onAdDismissedFullScreenContent"
                        )
                        listener.onAdClosed(adInfoBean)
                    }
                }
                listener.onSuccess(adInfoBean)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobInterstitialAdLoader.onAdFailedToLoad")
                // Only the error code and message reach the listener; the bean is never filled on
                // this path.
                listener.onFail(code = error.code, msg = error.message)
            }
        })
    }
}
