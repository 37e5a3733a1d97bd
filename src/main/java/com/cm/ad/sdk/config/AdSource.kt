/*
 * Maps each ad network to the integer code read as ad_source in config JSON.
 */
package com.cm.ad.sdk.config

enum class AdSource(val v: Int) {
    ADMOB(1),
    APPLOVIN(2),
    TTAD(3),
    MBAD(4),
    FBAD(5),
}
