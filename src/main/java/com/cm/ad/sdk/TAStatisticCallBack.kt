/*
 * Declares statistics hooks for the stages of an ad request, from the request itself through
 * success or failure, display, click, close, skip, reward check, playback end and revenue. Each
 * hook also receives the AdSdkParams of the request, so an implementation can tag events with the
 * module, type, source and entrance. Failure gets a code and a non-null message.
 */
package com.cm.ad.sdk

import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean

interface TAStatisticCallBack {
    /**
     * 广告请求
     */
    fun onRequestStatistic(adSdkParams: AdSdkParams)
    /**
     * 广告请求成功
     */
    fun onSuccessStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean)
    /**
     * 广告请求失败
     */
    fun onFailStatistic(errorCode: Int, errorMsg: String, adSdkParams: AdSdkParams)
    /**
     * 广告展示
     */
    fun onAdShowedStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean)
    /**
     * 广告点击
     */
    fun onAdClickedStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean)
    /**
     * 广告关闭
     */
    fun onAdClosedStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean)
    /**
     * 广告跳过
     */
    fun onAdSkipStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean)
    /**
     * 激励验证
     */
    fun onRewardVerifyStatistic(isVerified: Boolean, adSdkParams: AdSdkParams, adInfoBean: AdInfoBean)
    /**
     * 视频播放完成
     */
    fun onVideoPlayFinishedStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean)

    /**
     * Revenue report, pairing the eCPM data with the request's params and the ad that earned it.
     */
    fun onRevenueStatistic(adSdkParams: AdSdkParams, ecpmData: AdEcpmData, adInfoBean: AdInfoBean)
}
