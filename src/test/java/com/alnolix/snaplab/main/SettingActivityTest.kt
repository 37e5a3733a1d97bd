/*
 * Checks the settings page. The version label and the package version must agree, and the service,
 * privacy and subscription rows must open their pages as view intents. The remove-ads row must
 * open the paywall from a touch, and a BaseActivity subclass that passes its layout to the
 * constructor must still inflate it.
 */
package com.alnolix.snaplab.main

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.common.BaseActivity
import com.alnolix.snaplab.constant.AppConstant
import com.alnolix.snaplab.sub.SubscribeActivity
import com.lib.common.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings page and its rows. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * Built per test instance, so each test has its own set-up SettingActivity.
     */
    private val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /**
     * Clicks the view, idles the looper so any posted start runs, then takes the next started
     * intent out of the shadow's queue. Each call therefore sees only the start caused by its own
     * click.
     */
    private fun click(id: Int): Intent {
        settings.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(settings).nextStartedActivity
    }

    @Test
    fun rowsOpenTheirPages() {
        // Only the suffix is checked, so any label text before the version number is free.
        assertTrue(settings.findViewById<TextView>(R.id.setting_version).text.endsWith("1.72"))
        // The package states the same version, which the A/B request sends as cversion.
        assertEquals(172 to "1.72", AppUtils.getVersionCode(settings) to AppUtils.getVersionName(settings))
        click(R.id.setting_service).let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals(AppConstant.USER_AGREEMENT, it.dataString)
        }
        assertEquals(AppConstant.PRIVACY_POLICY, click(R.id.setting_privacy).dataString)
        // Only a prefix is checked, so query parameters after the subscriptions address may vary.
        assertTrue(click(R.id.setting_subscription_management).dataString!!.startsWith("https://play.google.com/store/account/subscriptions"))
    }

    @Test
    fun removeAdsRowOpensThePaywallWhileUnpaid() {
        val row = settings.findViewById<View>(R.id.setting_ad)
        assertEquals(View.VISIBLE, row.visibility)
        val now = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent, with no up event and no click. The paywall must start from the
        // down event alone.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, next.component!!.className)
        // The default of -1 tells a missing extra apart from the expected entrance value 5.
        assertEquals(5, next.getIntExtra("key_entrance", -1))
    }

    /** A page that hands its layout to BaseActivity's constructor. */
    class LayoutInConstructorActivity : BaseActivity(R.layout.activity_setting)

    @Test
    fun aPageWithItsLayoutInTheConstructorOpens() {
        /**
         * Reuses the settings layout so a known view can prove that the constructor's layout was
         * inflated.
         */
        val page = Robolectric.buildActivity(LayoutInConstructorActivity::class.java).setup().get()
        assertTrue(page.findViewById<View>(R.id.setting_version) is TextView)
    }
}
