/*
 * Loads an AppLovin MAX rewarded ad and forwards its events to an AdSdkListener. load needs a live
 * activity and an ad unit id; if either is missing, it returns with no listener callback. Both the
 * event listener and the revenue listener are set before loadAd, and all of them share one
 * AdInfoBean and one AdEcpmData created per call. Besides show, click and close, this loader
 * reports video completion through onVideoPlayFinished and the granted reward through
 * onRewardVerify.
 */
package com.cm.ad.sdk.type.reward

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

class AppLovinRewardLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        // Unlike loaders that fall back to an application context, this one needs the activity,
        // because MaxRewardedAd.getInstance is given it directly.
        val activity = adSdkParams.activityRef?.get() ?: return
        val adId = adSdkParams.adRealId ?: return
        val bean = AdInfoBean()
        val data = AdEcpmData()
        val rewardAd = MaxRewardedAd.getInstance(adId, activity)
        rewardAd.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onAdLoaded--[placement_id:" + maxAd.networkPlacement + "]")
                // The placement comes from the network placement reported at load time, not from
                // the ad unit id.
                data.adPlacement = maxAd.networkPlacement
                // adData holds the MaxRewardedAd object that is used for showing, while
                // applovinMaxAd keeps the MaxAd describing the loaded ad.
                bean.adData = rewardAd
                bean.applovinMaxAd = maxAd
                bean.adSdkParams = adSdkParams
                bean.createTime = System.currentTimeMillis()
                listener.onSuccess(bean)
            }
            override fun onAdDisplayed(maxAd: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onAdDisplayed")
                listener?.onAdShowed(bean)
            }
            override fun onAdHidden(maxAd: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onAdHidden")
                listener.onAdClosed(bean)
            }
            override fun onAdClicked(maxAd: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onAdClicked")
                listener.onAdClicked(bean)
            }
            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onAdLoadFailed")
                listener.onFail(maxError.code, maxError.message)
            }
            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onAdDisplayFailed")
                listener.onAdShowFail()
            }

            override fun onRewardedVideoStarted(maxAd: MaxAd) {

            }

            override fun onRewardedVideoCompleted(maxAd: MaxAd) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onRewardedVideoCompleted")
                listener.onVideoPlayFinished(bean)
            }

            // The reward is always reported as verified (true); the MaxReward amount and label are
            // not passed on.
            override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
                LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onUserRewarded")
                listener.onRewardVerify(true, bean)
            }
        })

        rewardAd.setRevenueListener { maxAd: MaxAd ->
            LogUtils.i("AdSdkApi", "[adId:" + adId + "] -- AppLovinRewardLoader.onAdRevenuePaid, adPlacement: " + maxAd.placement + ", revenue: " + maxAd.revenue + ", revenuePrecision: " + maxAd.revenuePrecision)
            // The revenue value is stored as ecpm as is, with no unit conversion; adPlacement
            // keeps the value set in onAdLoaded.
            data.ecpm = maxAd.revenue
            listener.onRevenueListener(data, bean)
        }

        // Called last, so both listeners are attached before any load or revenue callback can
        // fire.
        rewardAd.loadAd()
    }
}
