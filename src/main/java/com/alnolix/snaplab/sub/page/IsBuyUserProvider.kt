package com.alnolix.snaplab.sub.page

import app.seldevel.TeldeVexManager

/**
 * Function object so it can be passed straight to lazy as the initializer.
 */
object IsBuyUserProvider : () -> Boolean {

    override fun invoke(): Boolean {
        val buyUserService = TeldeVexManager.getInstance();
        return buyUserService.isUserBuy2();
    }
}
