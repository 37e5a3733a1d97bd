/*
 * Wraps TeldeVexApi as a lazily created process-wide singleton. preInit starts the SDK early and
 * records a start time. init builds the SDK parameters, starts the SDK and registers one callback.
 * When the SDK reports, that callback pushes the buy flag and user type to the registered
 * listeners, then sends the full attribution set to two statistics helpers.
 */
package com.lib.common.buy

import android.app.Application
import android.content.Context
import android.os.SystemClock
import com.cs.bd.teldevex.TeldeVexApi
import com.cs.bd.teldevex.BuySdkInitParams
import com.lib.common.R
import com.lib.common.statistic.StatisticConstants
import com.lib.common.statistic.StatisticMgr
import com.lib.common.statistic.StatisticTAUtils
import com.lib.common.statistic.TAStatisticMgr
import com.lib.common.utils.AppConstants
import com.lib.common.utils.AppUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements ITeldeVexMgr on top of TeldeVexApi. Each buy-channel callback from the SDK is
 * passed on to the registered listeners.
 */
class TeldeVexMgrNew : ITeldeVexMgr {

    private var inited = false
    private var mStartInitTime: Long = 0

    /**
     * Copy-on-write, so the SDK callback can iterate while observers are added or removed without
     * a ConcurrentModificationException.
     */
    private val mListeners: CopyOnWriteArrayList<IBuyUserManagerListener> = CopyOnWriteArrayList()


    override fun preInit() {
        TeldeVexApi.preInit(true, AppConstants.getApplication())
        mStartInitTime = SystemClock.uptimeMillis()
    }

    override fun init(mainProcessName: String) {
        inited = true
        val statisticId = StatisticConstants.STATISTIC_45_FUNC_ID

        // The UID becomes a string by concatenation with an empty literal. The cid and ad keys
        // come from string resources, and the lambda gives the SDK a way to trigger the basic-info
        // statistics upload.
        val builder: BuySdkInitParams.Builder = BuySdkInitParams.Builder(
            "" + AppUtils.getUid(AppConstants.getContext()),
            statisticId,
            AppConstants.getContext().getString(R.string.cfg_commerce_cid),
            { StatisticMgr.getInstance().upLoadBasicInfoStaticData() },
            false,
            AppConstants.getContext().getString(R.string.cfg_commerce_ad_request_product_key),
            AppConstants.getContext().getString(R.string.cfg_commerce_ad_request_access_key)
        ).taDistinctId(TAStatisticMgr.getDistinctId())
        // Debug mode is switched on only for debug builds, and before TeldeVexApi.init is called.
        if (AppConstants.isDebug()) {
            TeldeVexApi.setDebugMode()
        }
        // The cast throws ClassCastException if AppConstants returns a context that is not the
        // Application.
        TeldeVexApi.init(AppConstants.getContext() as Application, builder.build())
        TeldeVexApi.registerTeldeVexListener(AppConstants.getContext()) {
            // Listeners are notified first, then the statistics calls run.
            for (listener in mListeners) {
                listener.onGetSuccess(this.isBuyUser(), this.getUserType()!!)
            }
            // Both statistics calls get the same five values, and each getter reads the SDK bean
            // again.
            TAStatisticMgr.uploadTAUserData(
                isBuyUser(), getUserType(),
                getTeldeVex(), getChannelFrom(), getCampaign()
            )
            StatisticTAUtils.setSuperProperties(
                isBuyUser(), getUserType(),
                getTeldeVex(), getChannelFrom(), getCampaign()
            )
        }
    }

    override fun registerObserver(iBuyUserManagerListener: IBuyUserManagerListener) {
        // A listener that is already present (by equals) is not added again, so it is notified
        // once per callback.
        if (!mListeners.contains(iBuyUserManagerListener)) mListeners.add(iBuyUserManagerListener)
    }

    override fun unRegisterObserver(iBuyUserManagerListener: IBuyUserManagerListener) {
        // Removing a listener that was never registered leaves the list unchanged.
        mListeners.remove(iBuyUserManagerListener)
    }


    /**
     * Each getter calls getTeldeVexBean afresh, and this class caches none of the values.
     */
    override fun isBuyUser(): Boolean {
        return TeldeVexApi.getTeldeVexBean(AppConstants.getContext()).isUserBuy
    }

    override fun getTeldeVex(): String {
        return TeldeVexApi.getTeldeVexBean(AppConstants.getContext()).teldeVex
    }

    override fun getUserType(): Int? {
        return TeldeVexApi.getTeldeVexBean(AppConstants.getContext()).secondUserType
    }

    override fun getChannelFrom(): String {
        return TeldeVexApi.getTeldeVexBean(AppConstants.getContext()).channelFrom
    }

    override fun getCampaign(): String {
        return TeldeVexApi.getTeldeVexBean(AppConstants.getContext()).campaign
    }

    override fun getAccountid(): String {
        return TeldeVexApi.getTeldeVexBean(AppConstants.getContext()).campaign
    }

    override fun uploadAppsFlyerSession() {
    }

    override fun activateUser() {
    }

    override fun trackEvent(context: Context, eventName: String, values: Map<String, *>) {
    }

    companion object {
        private var sIns: ITeldeVexMgr? = null
        val instance: ITeldeVexMgr
            get() {
                // The first access creates the instance. The second null check, inside the lock,
                // stops two threads that both passed the outer check from each creating one.
                if (sIns == null) {
                    synchronized(TeldeVexMgrNew::class) {
                        if (sIns == null) {
                            sIns = TeldeVexMgrNew()
                        }
                    }
                }
                return sIns!!
            }
    }
}
