/*
 * Checks the app's A/B fetch at start against a local server. The server's config has the ad
 * module ids shifted by 100, so values read from its answer can be told from built-in ones. The
 * companion starts the server and publishes its URL before the test runs. The test waits for the
 * fetch, then checks the A/B id, the analytics events, the user property and how each ad slot maps
 * to an ad config.
 */
package com.alnolix.snaplab.abtest

import android.os.Looper
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.cm.ad.sdk.config.AdType
import com.cm.ad.sdk.config.ConfigDataManager
import com.cpcphone.abtestcenter.server.AbTestStandInServer
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The app's own start (SnaplabApplication) with the A/B stand-in server on this machine. */
@RunWith(RobolectricTestRunner::class)
class AppStartAbTestTest {

    companion object {
        private lateinit var server: AbTestStandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // The A/B server moves every ad module id by 100, in the slots (1491) and in the networks (1511).
            val config = JSONObject(File(AbTestStandInServer.DEFAULT_FILE).readText())
            for (sid in listOf("1491", "1511")) {
                // The word boundaries make only whole ids match, so 8001 becomes 8101, while 18001
                // or the keys 1491 and 1511 are left alone.
                config.put(sid, JSONObject(Regex("\\b(8001|8003|1003|1004)\\b")
                    .replace(config.getJSONObject(sid).toString()) { "${it.value.toInt() + 100}" }))
            }
            // The changed config goes to a temp file, deleted when the JVM exits, so the default
            // file stays as it was.
            val file = File.createTempFile("ab_config", ".json").apply { deleteOnExit(); writeText(config.toString()) }
            // Port 0 lets the system pick a free port; getPort then gives the real one for the
            // URL.
            server = AbTestStandInServer(0, file)
            server.start()
            System.setProperty("abtest.server.url", "http://127.0.0.1:${server.getPort()}/abtest")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // Clearing the property keeps later tests in the same JVM from reaching a stopped
            // server.
            System.clearProperty("abtest.server.url")
        }
    }

    @Test
    fun startFetchesAbConfigAndSendsStartEvents() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SnaplabApplication)
        // The flag is reset so that a value left by an earlier start cannot end the wait at once.
        ABTestManager.isConfigRetrieved = false
        val end = System.currentTimeMillis() + 15_000
        // The fetch reports back through the main looper, so the loop keeps idling it for up to 15
        // s of real time. A timeout is caught by the assertions below.
        while (!ABTestManager.isConfigRetrieved && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(SnaplabApplication.readyFlow.value)
        assertTrue(ABTestManager.isConfigRetrieved)
        assertEquals("ab_1497", FuncListBean.abTestId)
        val ta = ThinkingAnalyticsSDK.sharedInstance(app, "", "").sent
        assertTrue(ta.any { it[1] == "ab_return" && (it[2] as JSONObject).getString("result") == "成功" })
        assertTrue(ta.any { it[0] == "user_set" && (it[2] as JSONObject).optString("main_ab_definition") == "ab_1497_flow" })
        assertEquals("0", FirebaseAnalytics.getInstance(app).userProperties["user_from"])
        // Each ad slot takes its module from the A/B answer (1491), and the ad library that module's networks (1511).
        val slots = with(SnapLabAdController) { listOf(AD_MODULE_SPLASH, AD_MODULE_REWARD, AD_MODULE_INTERAD, AD_MODULE_NATIVE) }
        // Only the server's shifted ids can give these values, which shows the slots came from its
        // answer.
        assertEquals(listOf(8101, 8103, 1103, 1104), slots)
        // The !! fails the test if a module id has no ad config; only the first config's type is
        // compared.
        assertEquals(listOf(AdType.SPLASH, AdType.REWARD, AdType.INTERSTITIAL, AdType.NATIVE),
            slots.map { ConfigDataManager.getAdConfigs("$it")!!.first().adType })
    }
}
