/*
 * Checks the install-referrer path by registering a Play Store package on the shadow package
 * manager with a bindable referrer service whose binder returns a fixed referrer. It then resets
 * the InstallReferrerAPI singleton and creates it again. After the main looper is drained, the
 * test expects exactly one new refe_api_dat statistics line, the "informed" flag in bc_IR_API, and
 * a buy channel and campaign taken from the referrer's utm values.
 */
package com.cs.bd.teldevex.track

import android.app.Application
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.cs.statistic.StatisticsManager
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.lib.common.buy.TeldeVexMgrNew
import com.lib.common.statistic.StatisticMgr
import com.lib.common.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallReferrerAPITest {

    @Test
    fun playReferrerIsReportedOnceAndSetsTheBuyChannel() {
        val app = RuntimeEnvironment.getApplication()
        AppConstants.init(app, false)
        StatisticMgr.getInstance().init(app)
        TeldeVexMgrNew.instance.preInit()
        // preInit comes before init, the same order the manager tests use.
        TeldeVexMgrNew.instance.init(app.packageName)

        // a Play Store on the device whose referrer service answers the install's referrer
        val referrer = "utm_source=facebook_ads&utm_campaign=YYF01_hair"
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.android.vending"; longVersionCode = 90_000_000 })
        pm.addServiceIfNotPresent(service)
        pm.addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // A bindService call for this component receives this binder, whose c(Bundle) answers with
        // the referrer under install_referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle = Bundle().apply { putString("install_referrer", referrer) }
        })
        val stats = StatisticsManager.getInstance(app)
        // Only lines logged after this count are inspected, so earlier startup lines can't match.
        val before = stats.lines.size

        // a fresh process: the API object is made once per process (the app start may have made it)
        InstallReferrerAPI::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        InstallReferrerAPI.getInstance(app)
        // Runs the posted bind and answer callbacks before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // single fails on zero or on several matches, so this also checks that the referrer is
        // reported once; element 2 of each logged line holds its text.
        val line = stats.lines.drop(before).map { it[2] as String }.single { it.contains("refe_api_dat") }
        assertEquals("670||$referrer||refe_api_dat||1||||||0||865", line)
        // The persisted flag is what marks the referrer as already reported.
        assertTrue(app.getSharedPreferences("bc_IR_API", 0).getBoolean("informed", false))
        assertTrue(TeldeVexMgrNew.instance.isBuyUser())
        assertEquals("facebook_ads", TeldeVexMgrNew.instance.getTeldeVex())
        assertEquals("YYF01_hair", TeldeVexMgrNew.instance.getCampaign())
    }
}
