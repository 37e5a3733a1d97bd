/*
 * Shows the settings screen: app version, a native ad, links to the user agreement and privacy
 * policy, subscription management and a remove-ads switch. The switch never toggles on touch.
 * Touching it or its row logs an event and opens the subscription screen. onResume sets the switch
 * from the purchase status, so returning from a purchase updates it.
 */
package com.alnolix.snaplab.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.alnolix.snaplab.R
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.common.BaseActivity
import com.alnolix.snaplab.constant.AppConstant
import com.alnolix.snaplab.statistic.TaStatisticKey
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.alnolix.snaplab.sub.SubscribeActivity
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.PackageUtil

class SettingActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start this screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
        initListener()
    }

    fun initView() {
        // The version shown is read from the installed package and placed after the label.
        findViewById<TextView>(R.id.setting_version).text = getString(R.string.setting_version) + packageManager.getPackageInfo(packageName, 0).versionName
        SnapLabAdController.showNativeAd(this, findViewById<ViewGroup>(R.id.setting_native_ad), 0, true)
    }

    fun initListener() {
        findViewById<View>(R.id.setting_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.setting_service).setOnClickListener {
            // Both link clicks log the settings page as the entrance before opening the browser.
            TaStatisticKey.Common.commonStatistic("policy_click", arrayOf("entrance"), arrayOf("设置页"))
            PackageUtil.goToBrowser(this, AppConstant.USER_AGREEMENT)
        }
        findViewById<View>(R.id.setting_privacy).setOnClickListener {
            TaStatisticKey.Common.commonStatistic("terms_click", arrayOf("entrance"), arrayOf("设置页"))
            PackageUtil.goToBrowser(this, AppConstant.PRIVACY_POLICY)
        }
        // subscribe
        val listener = View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Acting only on ACTION_DOWN logs the event and opens the subscription screen once
                // per touch, not again on move or up.
                TAStatisticMgr.track("remove_ad_switch_click")
                SubscribeActivity.start(this, 5, 6)
            }
            // Consuming every event keeps the switch from toggling itself; its checked state comes
            // only from onResume.
            return@OnTouchListener true
        }
        // The row and the switch share one listener, so touching either opens the same screen.
        findViewById<View>(R.id.setting_ad).setOnTouchListener(listener)
        findViewById<View>(R.id.switch_ad).setOnTouchListener(listener)
        findViewById<View>(R.id.setting_subscription_management).setOnClickListener {
            TaStatisticKey.Common.commonStatistic("subscription_management_click", arrayOf(), arrayOf(""))
            SubPurchaseManager.managerSubscription(this)
        }

        findViewById<View>(R.id.setting_version).setOnClickListener {}
    }

    override fun onResume() {
        super.onResume()
        // Checked on each resume so the row hides and the switch turns on after a purchase made in
        // the subscription screen.
        if (SubPurchaseManager.isPurchased()) {
            findViewById<View>(R.id.setting_ad).visibility = View.GONE
            findViewById<SwitchCompat>(R.id.switch_ad).isChecked = true
        } else {
            // Logged on every resume while not purchased, so coming back from the subscription
            // screen counts again.
            TAStatisticMgr.track("remove_ad_switch_show")
            findViewById<View>(R.id.setting_ad).visibility = View.VISIBLE
            findViewById<SwitchCompat>(R.id.switch_ad).isChecked = false
        }
    }
}
