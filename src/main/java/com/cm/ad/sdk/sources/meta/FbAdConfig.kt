/*
 * Holds the Meta banner size; the shared, reassignable default uses BANNER_HEIGHT_90.
 */
package com.cm.ad.sdk.sources.meta

import com.facebook.ads.AdSize

class FbAdConfig {
    var bannerAdSize = AdSize.BANNER_HEIGHT_90

    companion object {
        var defaultConfig = FbAdConfig().apply {
            bannerAdSize = AdSize.BANNER_HEIGHT_90
        }
    }
}
