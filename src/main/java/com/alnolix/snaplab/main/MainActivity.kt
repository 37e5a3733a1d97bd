/*
 * Hosts the main screen by showing one MainFragment in the container and preloading ad modules
 * while ads are enabled. Once A/B config arrives, it preloads ads again and registers subscription
 * product ids. onCreate must run before onActivityResult, because results are forwarded to the
 * fragment it sets up. The listener registered in onCreate is what triggers onConfigRetrieved.
 */
package com.alnolix.snaplab.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cm.ad.sdk.AdSdkApi
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.SubscribeConfigBean
import com.alnolix.snaplab.ad.SnapLabAdController
import com.alnolix.snaplab.common.BaseActivity
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.statistic.TAStatisticMgr
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory

class MainActivity : BaseActivity(), ABTestManager.ABConfigListener {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            if (context !is Activity) {
                // Starting an activity from a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Read from the "entrance" extra, 0 when absent, and passed to a newly created MainFragment.
     */
    var entrance = 0

    lateinit var mainFragment: MainFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        // Selects the Ijk player backend for the video player library before the fragment is
        // added.
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java)

        entrance = intent.getIntExtra("entrance", 0)
        // fragment
        val restored = supportFragmentManager.findFragmentById(R.id.fl_container) as? MainFragment
        // After recreation the system restores the fragment, so reusing it avoids adding a second
        // copy.
        if (restored != null) {
            mainFragment = restored
        } else {
            mainFragment = MainFragment.newInstance(entrance)
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, mainFragment)
                .commit()
        }

        ABTestManager.registerABConfigListener(this)
        TAStatisticMgr.track("main_show")
    }

    override fun onResume() {
        // preload ads
        if (SnapLabAdController.isAdOpen()) {
            // Each resume preloads the interstitial, native and reward modules; the splash module
            // is only added in onConfigRetrieved.
            AdSdkApi.getInstance()
                .preloadAllAd(
                    this,
                    arrayOf(
                        SnapLabAdController.AD_MODULE_INTERAD,
                        SnapLabAdController.AD_MODULE_NATIVE,
                        SnapLabAdController.AD_MODULE_REWARD
                    )
                )
        }
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mainFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onConfigRetrieved() {
        if (SnapLabAdController.isAdOpen()) {
            AdSdkApi.getInstance()
                .preloadAllAd(this, arrayOf(SnapLabAdController.AD_MODULE_SPLASH, SnapLabAdController.AD_MODULE_INTERAD, SnapLabAdController.AD_MODULE_REWARD, SnapLabAdController.AD_MODULE_NATIVE))
        }
        // subscribe
        val config = (ABTestManager.getConfigBean(SubscribeConfigBean.SID) as SubscribeConfigBean).getConfig(0)
        // Uses the subscription config at index 0 and registers its trial and no-trial product
        // ids.
        SubPurchaseManager.addSubscribeProductId(config.productIdTrial, config.productIdNoTrial)
    }
}
