/*
 * Exposes a loaded Meta Audience Network ad from resultBean.adData by format and shows
 * interstitial or rewarded ads. Each accessor and show method checks the runtime type first and
 * throws IllegalStateException on a mismatch. Native ads are filled in by caller-supplied binding
 * code, and removing their layout from the window reports the ad as closed and destroys it.
 */
package com.cm.ad.sdk.sources.meta

import android.view.View
import com.cm.ad.sdk.sources.AdInfoBean
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.RewardedVideoAd

class FbAdControl(
    private val resultBean: AdInfoBean
) {

    val bannerView: AdView
        get() {
            check(resultBean.adData is AdView)
            return resultBean.adData as AdView
        }
    val nativeAd: NativeAd
        get() {
            check(resultBean.adData is NativeAd)
            return resultBean.adData as NativeAd
        }

    fun bindNativeAd(
        nativeAd: NativeAd,
        adView: NativeAdLayout,
        bindingView: (NativeAd) -> Unit
    ) {
        bindingView.invoke(nativeAd)
        adView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            // Detaching ends the native ad's life: the listener hears onAdClosed first, then the
            // NativeAd is destroyed, so the same instance is not shown again after this.
            override fun onViewDetachedFromWindow(v: View) {
                resultBean.adSdkParams?.listener?.onAdClosed(resultBean)
                nativeAd.destroy()
            }
        })
    }

    fun showInterstitialAd() {
        check(resultBean.adData is InterstitialAd)
        (resultBean.adData as InterstitialAd).show()
    }

    fun showRewardAd() {
        check(resultBean.adData is RewardedVideoAd)
        (resultBean.adData as RewardedVideoAd).show()
    }
}
