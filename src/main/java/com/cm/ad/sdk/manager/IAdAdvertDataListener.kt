/*
 * Receives the events of an ad after it is shown. Each passes the AdInfoBean it concerns, except
 * the show failure; revenue also brings an AdEcpmData.
 */
package com.cm.ad.sdk.manager

import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean

interface IAdAdvertDataListener {
    fun onAdShowed(adInfoBean: AdInfoBean)
    fun onAdShowFail()
    fun onAdClicked(adInfoBean: AdInfoBean)
    fun onAdClosed(adInfoBean: AdInfoBean)
    fun onAdSkip(adInfoBean: AdInfoBean)
    fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean)
    fun onVideoPlayFinished(adInfoBean: AdInfoBean)
    fun onRevenueListener(ecpmData: AdEcpmData, adInfoBean: AdInfoBean)
}
