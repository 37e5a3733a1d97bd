/*
 * Loads a Mintegral new-interstitial ad and turns the handler's callbacks into AdSdkListener
 * calls. Each load creates one AdInfoBean, and every callback shares it. The bean is filled when
 * resources finish loading, and the same object is then passed to the show, click and close
 * events. The listener is attached to the handler before load() is called, so load results reach
 * it.
 */
package com.cm.ad.sdk.type.interstitial

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.utils.AdErrorMsg
import com.cm.ad.sdk.utils.LogUtils
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo

class MbAdInterstitialLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        // Uses the activity if its reference is still alive, and otherwise falls back to the
        // SDK-wide context.
        val context = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        // If either id is null, load returns without calling the listener, so the caller gets
        // neither success nor failure.
        val adRealId = adSdkParams.adRealId ?: return
        val mTunitId = adSdkParams.mTunitId ?: return
        val bean = AdInfoBean()
        val ecpmData = AdEcpmData()
        val handler = MBNewInterstitialHandler(context, adRealId, mTunitId)
        handler.setInterstitialVideoListener(object : NewInterstitialListener{
            override fun onAdClose(ids: MBridgeIds, rewardInfo: RewardInfo?) {
                LogUtils.i("AdSdkApi","[adId:${adRealId}] -- MBInterstitialLoader.onAdClose")
                listener.onAdClosed(bean)
            }

            override fun onAdClicked(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi","[adId:${adRealId}] -- MBInterstitialLoader.onAdClicked")
                listener.onAdClicked(bean)
            }

            override fun onEndcardShow(ids: MBridgeIds) {

            }

            override fun onVideoComplete(ids: MBridgeIds) {

            }

            override fun onLoadCampaignSuccess(ids: MBridgeIds) {

            }

            // Success is reported only here, after resources load; onLoadCampaignSuccess does
            // nothing. The handler itself is stored as adData so that showing code can use it
            // later. createTime records when the ad became ready.
            override fun onResourceLoadSuccess(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi","[adId:${adRealId}] -- MBInterstitialLoader.onResourceLoadSuccess")
                ecpmData.adPlacement = ids.placementId
                bean.mbridgeIds = ids
                bean.adData = handler
                bean.adSdkParams = adSdkParams
                bean.createTime = System.currentTimeMillis()
                listener.onSuccess(bean)
            }

            // Every Mintegral load failure is reported under the one MINTEGRAL_ERROR code,
            // together with the SDK's message.
            override fun onResourceLoadFail(ids: MBridgeIds, errorMsg: String) {
                LogUtils.i("AdSdkApi","[adId:${adRealId}] -- MBInterstitialLoader.onResourceLoadFail")
                listener.onFail(AdErrorMsg.MINTEGRAL_ERROR, errorMsg)
            }

            // The show failure carries no bean, and the SDK's message is dropped.
            override fun onShowFail(ids: MBridgeIds, message: String?) {
                LogUtils.i("AdSdkApi","[adId:${adRealId}] -- MBInterstitialLoader.onShowFail")
                listener.onAdShowFail()
            }

            override fun onAdShow(ids: MBridgeIds) {
                LogUtils.i("AdSdkApi","[adId:${adRealId}] -- MBInterstitialLoader.onAdShow")
                listener.onAdShowed(bean)
            }

            override fun onAdCloseWithNIReward(ids: MBridgeIds, rewardInfo: RewardInfo?) {

            }

        })
        handler.load()
    }
}
