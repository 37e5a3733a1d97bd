package com.cm.ad.sdk.manager

import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.config.AdSdkParams

/**
 * Loads one ad of one network and type, and reports onSuccess or onFail to the listener.
 */
interface SdkAdLoader {
    fun load(adSdkParams: AdSdkParams, listener: AdSdkListener)
}
