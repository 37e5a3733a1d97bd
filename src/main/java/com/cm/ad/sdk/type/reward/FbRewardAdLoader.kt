/*
 * Loads a Meta Audience Network rewarded video and forwards its events to an AdSdkListener. The
 * listener is attached through the load config built in the last line of load, and every callback
 * shares one AdInfoBean created per call. Unlike the other reward loaders, it creates no
 * AdEcpmData and never calls onRevenueListener. The logged impression stands in for onAdShowed,
 * and video completion is reported as a verified reward.
 */
package com.cm.ad.sdk.type.reward

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

class FbRewardAdLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adId = adSdkParams.adRealId ?: return
        val bean = AdInfoBean()
        // The ad is built with the activity when activityRef still holds one, otherwise with
        // AdSdkApi.context.
        val rewardAd = RewardedVideoAd(context, adId)
        val adListener: RewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onAdLoaded(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- FbRewardAdLoader.onAdLoaded")
                bean.adData = rewardAd
                bean.fbAd = ad
                bean.adSdkParams = adSdkParams
                bean.createTime = System.currentTimeMillis()
                listener.onSuccess(bean)
            }

            override fun onAdClicked(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- FbRewardAdLoader.onAdClicked")
                listener?.onAdClicked(bean)
            }

            // An impression is treated as the ad being shown, so onAdShowed fires when the SDK
            // logs it.
            override fun onLoggingImpression(ad: Ad) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- FbRewardAdLoader.onLoggingImpression")
                listener?.onAdShowed(bean)
            }

            // Completion of the video is the only reward signal here, and it is always passed on
            // as true.
            override fun onRewardedVideoCompleted() {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- FbRewardAdLoader.onRewardedVideoCompleted")
                listener?.onRewardVerify(true, bean)
            }

            override fun onError(ad: Ad, error: AdError) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- FbRewardAdLoader.onError")
                listener.onFail(error.errorCode, error.errorMessage)
            }

            override fun onRewardedVideoClosed() {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- FbRewardAdLoader.onRewardedVideoClosed")
                listener?.onAdClosed(bean)
            }
        }
        // The listener is supplied inside the load config rather than set on the ad, so it is in
        // place before the load starts.
        rewardAd.loadAd(rewardAd.buildLoadAdConfig().withAdListener(adListener).build())
    }
}
