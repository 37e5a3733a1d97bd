/*
 * Loads an app-open (splash) ad through the TTAdSdk native loader for the configured slot id and
 * reports the result to the given AdSdkListener. Each load call creates one AdInfoBean. When the
 * ad arrives, the bean is filled with the ad, the params and a creation time, and every later
 * show, click, skip and close callback passes that same bean. Success is reported only after the
 * interaction listener is attached.
 */
package com.cm.ad.sdk.type.splash

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppOpenAd
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.cm.ad.sdk.utils.LogUtils.TAG

class TTAdSplashAdLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get()
        // Prefers the activity held by the weak reference and falls back to AdSdkApi.context when
        // the reference or its target is null.
        val context: Context = activity ?: AdSdkApi.context
        // With no real id the method returns at once, and neither onFail nor onSuccess reaches the
        // listener.
        val adRealId = adSdkParams.adRealId ?: return
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(adRealId) // 广告位id
            .build()
        val adInfoBean = AdInfoBean()
        // The trailing 10000 passed after the listener is the load timeout handed to the SDK.
        ttAdNative.loadAppOpenAd(adSlot, object : TTAdNative.AppOpenAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.i(TAG, "[adId:$adRealId] -- TTAdSplashAdLoader.onAdFailedToLoad")
                listener.onFail(code, message)
            }

            override fun onAppOpenAdLoaded(ad: TTAppOpenAd?) {
                if (ad == null) {
                    LogUtils.i(TAG, "[adId:$adRealId] -- TTAdSplashAdLoader.onAdFailedToLoad")
                    // A load callback that delivers no ad is turned into a failure with code 1001,
                    // so callers never get onSuccess without ad data.
                    listener.onFail(1001, "p0 is empty")
                    return
                }
                adInfoBean.adData = ad
                adInfoBean.adSdkParams = adSdkParams
                adInfoBean.createTime = System.currentTimeMillis()
                ad.setOpenAdInteractionListener(object : TTAppOpenAd.AppOpenAdInteractionListener {
                    override fun onAdShow() {
                        LogUtils.i(TAG, "[adId:$adRealId] -- TTAdSplashAdLoader.onAdShow")
                        listener.onAdShowed(adInfoBean)
                    }

                    override fun onAdClicked() {
                        LogUtils.i(TAG, "[adId:$adRealId] -- TTAdSplashAdLoader.onAdClicked")
                        listener.onAdClicked(adInfoBean)
                    }

                    override fun onAdSkip() {
                        LogUtils.i(TAG, "[adId:$adRealId] -- TTAdSplashAdLoader.onAdSkip")
                        listener.onAdSkip(adInfoBean)
                    }

                    override fun onAdCountdownToZero() {
                        LogUtils.i(TAG, "[adId:$adRealId] -- TTAdSplashAdLoader.onAdCountdownToZero")
                        // The countdown reaching zero is reported as a close, while a user skip
                        // goes to onAdSkip instead.
                        listener.onAdClosed(adInfoBean)
                    }
                })
                listener.onSuccess(adInfoBean)
            }
        }, 10000)
    }
}
