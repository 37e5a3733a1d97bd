/*
 * Ad formats keyed by the integer ad_type code read from config JSON.
 */
package com.cm.ad.sdk.config

enum class AdType(val v: Int) {
    SPLASH(1),
    INTERSTITIAL(2),
    REWARD(3),
    NATIVE(4),
    NATIVE_TEMPLATE(5),
    BANNER(6),
    INTERSTITIAL_REWARD(7),
}
