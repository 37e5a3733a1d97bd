/*
 * Callback that receives the buy-user flag and a user type code.
 */
package com.lib.common.buy

interface IBuyUserManagerListener {

    fun onGetSuccess(isBuyUser: Boolean, buyUserType: Int)
}
