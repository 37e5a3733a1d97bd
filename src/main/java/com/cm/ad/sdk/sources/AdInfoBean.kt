package com.cm.ad.sdk.sources

import android.view.View
import com.applovin.mediation.MaxAd
import com.cm.ad.sdk.config.AdSdkParams
import com.facebook.ads.Ad
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.MBridgeIds

/**
 * One loaded ad: the network's ad object in adData, the request that loaded it, and when.
 */
class AdInfoBean {
    var adData: Any? = null
    var adSdkParams: AdSdkParams? = null
    var createTime: Long = 0
    var applovinMaxAd: MaxAd? = null
    var fbAd: Ad? = null
    var mbridgeIds: MBridgeIds? = null
    var nativeHandler: MBNativeHandler? = null
    var ttBannerView: View? = null

    /**
     * A loaded ad counts as valid for one hour after loading.
     */
    val isValid: Boolean
        get() = System.currentTimeMillis() - createTime <= 3600000
}
