package com.alnolix.snaplab

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app as Android would under Robolectric, from its own
 * manifest and SnaplabApplication, opens the LAUNCHER activity with the main looper running, and
 * prints each activity that comes to the front, saving a screenshot of each under
 * target/start/. The session then does what a user does: closes the paywall with back, opens
 * settings and goes back, leaves the app with home and comes back, backs out of the app and opens
 * it again from the launcher.
 *
 *     mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val dir = File(System.getProperty("start.dir", "target/start"))
    private var shots = 0
    private var front: Activity? = null
    private var frontShot = false

    private val host: AppHost by lazy { AppHost(::arrived) }

    private fun arrived(activity: Activity) {
        shoot()
        println("front: ${activity.javaClass.name} DEBUG ${host.activities.map { it.javaClass.simpleName + "@" + it.hashCode() + (if (it.isFinishing) "F" else "") }}")
        front = activity
        frontShot = false
    }

    /** One screenshot per arrival at the front, taken once it has been shown for a while. */
    private fun shoot() {
        val activity = front ?: return
        if (frontShot || activity.isDestroyed) return
        frontShot = true
        val file = File(dir, "%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        AppHost.screenshot(activity, file)
        println("  screenshot: ${file.path}")
    }

    private fun show(ms: Long) {
        host.run(ms)
        shoot()
    }

    private fun showUntil(ms: Long, name: String) {
        host.runUntil(ms) { host.top?.javaClass?.simpleName == name }
        show(1500)
    }

    @Test
    fun start() {
        println("start: ${host.app.javaClass.name}")
        host.launch()
        showUntil(12_000, "SubscribeActivity")
        host.back()
        showUntil(12_000, "MainActivity")
        host.click(R.id.main_top_setting)
        show(1500)
        host.back()
        show(1500)
        println("home")
        host.home()
        host.run(3_000)
        println("back to the app")
        host.returnToApp()
        showUntil(12_000, "MainActivity")
        host.back()
        host.run(1_000)
        println("launcher again")
        host.launch()
        showUntil(12_000, "MainActivity")
        println("done")
    }
}
