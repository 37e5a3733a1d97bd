package com.alnolix.snaplab

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.main.view.ImageListAdapter
import com.cpcphone.abtestcenter.server.AbTestStandInServer
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.size.Size
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.aiserver.AiServer
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The start command (README): starts the app as Android would under Robolectric, from its own
 * manifest and SnaplabApplication (with the A/B config server's and the AI server's stand-ins on
 * 127.0.0.1, where the app's settings point), opens the LAUNCHER activity with the main looper running, and
 * prints each activity that comes to the front, saving a screenshot of each under target/start/
 * (-Dstart.dir=DIR for another folder). The session then does what a user does: closes the
 * paywall with back, opens settings and goes back, leaves the app with home and comes back, backs
 * out of the app and opens it again from the launcher, then opens the Time Machine tile (a free
 * template) and goes through its intro, the camera (which takes a picture that the start makes),
 * the analysis and the result page to Save, printing what the gallery got.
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
        shot(activity, activity.javaClass.simpleName)
    }

    private fun shot(activity: Activity, name: String) {
        val file = File(dir, "%02d-%s.png".format(++shots, name))
        AppHost.screenshot(activity, file)
        println("  screenshot: ${file.path}")
    }

    /** Runs until the effect activity shows [name] (and [ready] holds on it), then [settle] ms more, and shoots it. */
    private fun runUntilPage(name: String, settle: Long = 1_000, ready: (View) -> Boolean = { true }) {
        val activity = host.top as EffectActivity
        val page = { activity.supportFragmentManager.findFragmentByTag(name)?.takeIf { it.isResumed }?.view }
        check(host.runUntil(60_000) { page()?.let(ready) == true }) { "$name did not come" }
        host.run(settle)
        println("page: $name")
        shot(activity, name)
    }

    /** The tile's template title, for a home tile (a tile view in a section's list). */
    private fun tileTitle(view: View): String? {
        val list = view.parent?.parent as? RecyclerView ?: return null
        if (view.id != R.id.video_image_view) return null
        return (list.adapter as? ImageListAdapter)?.list?.getOrNull(list.getChildAdapterPosition(view.parent as View))?.title
    }

    /** A picture to take: a light face-like oval on a dark ground. */
    private fun picture(): ByteArray {
        val bmp = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        Canvas(bmp).apply {
            drawColor(Color.rgb(30, 30, 60))
            drawOval(75f, 60f, 225f, 310f, Paint().apply { color = Color.rgb(225, 180, 150) })
        }
        return ByteArrayOutputStream().also { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    /** The camera device: CameraView hands a taken picture (JPEG) to its listeners. */
    private fun takePicture(view: CameraView, jpeg: ByteArray) {
        val size = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).let { Size(it.width, it.height) }
        val stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult\$Stub")
        val stub = stubClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        stubClass.getField("data").set(stub, jpeg)
        stubClass.getField("size").set(stub, size)
        stubClass.getField("facing").set(stub, Facing.FRONT)
        stubClass.getField("format").set(stub, PictureFormat.JPEG)
        stubClass.getField("isSnapshot").setBoolean(stub, true)
        val callbacks = CameraView::class.java.getDeclaredField("mCameraCallbacks").apply { isAccessible = true }.get(view)
        callbacks.javaClass.getMethod("dispatchOnPictureTaken", stubClass).apply { isAccessible = true }.invoke(callbacks, stub)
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
        private lateinit var aiServer: AiServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            abServer = AbTestStandInServer(0, File(AbTestStandInServer.DEFAULT_FILE)).apply { start() }
            System.setProperty("abtest.server.url", "http://127.0.0.1:${abServer.getPort()}/abtest")
            aiServer = AiServer(0).start()
            System.setProperty(EffectViewModel.KEY_AI_SERVER, aiServer.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            abServer.stop()
            aiServer.stop()
        }
    }

    @Test
    fun start() {
        AppHost.initNativeBuffers()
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

        println("user: taps the Time Machine tile")
        host.click { tileTitle(it) == "Time Machine" }
        runUntilFront("EffectActivity")
        runUntilPage("IntroduceFragment")
        println("user: taps try (camera and photos allowed)")
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        host.click(R.id.btn_try)
        runUntilPage("CameraFragment")
        println("camera: takes a picture (300x400, a light oval on a dark ground)")
        takePicture(host.top!!.findViewById(R.id.camera_view), picture())
        runUntilPage("AnalysisFragment")
        runUntilPage("AgeEditorResultFragment") { it.findViewById<ImageView>(R.id.iv_result_img).drawable != null }
        println("AI server: ${aiServer.calls}")
        println("user: taps save")
        val gallery = host.gallery()
        host.click(R.id.tv_save)
        runUntilPage("AgeEditorResultFragment", 300) { it.findViewById<View>(R.id.fl_complete).visibility == View.VISIBLE }
        val saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size())
        println("gallery: ${gallery.size()} bytes, ${saved.width}x${saved.height}, pixels " +
            listOf(0 to 0, saved.width / 2 to saved.height / 2, saved.width - 1 to saved.height - 1)
                .joinToString { (x, y) -> "($x,$y)=#%08x".format(saved.getPixel(x, y)) })
    }
}
