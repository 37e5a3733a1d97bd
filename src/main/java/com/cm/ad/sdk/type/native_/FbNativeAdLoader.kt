/*
 * Loads one Meta Audience Network native ad and forwards its lifecycle to AdSdkListener. load
 * builds a NativeAd with the live activity or else the SDK context, attaches a listener through
 * the load config and starts loading. Every callback reuses the single AdInfoBean made for this
 * call, so success, impression and click all report the same object. Errors go to onFail with the
 * network's own code and message.
 */
package com.cm.ad.sdk.type.native_

import android.content.Context

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener

class FbNativeAdLoader : SdkAdLoader {

    override fun load(
        adSdkParams: AdSdkParams,
        listener: AdSdkListener
    ) {
        val activity = adSdkParams.activityRef?.get()
        val realContext: Context = activity ?: AdSdkApi.context
        // A missing unit id ends the call silently, with no listener callback.
        val adRealId = adSdkParams.adRealId ?: return
        val mAdData = AdInfoBean()
        val nativeAd = NativeAd(realContext, adRealId)
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(object : NativeAdListener {
            override fun onError(ad: Ad, error: AdError) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- FbNativeAdLoader.onError")
                listener.onFail(error.errorCode, error.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- FbNativeAdLoader.onAdLoaded")
                // adData holds the NativeAd built here, while fbAd holds the Ad passed to the
                // callback.
                mAdData.adData = nativeAd
                mAdData.fbAd = ad
                mAdData.adSdkParams = adSdkParams
                mAdData.createTime = System.currentTimeMillis()
                listener.onSuccess(mAdData)
            }

            override fun onAdClicked(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- FbNativeAdLoader.onAdClicked")
                listener.onAdClicked(mAdData)
            }

            override fun onLoggingImpression(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:${adRealId}] -- FbNativeAdLoader.onLoggingImpression")
                listener.onAdShowed(mAdData)
            }

            // Media download completion is not reported to the listener.
            override fun onMediaDownloaded(ad: Ad) {

            }
        }).build())
    }
}
