/*
 * Loads a Mintegral reward video through MBRewardVideoHandler and passes its callbacks on to
 * AdSdkListener. load builds one handler per request, attaches one callback object, then starts
 * loading. All callbacks share a single AdInfoBean, which is filled when the video finishes
 * loading and is then handed to the show, click, completion and close events.
 */
package com.cm.ad.sdk.type.reward

import android.content.Context

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.AdErrorMsg
import com.cm.ad.sdk.utils.LogUtils
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener

/**
 * 网盟 - MbAdRewardLoader
 *
 * @description: 网盟激励加载类
 */
internal class MbAdRewardLoader : SdkAdLoader {
    /**
     * Uses the activity held in adSdkParams while it is still available, and otherwise
     * AdSdkApi.context. If adRealId or mTunitId is null, the method returns without calling the
     * listener, so the caller gets neither success nor failure.
     */
    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get()
        val context: Context = activity ?: AdSdkApi.context
        val adRealId = adSdkParams.adRealId ?: return
        val mTunitId = adSdkParams.mTunitId ?: return

        val adInfoBean = AdInfoBean()
        val adEcpmData = AdEcpmData()
        val rewardVideoHandler = MBRewardVideoHandler(context, adRealId, mTunitId)
        // Reward-plus stays off unless mbAdConfig exists and enables it.
        rewardVideoHandler.setRewardPlus(adSdkParams.mbAdConfig?.isRewardPlus ?: false)
        rewardVideoHandler.setRewardVideoListener(object : RewardVideoListener {
            // Left empty because success is reported only from onVideoLoadSuccess, once the video
            // itself is ready.
            override fun onLoadSuccess(ids: MBridgeIds) {

            }

            override fun onVideoLoadSuccess(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBRewardLoader.onVideoLoadSuccess")
                adEcpmData.adPlacement = ids.placementId
                adInfoBean.mbridgeIds = ids
                // The handler itself is stored as the ad data, so the later show call runs on this
                // same instance, whose listener is set here.
                adInfoBean.adData = rewardVideoHandler
                adInfoBean.adSdkParams = adSdkParams
                adInfoBean.createTime = System.currentTimeMillis()
                listener.onSuccess(adInfoBean)
            }

            override fun onVideoLoadFail(ids: MBridgeIds, errorMsg: String) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBRewardLoader.onVideoLoadFail")
                // Every load failure is reported with the fixed MINTEGRAL_ERROR code plus the
                // SDK's message.
                listener.onFail(AdErrorMsg.MINTEGRAL_ERROR, errorMsg)
            }

            override fun onAdShow(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBRewardLoader.onAdShow")
                listener.onAdShowed(adInfoBean)
            }

            override fun onShowFail(ids: MBridgeIds, errorMsg: String?) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBRewardLoader.onShowFail")
                listener.onAdShowFail()
            }

            override fun onVideoAdClicked(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBRewardLoader.onVideoAdClicked")
                listener.onAdClicked(adInfoBean)
            }

            override fun onVideoComplete(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBRewardLoader.onVideoComplete")
                listener.onVideoPlayFinished(adInfoBean)
            }

            override fun onEndcardShow(ids: MBridgeIds) {
            }

            override fun onAdClose(ids: MBridgeIds, rewardInfo: RewardInfo) {
                LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MBRewardLoader.onAdClose")
                // The reward result is delivered before the close event, with full viewing used as
                // the verification flag, so listeners can count on this order.
                listener.onRewardVerify(rewardInfo.isCompleteView, adInfoBean)
                listener.onAdClosed(adInfoBean)
            }
        })
        // Loading starts only after the listener is attached, so early callbacks are not lost.
        rewardVideoHandler.load()
    }

}
