package com.cm.ad.sdk.sources.applovin

import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.cm.ad.sdk.R

class AppLovinConfig {
    var maxNativeBinder: MaxNativeAdViewBinder? = null

    companion object {
        /**
         * The binder used when a request gives none. Any layout rendered with it must contain every
         * view id registered here.
         */
        var defaultBinder_s: MaxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(R.layout.applovin_native_ad)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.cta_button).build()
    }
}
