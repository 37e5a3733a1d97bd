package com.alnolix.snaplab.sub

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.alnolix.snaplab.R
import com.alnolix.snaplab.ad.SnapLabAdController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInPlayAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class SubscribeActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds every activity opened in a test so tearDown can pause, stop and destroy each of them.
     */
    private val controllers = ArrayList<ActivityController<SubscribeActivity>>()

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        StandInPlayAccount.owned(BillingClient.ProductType.SUBS).clear()
        // showSplash is set statically, so it is reset here or it would leak into the next test.
        SubscribeActivity.showSplash = false
        val done = AtomicReference<Boolean>()
        // Runs the restore off the main thread and waits up to the default 5 s for its result,
        // after the owned list has been emptied above.
        GlobalScope.launch(Dispatchers.Default) { done.set(SubPurchaseManager.restorePurchase()) }
        waitUntil { done.get() != null }
    }

    /**
     * Idles before each check so main-thread work is done, and throws an AssertionError once the
     * timeout passes. A stalled condition fails the test instead of letting it carry on.
     */
    private fun waitUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /**
     * The controller is recorded before setup, so tearDown also reaches an activity whose setup
     * threw.
     */
    private fun open(entrance: Int, videoType: Int): SubscribeActivity =
        Robolectric.buildActivity(
            SubscribeActivity::class.java,
            SubscribeActivity.getStartIntent(app, entrance, videoType = videoType)
        ).also { controllers.add(it) }.setup().get()

    private fun SubscribeActivity.view(id: Int): View = findViewById(id)

    private fun SubscribeActivity.loading() = view(R.id.loading_view).visibility == View.VISIBLE

    @Test
    fun settingsPaywallShowsBillingPriceAndBuyEndsUnpaid() {
        val activity = open(SubscribeActivity.ENTRANCE_SETTING, SubscribeActivity.ENTRANCE_VIDEO_SETTING)
        val productId = activity.viewModel.currentProductId.value!!
        // The settings entrance must select the config's no-trial product.
        assertEquals(activity.viewModel.config.productIdNoTrial, productId)
        val details = AtomicReference<ProductDetails>()
        // The product details come as a flow, and only its first value is taken, on a background
        // dispatcher.
        GlobalScope.launch(Dispatchers.Default) {
            details.set(SubPurchaseManager.getProductDetail(productId)!!.first())
        }
        waitUntil { details.get() != null && !activity.loading() }
        // The last pricing phase of the first offer is the price the tip must begin with, followed
        // by "/".
        val phase = details.get().subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList.last()
        val priceTip = (activity.view(R.id.tv_price_tip_close_btn) as TextView).text.toString()
        assertTrue(priceTip, priceTip.startsWith(phase.formattedPrice + "/"))

        activity.view(R.id.btn_continue).performClick()
        waitUntil { !activity.loading() }
        assertFalse(activity.isFinishing)
        assertFalse(SubPurchaseManager.isPurchased())
        assertTrue(SnapLabAdController.isAdOpen())
        assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, SubPurchaseManager.errorCode.value)
    }

    @Test
    fun restoreWithoutPurchaseToastsFailureAndStays() {
        val activity = open(SubscribeActivity.ENTRANCE_MAIN_BOTTOM_BTN, SubscribeActivity.ENTRANCE_VIDEO_MAIN_BOTTOM_BTN)
        activity.view(R.id.tv_restore_subscription).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // With an empty account, the restore shows the restore_fail text and leaves the page open.
        assertEquals(app.getString(R.string.restore_fail), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closeButtonAppearsAfterDelayAndCancels() {
        val activity = open(SubscribeActivity.ENTRANCE_REMOVE_WATERMARK, SubscribeActivity.ENTRANCE_VIDEO_CARTOON)
        val close = activity.view(R.id.iv_close)
        assertEquals(View.INVISIBLE, close.visibility)
        // The close button appears only after the config's delay in seconds, and advancing the
        // looper clock by that delay reveals it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(activity.viewModel.config.delay))
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun launchPaywallBackAfterSplashAdReturnsOk() {
        SubscribeActivity.showSplash = true
        val activity = open(SubscribeActivity.ENTRANCE_LAUNCH, SubscribeActivity.ENTRANCE_VIDEO_LAUNCH)
        activity.onBackPressed()
        // With showSplash set, back finishes at once with RESULT_OK, so no wait is needed.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun launchPaywallShowsTrialSwitchAfterCancelledBuy() {
        val activity = open(SubscribeActivity.ENTRANCE_LAUNCH, SubscribeActivity.ENTRANCE_VIDEO_LAUNCH)
        val trial = activity.view(R.id.sub_trial_button)
        assertEquals(View.GONE, trial.visibility) // show_opt 1 hides the switch at first
        activity.view(R.id.btn_continue).performClick()
        // The trial switch appears only after the buy has ended cancelled.
        waitUntil { trial.visibility == View.VISIBLE }
        assertFalse(activity.isFinishing)
        assertFalse(SubPurchaseManager.isPurchased())
    }

    @Test
    fun paidAccountRestoresAndPaywallReturnsOk() {
        val purchase = Purchase(
            """{"orderId":"GPA.0001","productIds":["weekly.notrial"],"purchaseToken":"token-1","purchaseState":1}""",
            ""
        )
        // The purchase is owned before the page opens, so the restore finds it.
        StandInPlayAccount.owned(BillingClient.ProductType.SUBS).add(purchase)
        val activity = open(SubscribeActivity.ENTRANCE_SETTING, SubscribeActivity.ENTRANCE_VIDEO_SETTING)
        activity.view(R.id.tv_restore_subscription).performClick()
        // Waits for both the page to finish and the purchase to be recorded. The restore must also
        // acknowledge the purchase.
        waitUntil { activity.isFinishing && SubPurchaseManager.isPurchased() }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(purchase.isAcknowledged)
    }
}
