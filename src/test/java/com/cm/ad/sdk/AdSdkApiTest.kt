/*
 * Exercises AdSdkApi end to end under Robolectric: each test writes a waterfall config with
 * updateConfigs, loads one module with loadAdBean, drains the main looper, then compares two
 * ordered records. One record is what the request's Calls listener heard, and the other is what
 * the global stats callback logged in events. setUp re-initialises the SDK with that callback and
 * a 30 second timeout before every test. JUnit builds a fresh instance per test, so events starts
 * empty each time. config must run before load, because the module id passed to load selects the
 * waterfall.
 */
package com.cm.ad.sdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.cm.ad.sdk.config.AdSdkParams
import com.cm.ad.sdk.config.AdSource
import com.cm.ad.sdk.sources.AdEcpmData
import com.cm.ad.sdk.sources.AdInfoBean
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The library alone: a plain Application, not the app's, which starts every other part.
@Config(application = Application::class)
class AdSdkApiTest {

    /** The global listener: records each statistic it gets. */
    private val events = ArrayList<String>()
    /**
     * Each statistic becomes a short string so whole sequences can be compared with assertEquals;
     * request entries carry the source's enum name and revenue entries the ecpm value.
     */
    private val stats = object : TAStatisticCallBack {
        override fun onRequestStatistic(adSdkParams: AdSdkParams) { events += "request:${adSdkParams.adSource}" }
        override fun onSuccessStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean) { events += "fill" }
        override fun onFailStatistic(errorCode: Int, errorMsg: String, adSdkParams: AdSdkParams) { events += "fail:$errorCode" }
        override fun onAdShowedStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean) { events += "show" }
        override fun onAdClickedStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean) { events += "click" }
        override fun onAdClosedStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean) { events += "close" }
        override fun onAdSkipStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean) { events += "skip" }
        override fun onRewardVerifyStatistic(isVerified: Boolean, adSdkParams: AdSdkParams, adInfoBean: AdInfoBean) { events += "reward:$isVerified" }
        override fun onVideoPlayFinishedStatistic(adSdkParams: AdSdkParams, adInfoBean: AdInfoBean) { events += "finished" }
        override fun onRevenueStatistic(adSdkParams: AdSdkParams, ecpmData: AdEcpmData, adInfoBean: AdInfoBean) { events += "revenue:${ecpmData.ecpm}" }
    }

    /** A request's listener: records what reaches the caller. */
    private class Calls : AdSdkListener() {
        val got = ArrayList<String>()
        /**
         * Keeps the AdInfoBean from the latest onSuccess so a test can check which source filled
         * the request.
         */
        var bean: AdInfoBean? = null
        override fun onSuccess(adInfoBean: AdInfoBean): Boolean { got += "success"; bean = adInfoBean; return true }
        override fun onFail(code: Int, msg: String?) { got += "fail:$code" }
        override fun onAdShowed(adInfoBean: AdInfoBean) { got += "showed" }
        override fun onAdClosed(adInfoBean: AdInfoBean) { got += "closed" }
        override fun onRewardVerify(isVerified: Boolean, adInfoBean: AdInfoBean) { got += "reward:$isVerified" }
    }

    private lateinit var activity: Activity
    /**
     * A getter, so AdSdkApi.getInstance() is read on every use, after setUp has called init.
     */
    private val api get() = AdSdkApi.getInstance()

    @Before
    fun setUp() {
        AdSdkApi.init(RuntimeEnvironment.getApplication(), stats, FirebaseRemoteConfig.getInstance())
        // Long enough that the waterfall tests finish before the deadline; the timeout test
        // overrides it with 0.
        AdSdkApi.setTimeOut(30_000)
        // setup() drives the activity through create, start and resume so it can be handed to
        // loads and shows.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Gives the modules their waterfalls, as the A/B config's cfgs[0].ad_data does. */
    private fun config(vararg modules: Pair<Int, List<String>>) {
        val adData = JSONObject()
        for ((module, ads) in modules) {
            // Each entry "source,type,id" splits into three parts; an empty id such as "1,2,"
            // still yields three, the last being "". For example, "2,2,max-inter" at index 1 gives
            // ad_order 2, ad_source 2, ad_type 2, and both ids "max-inter".
            adData.put(module.toString(), JSONObject().put("ads", JSONArray(ads.mapIndexed { i, ad ->
                val (source, type, id) = ad.split(",")
                JSONObject().put("online", 1).put("ad_order", i + 1).put("ad_source", source.toInt())
                    .put("ad_type", type.toInt()).put("ad_id", id).put("unit_id", id)
            })))
        }
        // ad_data is stored as a JSON string inside cfgs[0], not as a nested object.
        val remote = JSONObject().put("cfgs", JSONArray().put(JSONObject().put("ad_data", adData.toString())))
        api.updateConfigs(activity, 0, remote)
    }

    private fun load(module: Int, calls: Calls) {
        api.loadAdBean(AdSdkParams(activity, calls).apply { mModuleId = module })
        // Drains the main looper so callbacks posted there have run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun waterfallPassesAnEmptyUnitIdThenCachesAndShowsOnce() {
        // AdMob interstitial with no unit id first, then AppLovin MAX.
        config(1003 to listOf("1,2,", "2,2,max-inter"))
        val calls = Calls()
        load(1003, calls)

        // The first entry is requested and passed over without the caller hearing a failure; only
        // the second fills.
        assertEquals(listOf("success"), calls.got)
        assertEquals(AdSource.APPLOVIN, calls.bean!!.adSdkParams!!.adSource)
        assertEquals(listOf("request:ADMOB", "request:APPLOVIN", "fill"), events)
        assertTrue(api.hasAdCache(1003))

        assertTrue(api.showSdkAd(1003, activity))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("success", "showed", "closed"), calls.got)
        // drop(3) skips the two request entries and the fill, leaving only what the show produced.
        assertEquals(listOf("show", "revenue:0.001", "close"), events.drop(3))
        // The cached ad is handed out once.
        assertFalse(api.hasAdCache(1003))
        // Returns false because the single cached ad was already consumed by the show above.
        assertFalse(api.showSdkAd(1003, activity))
    }

    @Test
    fun rewardThroughAdMobReportsRewardAndRevenue() {
        config(8003 to listOf("1,3,admob-reward"))
        val calls = Calls()
        load(8003, calls)
        assertTrue(api.showSdkAd(8003, activity))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("success", "showed", "reward:true", "closed"), calls.got)
        // Revenue is reported right after show and before the reward, and the reward comes before
        // close.
        assertEquals(listOf("request:ADMOB", "fill", "show", "revenue:0.001", "reward:true", "close"), events)
    }

    @Test
    fun nativeAdIsPutInTheContainerAndShownWhileAttached() {
        config(1004 to listOf("1,4,admob-native"))
        val calls = Calls()
        load(1004, calls)
        val container = FrameLayout(activity)
        activity.setContentView(container)

        assertTrue(api.showSdkNativeAd(1004, activity, container, true))
        shadowOf(Looper.getMainLooper()).idle()
        // The native view is added as the container's only child.
        assertEquals(1, container.childCount)
        assertTrue("showed" in calls.got)
        assertTrue("show" in events)

        container.removeAllViews()
        // Removing the ad's view from the container is what makes the caller hear closed.
        assertEquals("closed", calls.got.last())
    }

    @Test
    fun timeoutFailsTheCallerOnceAndKeepsTheLateAd() {
        config(1005 to listOf("5,2,fb-inter"))
        // With a zero timeout the deadline passes before the source answers.
        AdSdkApi.setTimeOut(0)
        val calls = Calls()
        load(1005, calls)

        assertEquals(listOf("fail:1004"), calls.got)
        assertTrue(events.contains("fail:1004"))
        assertFalse(api.isAdModuleLoading(1005))
        // The fill that arrives after the timeout is still cached, though the caller was only told
        // of failure.
        assertTrue(api.hasAdCache(1005))
    }

    @Test
    fun allSourcesFailingReportsFailure() {
        config(1006 to listOf("3,2,", "4,2,"))
        val calls = Calls()
        load(1006, calls)

        assertEquals(listOf("fail:-1"), calls.got)
        // The caller gets -1 while the stats callback gets 1001; each source is requested once, in
        // ad_order.
        assertEquals(listOf("request:TTAD", "request:MBAD", "fail:1001"), events)
        assertFalse(api.isAdModuleLoading(1006))
    }
}
