/*
 * Holds Mintegral ad options with per-instance defaults; the shared defaultConfig differs only by
 * a BannerSize(1, 0, 0) banner and a refreshTime of 60.
 */
package com.cm.ad.sdk.sources.mintegral

import com.mbridge.msdk.out.BannerSize
import org.json.JSONObject

class MbAdConfig {
    var allowCloseButton = true
    var nativeElementStyle: JSONObject? = null
    var bannerSize: BannerSize? = null
    var isRewardPlus = false
    var refreshTime = -1
    var nativeViewWidth = -1
    var nativeViewHeight = -1
    var nativeAdCount = 1
    companion object {
         var defaultConfig = MbAdConfig().apply {
            bannerSize = BannerSize(1, 0, 0)
            refreshTime = 60
        }
    }
}
