/*
 * Requests a reward video from TTAdSdk and passes its load and interaction callbacks on to
 * AdSdkListener. load creates an ad native for the chosen context and asks for the ad by its code
 * id. When the ad arrives, it attaches an interaction listener to the returned TTRewardVideoAd,
 * then reports success. One AdInfoBean is shared by the load result and every later show, click,
 * reward, skip and close event.
 */
package com.cm.ad.sdk.type.reward

import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.LogUtils

/**
 * 穿山甲 - TTAdRewardAdLoader
 *
 * @description: 穿山甲激励广告请求类
 */
internal class TTAdRewardAdLoader : SdkAdLoader {
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get()
        // Prefers the activity while it is still available and falls back to AdSdkApi.context. A
        // null adRealId ends the call with no listener callback at all.
        val context: Context = activity ?: AdSdkApi.context
        val adRealId = adSdkParams.adRealId ?: return

        val adNative = TTAdSdk.getAdManager().createAdNative(context)
        // The slot carries only the code id; no size or reward settings are set here.
        val adSlot: AdSlot = AdSlot.Builder().setCodeId(adRealId).build()
        val adInfoBean = AdInfoBean()
        val adEcpmData = AdEcpmData()

        adEcpmData.adPlacement = adRealId
        adNative.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdRewardAdLoader.onAdFailedToLoad")
                // The SDK's own error code and message are passed through unchanged.
                listener.onFail(code, message)
            }

            // Left empty because success is reported from onRewardVideoAdLoad, so onSuccess does
            // not wait for this callback.
            override fun onRewardVideoCached() {
            }

            override fun onRewardVideoAdLoad(ttRewardVideoAd: TTRewardVideoAd) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdRewardAdLoader.onAdLoaded")
                adInfoBean.adData = ttRewardVideoAd
                adInfoBean.adSdkParams = adSdkParams
                adInfoBean.createTime = System.currentTimeMillis()
                // The interaction listener is attached before onSuccess, so any show the caller
                // starts afterwards already routes its events to listener.
                ttRewardVideoAd.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener{
                    override fun onAdShow() {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdRewardAdLoader.onAdShow")
                        listener.onAdShowed(adInfoBean)
                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdRewardAdLoader.onAdVideoBarClick")
                        listener.onAdClicked(adInfoBean)
                    }

                    override fun onAdClose() {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdRewardAdLoader.onAdClose")
                        listener.onAdClosed(adInfoBean)
                    }

                    // Video completion and video errors are not passed on to the listener.
                    override fun onVideoComplete() {

                    }

                    override fun onVideoError() {

                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String?,
                        errorCode: Int,
                        errorMsg: String?
                    ) {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdRewardAdLoader.onRewardVerify$rewardVerify")
                        // Only the verification flag is passed on; the reward amount, the reward
                        // name and the error code and message are not used.
                        listener.onRewardVerify(rewardVerify, adInfoBean)
                    }

                    override fun onSkippedVideo() {
                        LogUtils.i("AdSdkApi", "[adId:$adRealId] -- TTAdRewardAdLoader.onSkippedVideo")
                        listener.onAdSkip(adInfoBean)
                    }
                })
                listener.onSuccess(adInfoBean)
            }
        })
    }
}
