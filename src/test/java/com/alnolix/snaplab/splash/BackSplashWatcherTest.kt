/*
 * Checks the warm start through AppHost. After a cold launch to MainActivity, going home for 2 s
 * and coming back must start HotStartSplashActivity and end on MainActivity again. Coming back
 * after only 500 ms must not start it.
 */
package com.alnolix.snaplab.splash

import com.alnolix.snaplab.AppHost
import com.alnolix.snaplab.main.MainActivity
import com.lib.common.utils.SharedPreferenceManager
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The warm start: the splash ad page when the app comes back from the background. */
@RunWith(RobolectricTestRunner::class)
class BackSplashWatcherTest {
    private val host = AppHost()

    @Before
    fun toMain() {
        // With the first-run flag false, the launch skips the paywall and reaches MainActivity.
        SharedPreferenceManager.putValue("user_firstrun", false)
        host.launch()
        assertTrue(host.runUntil(12_000) { host.top is MainActivity })
    }

    @Test
    fun comingBackFromTheBackgroundOpensTheWarmSplash() {
        host.home()
        host.run(2_000)
        // Cleared here so the check sees only activities started by the return.
        host.started.clear()
        host.returnToApp()
        assertTrue(host.runUntil(10_000) { host.top is MainActivity })
        assertTrue(host.started.toString(), "HotStartSplashActivity" in host.started)
    }

    @Test
    fun aReturnBeforeTheBackgroundCheckDoesNot() {
        host.home()
        host.run(500)
        host.started.clear()
        host.returnToApp()
        host.run(2_000)
        assertTrue(host.top is MainActivity && "HotStartSplashActivity" !in host.started)
    }
}
