/*
 * Loads one Mintegral banner through MBBannerView and passes its events to an AdSdkListener. load
 * needs both a real ad id and an mTunitId. It configures the view from the request's MbAdConfig or
 * the default config, installs the listener, and only then calls load. One AdInfoBean is shared
 * across callbacks: onLoadSuccessed fills it with the placement ids and the view itself, and the
 * impression, click and close callbacks report that same object. Leave-app and full-screen events
 * are ignored.
 */
package com.cm.ad.sdk.type.banner

import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.manager.SdkAdLoader
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.cm.ad.sdk.sources.mintegral.MbAdConfig
import com.cm.ad.sdk.utils.AdErrorMsg
import com.cm.ad.sdk.utils.LogUtils
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds

class MbAdBannerLoader : SdkAdLoader {

    override fun load(adSdkParams: AdSdkParams, listener: AdSdkListener) {
        val activity = adSdkParams.activityRef?.get() ?: AdSdkApi.context
        val adRealId = adSdkParams.adRealId ?: return
        // Both ids are required; if either is missing the method returns with no listener
        // callback.
        val adUnitId = adSdkParams.mTunitId ?: return

        val bannerInfo = AdInfoBean()
        val bannerExData = AdEcpmData()
        
        val bannerView = MBBannerView(activity)
        bannerView.apply {
            val config = adSdkParams.mbAdConfig ?: MbAdConfig.defaultConfig
            // bannerSize is force-unwrapped, so a config without a size throws here instead of
            // reporting through onFail.
            init(config.bannerSize!!, adRealId, adUnitId)
            setAllowShowCloseBtn(config.allowCloseButton)
            // A refresh time of zero or less leaves the view's own refresh setting unchanged.
            if (config.refreshTime > 0) {
                setRefreshTime(config.refreshTime)
            }
            setBannerAdListener(object : BannerAdListener {
                override fun onLoadFailed(placementId: MBridgeIds, errorMsg: String) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MbAdBannerLoader.onLoadFailed")
                    // Every Mintegral load failure is reported under the single code
                    // AdErrorMsg.MINTEGRAL_ERROR, and only the SDK's message tells them apart.
                    listener.onFail(AdErrorMsg.MINTEGRAL_ERROR, errorMsg)
                    // The view is released only after the failure has been reported to the
                    // listener.
                    release()
                }

                override fun onLoadSuccessed(placementId: MBridgeIds) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MbAdBannerLoader.onLoadSuccessed")
                    bannerExData.adPlacement = placementId.placementId
                    listener.onSuccess(bannerInfo.apply {
                        mbridgeIds = placementId
                        // The loaded MBBannerView itself becomes adData, and the MBridgeIds are
                        // kept beside it.
                        adData = bannerView
                        this.adSdkParams = adSdkParams
                        createTime = System.currentTimeMillis()
                    })
                }

                override fun onLogImpression(placementId: MBridgeIds) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MbAdBannerLoader.onLogImpression")
                    listener.onAdShowed(bannerInfo)
                }

                override fun onClick(placementId: MBridgeIds) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MbAdBannerLoader.onClick")
                    listener.onAdClicked(bannerInfo)
                }

                override fun onLeaveApp(placementId: MBridgeIds) {
                }

                override fun showFullScreen(placementId: MBridgeIds) {
                }

                override fun closeFullScreen(placementId: MBridgeIds) {
                }

                override fun onCloseBanner(placementId: MBridgeIds) {
                    LogUtils.i("AdSdkApi", "[adId:$adRealId] -- MbAdBannerLoader.onCloseBanner")
                    listener.onAdClosed(bannerInfo)
                }
            })
        }

        bannerView.load()
    }
}
