package app.abtest

import com.alnolix.snaplab.SnaplabApplication
import com.cpcphone.abtestcenter.AbtestCenterService
import com.lib.common.buy.IBuyUserManagerListener
import com.lib.common.remoteconfig.RemoteConfigManager
import com.lib.common.utils.AppConstants
import com.lib.common.utils.LogUtils

/**
 * Buy-user listener: once the buy channel has reported the user, the app is buy-ready and the A/B
 * config is fetched for the app's sids.
 */
class AbTestLauncher : IBuyUserManagerListener {

    override fun onGetSuccess(isBuyUser: Boolean, buyUserType: Int) {
        LogUtils.d(TAG, "buy---onGetSuccess----isBuyUser-=$isBuyUser--buyUserType=$buyUserType")
        SnaplabApplication.readyFlow.value = true
        val entrance = if (AppConstants.context.packageName == "faceapp.snaplab.magikoly.ai.android")
            AbtestCenterService.Builder.Entrance.MAIN_PACKAGE else AbtestCenterService.Builder.Entrance.TEST
        RemoteConfigManager.get.init(entrance, SIDS)
    }

    companion object {
        private const val TAG = "AbTestLauncher"
        val SIDS = intArrayOf(1511, 1491, 1497, 1495, 1493, 1499)
    }
}
