/*
 * Loads an AdMob app-open ad for a splash slot and reports what happens to it to an AdSdkListener.
 * load picks a context, builds a request and passes a callback to AppOpenAd.load. On success it
 * stores the ad, params and load time in a new AdInfoBean, attaches paid-event and full-screen
 * callbacks, and only then calls onSuccess. The AdInfoBean and AdEcpmData made in each load call
 * are shared by every later callback of that ad, so revenue, show, click and close events all
 * report the same objects. This loader never shows the ad; the caller reaches it through
 * adInfoBean.adData.
 */
package com.cm.ad.sdk.type.splash

import android.content.Context
import android.content.pm.ActivityInfo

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
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

class AdmobSplashAdLoader : SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        // Prefers the activity held by the weak reference and falls back to the SDK-wide context
        // when that reference is null or already cleared.
        val context: Context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // Without a real unit id the load stops silently, and the listener gets neither onSuccess
        // nor onFail.
        val adRealId = adSdkParams.adRealId ?: return
        // Create a new ad request.
        val adRequest = AdManagerAdRequest.Builder().build()
        val adInfoBean = AdInfoBean()
        val ecpmData = AdEcpmData()
        // Placement is set up front to the unit id, so every revenue report carries it no matter
        // when it fires.
        ecpmData.adPlacement = adRealId
        // Orientation comes from the AdMob config when present; otherwise portrait is requested.
        AppOpenAd.load(context, adRealId, adRequest, adSdkParams.admobAdConfig?.splashOrientation ?: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    LogUtils.i("AdSdkApi", "AdmobSplashAdLoader.onAdLoaded")
                    //收益回调
                    ad.setOnPaidEventListener {
                        LogUtils.i("AdSdkApi", "[adKey:${adRealId}] -- AdmobBannerLoader.onPaidEvent, revenue: ${it.valueMicros}, revenuePrecision: ${it.precisionType}")
                        ecpmData.adValue = it
                        // valueMicros counts millionths of the currency unit, so 1,500,000 micros
                        // becomes an ecpm of 1.5.
                        ecpmData.ecpm = it.valueMicros.toDouble() / 1000000
                        listener.onRevenueListener(ecpmData, adInfoBean)
                    }
                    adInfoBean.adData = ad
                    adInfoBean.adSdkParams = adSdkParams
                    // The timestamp records when loading finished, not when the ad is shown.
                    adInfoBean.createTime = System.currentTimeMillis()
                    // The content callback is attached before onSuccess, so a caller that shows
                    // the ad inside onSuccess already has its events wired.
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            LogUtils.i("AdSdkApi", "AdmobSplashAdLoader.onAdShowedFullScreenContent")
                            listener.onAdShowed(adInfoBean)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            LogUtils.i("AdSdkApi", "AdmobSplashAdLoader.onAdFailedToShowFullScreenContent")
                            // The listener gets no bean and no error details here; adError is only
                            // logged by name.
                            listener.onAdShowFail()
                        }

                        override fun onAdClicked() {
                            LogUtils.i("AdSdkApi", "AdmobSplashAdLoader.onAdClicked")
                            // Called when a click is recorded for an ad.
                            listener.onAdClicked(adInfoBean)
                        }

                        override fun onAdDismissedFullScreenContent() {
                            LogUtils.i("AdSdkApi", "AdmobSplashAdLoader.onAdDismissedFullScreenContent")
                            listener.onAdClosed(adInfoBean)
                        }

                        override fun onAdImpression() {
                            // Impressions are only logged, and the listener learns of display
                            // through onAdShowed instead.
                            LogUtils.i("AdSdkApi", "AdmobSplashAdLoader.onAdImpression")
                            // Called when an impression is recorded for an ad.
                        }
                    }
                    listener.onSuccess(adInfoBean)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    LogUtils.i("AdSdkApi", "AdmobSplashAdLoader.onAdFailedToLoad")
                    // The AdMob error code and message are passed on unchanged.
                    listener.onFail(error.code, error.message)
                }
            })
    }


}
