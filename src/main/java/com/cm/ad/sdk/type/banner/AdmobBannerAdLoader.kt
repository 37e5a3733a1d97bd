/*
 * Loads one AdMob banner for the given params and reports its lifecycle to an AdSdkListener. The
 * AdView uses the activity if it is still referenced, or the SDK-wide context if not. It is sized
 * from the config or the standard banner size, and it is loaded last, after all listeners are
 * attached. The bean passed to every callback is filled only when the load succeeds, and paid
 * events write revenue into a shared AdEcpmData. A local showReported flag is shared by the
 * impression callback and the attach listener so that one display is reported once. Detaching the
 * view resets the flag, so a later reattach reports again.
 */
package com.cm.ad.sdk.type.banner

import android.app.Activity
import android.view.View
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdmobBannerAdLoader: SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity: Activity? = adSdkParams.activityRef?.get()
        //必须activity 或者 application
        val context = activity ?: AdSdkApi.context
        // With no real id the method returns without calling the listener, so the caller gets
        // neither success nor failure.
        val adRealId = adSdkParams.adRealId ?: return
        val admobAdConfig = adSdkParams.admobAdConfig

        val adView = AdView(context)
        adView.adUnitId = adRealId
        adView.setAdSize(admobAdConfig?.bannerSize ?: AdSize.BANNER)
        val adRequest = AdRequest.Builder().build()
        val bean = AdInfoBean()
        val data = AdEcpmData()
        data.adPlacement = adRealId
        var showReported = false
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobBannerAdLoader.onAdLoaded")
                // The AdView itself is the ad payload; the caller attaches this view to show the
                // banner.
                bean.adData = adView
                bean.adSdkParams = adSdkParams
                bean.createTime = System.currentTimeMillis()
                listener.onSuccess(bean)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobBannerAdLoader.onAdFailedToLoad")
                // The SDK's error code and message are passed through unchanged.
                listener.onFail(loadAdError.code,loadAdError.message)
            }

            override fun onAdOpened() {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobBannerAdLoader.onAdOpened")
            }

            override fun onAdImpression() {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobBannerAdLoader.onAdImpression")
                // onAdShowed also fires on window attach; it is reported once per display.
                if (!showReported) {
                    showReported = true
                    listener.onAdShowed(bean)
                }
            }

            override fun onAdClicked() {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobBannerAdLoader.onAdClicked")
                listener.onAdClicked(bean)
            }

            override fun onAdClosed() {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- AdmobBannerAdLoader.onAdClosed")
            }
        }
        adView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
                if (!showReported) {
                    showReported = true
                    listener.onAdShowed(bean)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Clearing the flag here gives one show and one close per attach and detach cycle.
                showReported = false
                listener.onAdClosed(bean)
            }

        })
        adView.setOnPaidEventListener {
            LogUtils.i(
                    "AdSdkApi", "[adKey:$adRealId] -- AdmobBannerLoader.onPaidEvent, revenue: "+it.valueMicros + ", " +
                    "revenuePrecision: "+it.precisionType)
            // Converts micros to currency units, for example 1,500,000 micros gives an ecpm of
            // 1.5; each paid event overwrites the previous value.
            data.ecpm = (it.valueMicros / 1000000.0)
            data.adValue = it
            listener.onRevenueListener(data,bean)
        }
        adView.loadAd(adRequest)
    }
}
