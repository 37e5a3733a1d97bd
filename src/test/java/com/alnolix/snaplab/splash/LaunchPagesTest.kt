/*
 * Drives SplashActivity's launch page and effect-guide page directly rather than through a cold
 * start. The guide is opened for a start style and found again by its fragment tag. Styles "0" and
 * "2" need three button presses before the paywall starts for a result, and the trial style "1"
 * must stop its video once the fragment is removed.
 */
package com.alnolix.snaplab.splash

import android.os.Looper
import android.view.View
import android.widget.VideoView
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
import org.robolectric.shadows.ShadowVideoView

/** The launch and effect-guide pages that SplashActivity can show. */
@RunWith(RobolectricTestRunner::class)
class LaunchPagesTest {
    /**
     * A fresh SplashActivity for each test, set up before goLaunchPage or goEffectGuidePage is
     * called on it.
     */
    private val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun launchPageShows() {
        splash.goLaunchPage()
        idle()
        // The page is found by its tag, so the page must be added under "LaunchFragment".
        assertTrue(splash.supportFragmentManager.findFragmentByTag("LaunchFragment") is LaunchFragment)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.splash_fl_container).visibility)
    }

    private fun openGuide(startSubStyle: String): EffectGuideFragment {
        splash.goEffectGuidePage(startSubStyle)
        idle()
        return splash.supportFragmentManager.findFragmentByTag("EffectGuideFragment") as EffectGuideFragment
    }

    @Test
    fun effectGuideGoesThroughItsThreePagesToThePaywall() = goesThroughThreePages("0")

    /** The plan without intro pages ("2") has no before and after steps either. */
    @Test
    fun theGuideWithoutIntroPagesGoesThroughItsThreePagesToThePaywall() = goesThroughThreePages("2")

    @Test
    fun theTrialGuideReleasesItsVideosWhenItGoesBeforeTheLastPage() {
        // Style "1" is the trial guide. Only its video release on removal is checked.
        val guide = openGuide("1")
        val video = guide.requireView().findViewById<VideoView>(R.id.effect_guide_video)
        // commitNow removes the fragment synchronously, so the video's state can be read without
        // idling.
        splash.supportFragmentManager.beginTransaction().remove(guide).commitNow()
        assertEquals(ShadowVideoView.STOP, shadowOf(video).currentVideoState)
    }

    private fun goesThroughThreePages(startSubStyle: String) {
        val guide = openGuide(startSubStyle)
        val button = guide.requireView().findViewById<View>(R.id.effect_guide_btn)
        repeat(2) {
            button.performClick()
            idle()
            // A peek leaves the queue unchanged, so a stray start after the first or second press
            // would stay visible to the final check.
            assertEquals(null, shadowOf(splash).peekNextStartedActivityForResult())
        }
        button.performClick()
        idle()
        // After the third press the paywall must be started for a result, not with a plain start.
        val next = shadowOf(splash).nextStartedActivityForResult
        assertEquals(SubscribeActivity::class.java.name, next.intent.component!!.className)
    }
}
