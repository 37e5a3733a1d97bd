/*
 * Drives SnapLabAdController against the real AdSdkApi under Robolectric. Before every test, ad
 * config is loaded from the app's remote-config defaults. One test follows a reward ad from load
 * through reward verification to close by recording the listener callbacks in order. The other
 * sets the purchased flag and checks that a splash ad is neither cached nor shown. Each test
 * drains the main looper after the call, since the listener callbacks and cache filling are posted
 * there.
 */
package com.alnolix.snaplab.ad

import android.app.Activity
import android.os.Looper
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.cm.ad.sdk.AdSdkApi
import com.cm.ad.sdk.AdSdkListener
import com.cm.ad.sdk.sources.AdInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SnapLabAdControllerTest {

    /**
     * A fresh activity is built in setUp before the SDK config calls, which take it as their
     * context.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app's ad_data, from remote_config_defaults.
        AdSdkApi.getInstance().updateConfigs(activity, R.xml.remote_config_defaults)
        // The slots' modules (fun_data) from the same defaults, as the home page reads them.
        ABTestManager.readDefaultConfig()
    }

    @Test
    fun rewardUnlockLoadsShowsAndGrantsTheReward() {
        // Records the callbacks in the order they arrive, so the assertion also checks that load
        // comes before reward and reward before close.
        val got = ArrayList<String>()
        SnapLabAdController.showInterOrRewardAd(
            activity, SnapLabAdController.AD_MODULE_REWARD, SnapLabAdController.AD_ENTRANCE_REWARD_AGE,
            object : AdSdkListener() {
                override fun onSuccess(adInfoBean: AdInfoBean): Boolean { got += "loaded"; return true }
                override fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean) { got += "reward:$isVerified" }
                override fun onAdClosed(adInfoBean: AdInfoBean) { got += "closed" }
            })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("loaded", "reward:true", "closed"), got)
    }

    @Test
    fun aPurchaserGetsNoAds() {
        SubPurchaseManager.setPurchased(true)
        // The finally block resets the purchase flag, so later tests in the same process see a
        // non-purchaser again.
        try {
            SnapLabAdController.preLoadSplashAd(activity, SnapLabAdController.AD_ENTRANCE_SPLASH, AdSdkListener())
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(AdSdkApi.getInstance().hasAdCache(SnapLabAdController.AD_MODULE_SPLASH))
            assertFalse(SnapLabAdController.showSplashAd(activity))
        } finally {
            SubPurchaseManager.setPurchased(false)
        }
    }
}
