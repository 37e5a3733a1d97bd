package com.cm.ad.sdk.sources

import com.google.android.gms.ads.AdValue

/**
 * Revenue of one ad: the placement it came from, the value in currency units, and AdMob's raw value.
 */
class AdEcpmData {
    var adPlacement: String? = null
    var ecpm: Double = 0.0
    var adValue: AdValue? = null
}
