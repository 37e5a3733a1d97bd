/*
 * Drives TeldeVexMgrNew's startup against an AbTestStandInServer, whose URL reaches the A/B code
 * through the abtest.server.url system property. setUp starts the server, and tearDown stops it
 * and clears the property. The test resets the shared static flags, runs preInit, registers an
 * AbTestLauncher, then calls init. It polls until ABTestManager reports a retrieved config. It
 * then checks that the user is organic and not a buy user, that readyFlow is set, that the A/B
 * query carried utm_source=organic, and that the channel was sent as a TA user property.
 */
package com.lib.common.buy

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.abtest.AbTestLauncher
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.abtest.ABTestManager
import com.cpcphone.abtestcenter.server.AbTestStandInServer
import com.cs.bd.teldevex.TeldeVexApi
import com.lib.common.remoteconfig.RemoteConfigManager
import com.lib.common.statistic.StatisticMgr
import com.lib.common.utils.AppConstants
import com.lib.common.utils.SharedPreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
class TeldeVexMgrNewTest {

    private lateinit var server: AbTestStandInServer

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, which getPort then reports.
        server = AbTestStandInServer(0, File(AbTestStandInServer.DEFAULT_FILE))
        server.start()
        System.setProperty("abtest.server.url", "http://127.0.0.1:${server.getPort()}/abtest")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("abtest.server.url")
    }

    @Test
    fun organicChannelReportMakesAppBuyReadyAndStartsAbFetch() {
        val app = RuntimeEnvironment.getApplication()
        // the Application's start order
        AppConstants.init(app, false)
        StatisticMgr.getInstance().init(app)
        // A zero last-update time makes the A/B step fetch rather than reuse a cached result.
        SharedPreferenceManager.putValue(RemoteConfigManager.KEY_LAST_UPDATE_TIME, 0L)
        ABTestManager.isConfigRetrieved = false
        // These flags are static and outlive a single test, so they are reset before startup sets
        // them.
        SnaplabApplication.readyFlow.value = false
        val mgr = TeldeVexMgrNew.instance
        mgr.preInit()
        // Registered before init so the launcher is present when the channel is decided.
        mgr.registerObserver(AbTestLauncher())
        mgr.init(app.packageName)

        // Polls for up to 10 seconds, idling the main looper so posted callbacks run and sleeping
        // 20 ms between rounds; on timeout the assertions below fail instead of the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!ABTestManager.isConfigRetrieved && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue(TeldeVexApi.hasInit)
        assertEquals("865", TeldeVexApi.params.cid)
        assertFalse(mgr.isBuyUser())
        assertEquals("organic", mgr.getTeldeVex())
        assertTrue(SnaplabApplication.readyFlow.value)
        val query = server.lastQuery
        assertNotNull(query)
        assertTrue(query, query!!.contains("utm_source=organic"))
        assertTrue(ABTestManager.isConfigRetrieved)
        // the channel went to TA as user properties
        val sdk = ThinkingAnalyticsSDK.sharedInstance(app, "", "")
        // Takes the latest user_set entry whose properties, element 2, include utm_channel.
        val userSet = sdk.sent.last { it[0] == "user_set" && (it[2] as org.json.JSONObject).has("utm_channel") }
        assertEquals("organic", (userSet[2] as org.json.JSONObject).getString("utm_channel"))
    }
}
