/*
 * Loads and shows ads through AdSdkApi, doing nothing once SubPurchaseManager reports a purchase.
 * The module ids for the splash, reward, interstitial and native slots start at built-in values.
 * updateAdData can replace them, and later loads then use the new ids. Interstitial, reward and
 * native calls load first and show from the success callback, but only while the activity is not
 * destroyed. Splash ads are preloaded separately and shown later by showSplashAd.
 */
package com.alnolix.snaplab.ad

import android.app.Activity
import android.view.ViewGroup
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.sources.AdInfoBean
import com.alnolix.snaplab.abtest.bean.AdFunBean
import com.alnolix.snaplab.sub.SubPurchaseManager

object SnapLabAdController {

    const val TAG = "SnapLabAdController"

    /**
     * Entrance values are passed to the SDK as mEntrance with each load.
     */
    const val AD_ENTRANCE_SPLASH = 1
    const val AD_ENTRANCE_HOT_SPLASH = 2
    const val AD_ENTRANCE_REWARD_AGE = 3
    const val AD_ENTRANCE_REWARD_CARTOON = 4
    const val AD_ENTRANCE_REWARD_STYLE = 5
    const val AD_ENTRANCE_REWARD_HAIR = 6
    const val AD_ENTRANCE_REWARD_VIDEO = 7
    const val AD_ENTRANCE_REWARD_BEARD = 8


    /**
     * 广告位 配置广告方的广告位id
     */
    var AD_MODULE_SPLASH = 8001
    var AD_MODULE_INTERAD = 1003
    var AD_MODULE_REWARD = 8003
    var AD_MODULE_NATIVE = 1004

    @JvmField
    var unlockADType = 8003

    fun getUnlockADType() = unlockADType

    fun isAdOpen() = !SubPurchaseManager.isPurchased()


    fun updateAdData(beans: ArrayList<AdFunBean.AdModuleData>) {
        beans.forEach {
            // Positions map as 1 splash, 2 reward, 3 interstitial and 4 native. Any other position
            // is ignored, and a repeated position keeps the last bean. For example, a bean with
            // ad_position 3 and ad_module 1010 sets AD_MODULE_INTERAD to 1010.
            when (it.ad_position) {
                1 -> AD_MODULE_SPLASH = it.ad_module
                2 -> AD_MODULE_REWARD = it.ad_module
                3 -> AD_MODULE_INTERAD = it.ad_module
                4 -> AD_MODULE_NATIVE = it.ad_module
            }
        }

    }

    fun preLoadSplashAd(activity: Activity, entrance: Int, adListener: AdSdkListener) {
        preLoadAd(activity, AD_MODULE_SPLASH, entrance, adListener)
    }

    fun preLoadAd(activity: Activity, moduleId: Int, entrance: Int, adListener: AdSdkListener? = null) {
        if (!isAdOpen()) {
            return
        }
        // A null listener is replaced by a plain AdSdkListener instance.
        AdSdkApi.getInstance().loadAdBean(AdSdkParams(activity, adListener ?: AdSdkListener()).apply {
            mModuleId = moduleId
            mEntrance = entrance
        })
    }

    fun showSplashAd(activity: Activity): Boolean {
        if (!isAdOpen()) {
            return false
        }
        // No load is started here, so preLoadSplashAd is the call that requests the splash ad
        // shown by this module id.
        return AdSdkApi.getInstance().showSdkAd(AD_MODULE_SPLASH, activity)
    }

    fun showInterOrRewardAd(
        activity: Activity, moduleId: Int, entrance: Int,
        adListener: AdSdkListener? = null,
    ) {
        if (!isAdOpen()) {
            return
        }
        AdSdkApi.getInstance().loadAdBean(AdSdkParams(activity, object : AdSdkListener() {
            override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
                adListener?.onSuccess(adInfoBean)
                // The caller's listener is told of success even when the activity is gone, but the
                // ad is shown only if the activity is not destroyed.
                if (!activity.isDestroyed) {
                    AdSdkApi.getInstance().showSdkAd(moduleId, activity)
                }
                return super.onSuccess(adInfoBean)
            }

            override fun onAdClicked(adInfoBean: AdInfoBean) {
                adListener?.onAdClicked(adInfoBean)
            }

            override fun onAdClosed(adInfoBean: AdInfoBean) {
                adListener?.onAdClosed(adInfoBean)
            }

            override fun onAdShowed(adInfoBean: AdInfoBean) {
                adListener?.onAdShowed(adInfoBean)
            }

            // Only forwarded. Nothing is shown on failure, and the caller decides what to do next.
            override fun onFail(errorCode: Int, errorMsg: String?) {
                adListener?.onFail(errorCode, errorMsg)
            }

            override fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean) {
                adListener?.onRewardVerify(isVerified, adInfoBean)
            }
        }).apply {
            mModuleId = moduleId
            mEntrance = entrance
        })
    }

    fun showNativeAd(activity: Activity, parent: ViewGroup, entrance: Int, bigBanner: Boolean) {
        if (!isAdOpen()) {
            return
        }
        // The module id is read once at call time and used for both the load and the show.
        val moduleId = AD_MODULE_NATIVE
        AdSdkApi.getInstance().loadAdBean(AdSdkParams(activity, object : AdSdkListener() {
            override fun onSuccess(adInfoBean: AdInfoBean): Boolean {
                if (!activity.isDestroyed) {
                    // Places the ad into parent only while the activity is alive. This path takes
                    // no caller listener, so callers get no callbacks.
                    AdSdkApi.getInstance().showSdkNativeAd(moduleId, activity, parent, bigBanner)
                }
                return super.onSuccess(adInfoBean)
            }
        }).apply {
            mModuleId = moduleId
            mEntrance = entrance
        })
    }

}
