/*
 * Drives a cold start through AppHost. A first run must reach the paywall with entrance 0 and
 * reach MainActivity once back is pressed, with the splash gone and the flag cleared. A later run
 * must go straight to MainActivity, and going home from a first-run splash must leave no
 * activities and keep the flag set.
 */
package com.alnolix.snaplab.splash

import com.alnolix.snaplab.AppHost
import com.alnolix.snaplab.main.MainActivity
import com.alnolix.snaplab.sub.SubscribeActivity
import com.lib.common.utils.SharedPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cold start from the launcher. The app's preference store outlives a test here (it is
 * held by an object), so each test sets the first-run flag it starts from.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val host = AppHost()

    @Test
    fun firstRunShowsThePaywallAndClosingItLeadsToMain() {
        SharedPreferenceManager.putValue("user_firstrun", true)
        host.launch()
        assertTrue(host.top is SplashActivity)
        assertTrue(host.runUntil(12_000) { host.top is SubscribeActivity })
        // Entrance 0 marks the paywall opened from the first-run launch.
        assertEquals(0, host.top!!.intent.getIntExtra("key_entrance", -1))
        host.back()
        assertTrue(host.runUntil(12_000) { host.top is MainActivity })
        assertTrue(host.activities.none { it is SplashActivity })
        // The flag turns false only once the paywall has been closed, and
        // leavingTheFirstRunSplashEarlyKeepsItAFirstRun checks it stays true otherwise.
        assertEquals(false, SharedPreferenceManager.getValue("user_firstrun", true))
    }

    @Test
    fun laterRunGoesFromTheSplashToMain() {
        SharedPreferenceManager.putValue("user_firstrun", false)
        host.launch()
        assertTrue(host.runUntil(12_000) { host.top is MainActivity })
        assertTrue(host.activities.none { it is SubscribeActivity || it is SplashActivity })
    }

    @Test
    fun leavingTheFirstRunSplashEarlyKeepsItAFirstRun() {
        SharedPreferenceManager.putValue("user_firstrun", true)
        host.launch()
        host.home()
        // Going home from the splash finishes it rather than leaving it in the background.
        assertTrue(host.activities.isEmpty())
        assertEquals(true, SharedPreferenceManager.getValue("user_firstrun", true))
    }
}
