package com.alnolix.snaplab

import android.app.Activity
import com.cpcphone.abtestcenter.server.AbTestStandInServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app as Android would under Robolectric, from its own
 * manifest and SnaplabApplication (with the A/B config server's stand-in on 127.0.0.1, where the
 * app's setting points), opens the LAUNCHER activity with the main looper running, and
 * prints each activity that comes to the front, saving a screenshot of each under target/start/
 * (-Dstart.dir=DIR for another folder). The session then does what a user does: closes the
 * paywall with back, opens settings and goes back, leaves the app with home and comes back, backs
 * out of the app and opens it again from the launcher.
 *
 *     mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val dir = File(System.getProperty("start.dir", "target/start"))
    private var shots = 0
    private val host = AppHost(::arrived)
    private val fronts = ArrayList<String>()

    private fun arrived(activity: Activity) {
        fronts += activity.javaClass.simpleName
        println("front: ${activity.javaClass.name}")
        val file = File(dir, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        AppHost.screenshot(activity, file)
        println("  screenshot: ${file.path}")
    }

    private fun runUntilFront(name: String) {
        host.runUntil(12_000) { host.top?.javaClass?.simpleName == name }
        host.run(1_000)
        // the activities that were started but finished before they could be drawn (the warm
        // splash, whose cached ad is shown at once; a splash over the running app)
        host.started.filterNot { it in fronts }.forEach { println("front: $it (finished at once, no screenshot)") }
        host.started.clear()
        fronts.clear()
    }

    companion object {
        private lateinit var abServer: AbTestStandInServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            abServer = AbTestStandInServer(0, File(AbTestStandInServer.DEFAULT_FILE)).apply { start() }
            System.setProperty("abtest.server.url", "http://127.0.0.1:${abServer.getPort()}/abtest")
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            abServer.stop()
        }
    }

    @Test
    fun start() {
        println("application: ${host.app.javaClass.name}")
        host.launch()
        runUntilFront("SubscribeActivity")
        println("user: back (closes the paywall)")
        host.back()
        runUntilFront("MainActivity")
        println("user: taps settings")
        host.click(R.id.main_top_setting)
        host.run(1_000)
        println("user: back")
        host.back()
        host.run(1_000)
        println("user: home")
        host.home()
        host.run(3_000)
        println("user: back to the app")
        host.returnToApp()
        runUntilFront("MainActivity")
        println("user: back (leaves the app)")
        host.back()
        host.run(1_000)
        println("user: opens the app from the launcher again")
        host.launch()
        runUntilFront("MainActivity")
    }
}
