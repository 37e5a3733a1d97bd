/*
 * Tests RemoteConfigManager's A/B fetch against an AbTestStandInServer, started on a free port in
 * setUp and reached through the abtest.server.url property. On success the fetch should fill
 * ABTestManager's beans, send the expected sid, cid, cid2 and entrance values in the query, and
 * store the sid key and the update time. With the server stopped, the fetch should report a failed
 * ab_return to TA and leave the update time at 0. The beans then read their defaults. setUp also
 * initialises AppConstants and TAStatisticMgr and clears isConfigRetrieved, because both tests
 * depend on that static state.
 */
package com.lib.common.remoteconfig

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean
import com.alnolix.snaplab.abtest.bean.WaterFallFlowBean
import com.cpcphone.abtestcenter.AbtestCenterService
import com.cpcphone.abtestcenter.server.AbTestStandInServer
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.AppConstants
import com.lib.common.utils.SharedPreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigManagerTest {

    private lateinit var server: AbTestStandInServer
    // the sids the app's buy-user listener asks for
    private val sids = intArrayOf(1511, 1491, 1497, 1495, 1493, 1499)
    /**
     * Joined with no separator, giving "151114911497149514931499", the form checked against
     * KEY_LAST_AB_SID after a success.
     */
    private val sidKey = sids.joinToString("")

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppConstants.init(app, false)
        TAStatisticMgr.init(app)
        server = AbTestStandInServer(0, File(AbTestStandInServer.DEFAULT_FILE))
        server.start()
        System.setProperty("abtest.server.url", "http://127.0.0.1:${server.getPort()}/abtest")
        ABTestManager.isConfigRetrieved = false
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("abtest.server.url")
    }

    /**
     * Waits up to 10 seconds for check, idling the main looper and sleeping 20 ms per round; it
     * returns either way, leaving the verdict to the assertions.
     */
    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun fetchThroughStandInFillsAbTestManagerBeans() {
        // Zero forces a network fetch instead of the cached result.
        SharedPreferenceManager.putValue(RemoteConfigManager.KEY_LAST_UPDATE_TIME, 0L)
        RemoteConfigManager.get.init(AbtestCenterService.Builder.Entrance.MAIN_PACKAGE, sids)
        idleUntil { ABTestManager.isConfigRetrieved }

        assertTrue(ABTestManager.isConfigRetrieved)
        val query = server.lastQuery!!
        // The comma-joined sids may appear URL-encoded as %2C or raw, so either form passes.
        assertTrue(query, query.contains("sid=1511%2C1491%2C1497%2C1495%2C1493%2C1499") || query.contains("sid=1511,1491,1497,1495,1493,1499"))
        assertTrue(query, query.contains("cid=865") && query.contains("cid2=5020") && query.contains("entrance=1"))
        val funcs = ABTestManager.getConfigBean(1497) as FuncListBean
        assertEquals(6, funcs.funcListBeans.size)
        assertEquals("ab_1497", FuncListBean.abTestId)
        // The flow bean is looked up under its own key, 14970, separate from the 1497
        // function-list bean.
        assertEquals("ab_1497_flow", (ABTestManager.getConfigBean(14970) as WaterFallFlowBean).abtestId)
        // The A/B id is held in a static field on SubscribeConfigBean, not on an instance.
        assertEquals("ab_1493", SubscribeConfigBean.subAbtestId)
        // a success stores the sid key and the time, so the next init within the hour reads the cache
        assertEquals(sidKey, SharedPreferenceManager.getValue(RemoteConfigManager.KEY_LAST_AB_SID, ""))
        assertTrue(SharedPreferenceManager.getValue(RemoteConfigManager.KEY_LAST_UPDATE_TIME, 0L) > 0L)
        assertEquals(false, RemoteConfigManager.isFirstTime)
    }

    @Test
    fun failedFetchKeepsCacheTimeAndBeansFallBackToDefaults() {
        // Stopping the server before init makes the fetch fail.
        server.stop()
        SharedPreferenceManager.putValue(RemoteConfigManager.KEY_LAST_UPDATE_TIME, 0L)
        val sdk = ThinkingAnalyticsSDK.sharedInstance(AppConstants.context, "", "")
        // Only events sent after this count are searched, so earlier ab_return events can't
        // satisfy the wait.
        val before = sdk.sent.size
        RemoteConfigManager.get.init(AbtestCenterService.Builder.Entrance.MAIN_PACKAGE, sids)
        idleUntil { sdk.sent.drop(before).any { it[1] == "ab_return" } }

        val abReturn = sdk.sent.drop(before).first { it[1] == "ab_return" }[2] as org.json.JSONObject
        // The result field holds the failure value.
        assertEquals("失败", abReturn.getString("result"))
        // The time stays 0 after a failure, so the next init fetches again rather than reading a
        // cache.
        assertEquals(0L, SharedPreferenceManager.getValue(RemoteConfigManager.KEY_LAST_UPDATE_TIME, 0L))
        assertEquals(false, ABTestManager.isConfigRetrieved)

        // the home screen then reads the beans from remote_config_defaults
        val funcs = FuncListBean().apply { readConfig(null) }
        assertEquals(6, funcs.funcListBeans.size)
        val sub = SubscribeConfigBean().apply { readConfig(null) }
        assertEquals("weekly.notrial", sub.getConfig(SubscribeConfigBean.STYLE_CONVENTIONAL).productIdNoTrial)
        assertEquals("week.trial", sub.getConfig(SubscribeConfigBean.STYLE_UNCONVENTIONAL).productIdTrial)
        val flow = WaterFallFlowBean().apply { readConfig(null) }
        assertEquals(0, flow.waterFlowBeans[0].layout)
    }
}
