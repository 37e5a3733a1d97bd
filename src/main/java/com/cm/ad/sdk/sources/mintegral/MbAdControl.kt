/*
 * Turns a loaded Mintegral ad held in an AdInfoBean into something the host can show, picking the
 * path by the runtime type of resultBean.adData: a banner view, a list of native campaigns, an
 * advanced native handler, an interstitial, a reward video or a splash handler. Each entry point
 * that checks that type throws IllegalStateException when the loaded format does not match. The
 * view-based formats pass the host activity's resume and pause on to the SDK object, then release
 * it and drop the lifecycle callback once the ad view detaches from its window.
 */
package com.cm.ad.sdk.sources.mintegral

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.cm.ad.sdk.manager.ActivityLifecycleAdapter
import com.cm.ad.sdk.sources.AdInfoBean
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBSplashHandler

class MbAdControl(@JvmField val resultBean: AdInfoBean) {
    fun getBannerView(activity: Activity): MBBannerView {
        // The casts below rely on this check.
        check(resultBean.adData is MBBannerView)
        val callback: ActivityLifecycleAdapter = object : ActivityLifecycleAdapter() {
            override fun onActivityResumed(act: Activity) {
                // Lifecycle callbacks arrive for every activity in the application, so only the
                // activity passed in is forwarded to the banner.
                if (activity == act) {
                    (resultBean.adData as MBBannerView).onResume()
                }
            }

            override fun onActivityPaused(act: Activity) {
                if (activity == act) {
                    (resultBean.adData as MBBannerView).onPause()
                }
            }
        }
        activity.application.registerActivityLifecycleCallbacks(callback)
        (resultBean.adData as MBBannerView).addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Detaching ends the banner's life: release() runs and the callback is unregistered,
            // so the application stops referencing this activity. Each call to getBannerView adds
            // another callback and listener.
            override fun onViewDetachedFromWindow(v: View) {
                (resultBean.adData as MBBannerView).release()
                activity.application.unregisterActivityLifecycleCallbacks(callback)
            }
        })
        return resultBean.adData as MBBannerView
    }

    fun getNativeAdCount(): Int {
        check(resultBean.adData is List<*>)
        return (resultBean.adData as List<*>).size
    }

    fun bindNativeAd(
        activity: Activity, index: Int, adView: ViewGroup,
        bindingView: (MBNativeHandler, Campaign, ViewGroup) -> Unit
    ) {
        // index must lie in 0 until getNativeAdCount(). The cast throws if adData is not a List or
        // that element is not a Campaign.
        val campaign = (resultBean.adData as List<*>)[index] as Campaign
        // nativeHandler must be non-null here, or !! throws. Wiring the campaign into adView is
        // left to the caller's lambda.
        bindingView(resultBean.nativeHandler!!, campaign, adView)
        adView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Every bound view that detaches reports the ad as closed to the listener, if one is
            // set, and calls release() on the shared nativeHandler.
            override fun onViewDetachedFromWindow(v: View) {
                resultBean.adSdkParams?.listener?.onAdClosed(resultBean)
                resultBean.nativeHandler!!.release()
            }
        })
    }

    fun getAdvancedNativeAdView(activity: Activity): View {
        check(resultBean.adData is MBNativeAdvancedHandler)
        val handler = resultBean.adData as MBNativeAdvancedHandler
        val callback: ActivityLifecycleAdapter = object : ActivityLifecycleAdapter() {
            override fun onActivityResumed(act: Activity) {
                if (activity == act) {
                    (resultBean.adData as MBNativeAdvancedHandler).onResume()
                }
            }

            override fun onActivityPaused(act: Activity) {
                if (activity == act) {
                    (resultBean.adData as MBNativeAdvancedHandler).onPause()
                }
            }
        }
        activity.application.registerActivityLifecycleCallbacks(callback)
        // The SDK's adViewGroup is both the view returned and the one watched for detach.
        handler.adViewGroup.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                (resultBean.adData as MBNativeAdvancedHandler).release()
                activity.application.unregisterActivityLifecycleCallbacks(callback)
            }
        })
        return handler.adViewGroup
    }

    fun showInterstitialAd() {
        check(resultBean.adData is MBNewInterstitialHandler)
        (resultBean.adData as MBNewInterstitialHandler).show()
    }

    fun showRewardAd() {
        check(resultBean.adData is MBRewardVideoHandler)
        (resultBean.adData as MBRewardVideoHandler).show()
    }

    fun showSplashAd(activity: Activity, viewGroup: ViewGroup) {
        check(resultBean.adData is MBSplashHandler)
        val handler = resultBean.adData as MBSplashHandler
        // Lets the unregistration below run after the current lifecycle dispatch returns.
        val mainHandler = Handler(Looper.getMainLooper())
        activity.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityResumed(act: Activity) {
                if (activity == act) {
                    handler.onResume()
                }
            }

            override fun onActivityPaused(act: Activity) {
                if (activity == act) {
                    handler.onPause()
                }
            }

            // Splash cleanup follows the activity's destruction rather than a view detaching, so
            // onDestroy() runs only when the host activity itself is destroyed.
            override fun onActivityDestroyed(act: Activity) {
                if (activity == act) {
                    handler.onDestroy()
                    // Unregister later so the lifecycle dispatch in progress is not disturbed
                    mainHandler.post {
                        activity.application.unregisterActivityLifecycleCallbacks(this)
                    }
                }
            }
        })
        // The container is emptied and made visible before show(), so the splash is its only
        // content and is not hidden.
        viewGroup.removeAllViews()
        viewGroup.visibility = View.VISIBLE
        handler.show(viewGroup)
    }
}
