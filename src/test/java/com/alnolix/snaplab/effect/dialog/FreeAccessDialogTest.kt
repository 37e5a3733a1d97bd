/*
 * Checks the unlock offer shown when the VIP paywall comes back unpaid. The test starts
 * EffectActivity for a template, configures the ad SDK and sets imagePath, then answers the
 * paywall request with RESULT_CANCELED. Exactly one FreeAccessDialog must appear, with no ad shown
 * yet. Clicking its video button must then set hasShowAd, put CartoonResultFragment in the
 * container and remove the dialog. The ad SDK config and imagePath are set before the paywall
 * result is delivered.
 */
package com.alnolix.snaplab.effect.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.result.CartoonResultFragment
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.cm.ad.sdk.AdSdkApi
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A VIP page closed unpaid offers the unlock dialog, which grants the reward after the rewarded ad. */
@RunWith(RobolectricTestRunner::class)
class FreeAccessDialogTest {
    /**
     * Runs the tasks queued on the main looper, so posted fragment transactions and callbacks take
     * effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun unlockDialogGrantsTheRewardAfterTheAd() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric records the intent that EffectActivity.start builds instead of launching it.
        // The next line takes that intent, so the built activity gets the same template extras.
        EffectActivity.start(app, FuncData("t2", 2, "Tile", 2, true, 0.5, null, null, "", "", null, null, null))
        // setup() takes the activity through create, start and resume, so its fragment manager and
        // views exist.
        val activity = Robolectric.buildActivity(EffectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        // The ad configuration the app gets with its remote config (here its defaults).
        AdSdkApi.getInstance().updateConfigs(activity, R.xml.remote_config_defaults)
        val viewModel = ViewModelProvider(activity)[EffectViewModel::class.java]
        // Only a path is given here; the test never writes a file to it.
        viewModel.imagePath = app.cacheDir.path + "/picked.jpg"

        // The paywall comes back unpaid.
        activity.toSubscribePage(0)
        // toSubscribePage(0) asked for an activity result. The shadow keeps that request so the
        // test can answer it.
        val paywall = shadowOf(activity).nextStartedActivityForResult
        // RESULT_CANCELED with no data is what the activity receives when the user leaves the
        // paywall without paying. The idle that follows lets its result handling add the dialog.
        shadowOf(activity).receiveResult(paywall.intent, Activity.RESULT_CANCELED, null)
        idle()
        // single() fails the test if there is no dialog or more than one.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<FreeAccessDialog>().single()
        assertTrue(!viewModel.hasShowAd)

        dialog.requireView().findViewById<View>(R.id.btn_play_video_bg).performClick()
        // Polls for up to 20 seconds, running the main looper between short sleeps so work posted
        // from other threads can land. On timeout the loop just ends, and the assertion after it
        // fails.
        val end = System.currentTimeMillis() + 20_000
        while (!viewModel.hasShowAd && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(viewModel.hasShowAd)
        // After the reward, the container must hold the cartoon result page and no unlock dialog
        // may remain.
        val page: Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fl_container)
        assertTrue(page is CartoonResultFragment)
        assertTrue(activity.supportFragmentManager.fragments.none { it is FreeAccessDialog })
    }
}
