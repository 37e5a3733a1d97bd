package com.alnolix.snaplab.splash

import android.os.Looper
import android.view.View
import com.alnolix.snaplab.R
import com.alnolix.snaplab.splash.guide.EffectGuideFragment
import com.alnolix.snaplab.splash.launch.LaunchFragment
import com.alnolix.snaplab.sub.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launch and effect-guide pages that SplashActivity can show. */
@RunWith(RobolectricTestRunner::class)
class LaunchPagesTest {
    private val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun launchPageShows() {
        splash.goLaunchPage()
        idle()
        assertTrue(splash.supportFragmentManager.findFragmentByTag("LaunchFragment") is LaunchFragment)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.splash_fl_container).visibility)
    }

    @Test
    fun effectGuideGoesThroughItsThreePagesToThePaywall() {
        splash.goEffectGuidePage()
        idle()
        val guide = splash.supportFragmentManager.findFragmentByTag("EffectGuideFragment") as EffectGuideFragment
        val button = guide.requireView().findViewById<View>(R.id.effect_guide_btn)
        repeat(2) {
            button.performClick()
            idle()
            assertEquals(null, shadowOf(splash).peekNextStartedActivityForResult())
        }
        button.performClick()
        idle()
        val next = shadowOf(splash).nextStartedActivityForResult
        assertEquals(SubscribeActivity::class.java.name, next.intent.component!!.className)
    }
}
