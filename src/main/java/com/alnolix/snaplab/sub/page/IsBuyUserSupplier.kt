package com.alnolix.snaplab.sub.page

import app.seldevel.TeldeVexManager

/**
 * Used as a lazy initializer; the answer comes from TeldeVexManager each time it is invoked.
 */
class IsBuyUserSupplier : () -> Boolean {

    companion object {
        val instance = IsBuyUserSupplier()
    }

    override fun invoke(): Boolean {
        return TeldeVexManager.getInstance().isUserBuy2
    }
}
