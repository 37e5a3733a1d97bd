/*
 * Implements both the load and the advert-data listener interfaces with empty bodies, so a caller
 * can subclass it and override only the callbacks it needs. The same object then receives request
 * results, display, click, close, skip, reward, playback-finished and revenue events for an ad.
 */
package com.cm.ad.sdk

import com.cm.ad.sdk.manager.IAdAdvertDataListener
import com.cm.ad.sdk.manager.IAdLoadListener
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean

open class AdSdkListener : IAdLoadListener, IAdAdvertDataListener {

    /**
     * 广告请求成功
     *
     */
    override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
        // The default reply to a successful load is false; a subclass overrides this to return its
        // own value.
        return false
    }

    /**
     * 广告请求失败
     *
     */
    override fun onFail(code: Int, msg: String?) {}
    override fun onAdShowed(adInfoBean: AdInfoBean) {

    }

    override fun onAdShowFail() {

    }

    override fun onAdClicked(adInfoBean: AdInfoBean) {

    }

    override fun onAdClosed(adInfoBean: AdInfoBean) {

    }

    override fun onAdSkip(adInfoBean: AdInfoBean) {

    }

    override fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean) {

    }

    override fun onVideoPlayFinished(adInfoBean: AdInfoBean) {

    }

    override fun onRevenueListener(ecpmData: AdEcpmData, adInfoBean: AdInfoBean) {

    }


}
