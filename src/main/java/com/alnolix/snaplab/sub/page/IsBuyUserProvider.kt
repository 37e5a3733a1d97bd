/*
 * Wraps the manager's isBuyUser check as a plain no-argument Boolean function.
 */
package com.alnolix.snaplab.sub.page

import com.lib.common.buy.TeldeVexMgrNew

object IsBuyUserProvider : () -> Boolean {

    override fun invoke(): Boolean {
        // The instance is fetched on every call, so no result is cached here.
        val buyUserService = TeldeVexMgrNew.instance
        return buyUserService.isBuyUser()
    }
}
