package com.cm.ad.sdk.sources.admob

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Per-request AdMob options; a null field leaves the loader's default.
 */
class AdmobAdConfig {
    var bannerSize: AdSize? = null
    var nativeAdOptions: NativeAdOptions? = null
    var splashOrientation: Int? = null
}
