/*
 * Contract for a manager that starts a buy-channel SDK, lets listeners register for its result,
 * and exposes the buy flag, user type and attribution strings such as channel source and campaign,
 * plus an event-tracking hook.
 */
package com.lib.common.buy

import android.content.Context

interface ITeldeVexMgr {

    fun preInit()

    fun init(mainProcessName: String)

    fun registerObserver(iBuyUserManagerListener: IBuyUserManagerListener)

    fun unRegisterObserver(iBuyUserManagerListener: IBuyUserManagerListener)

    fun isBuyUser(): Boolean

    fun getTeldeVex(): String

    fun getUserType(): Int?

    fun getChannelFrom(): String

    fun getCampaign(): String

    fun getAccountid(): String


    fun uploadAppsFlyerSession()

    fun activateUser()

    /**
     * 统计上报
     *
     * @param context
     * @param event   事件
     * @param params  参数
     */
    fun trackEvent(context: Context, event: String, params: Map<String, *>)

    companion object {
        // A shared log tag, available to every implementation through the interface.
        const val TAG: String = "TeldeVexMgrNew"
    }
}
