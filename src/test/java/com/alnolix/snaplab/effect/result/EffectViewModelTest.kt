/*
 * Runs EffectViewModel's analysis and result requests against a local AiServer started for each
 * test, which the view model finds through the KEY_AI_SERVER system property. Each test draws a
 * small face-like picture, saves it as a PNG in the cache and builds a view model for one function
 * id. It then fires a request and waits on the result LiveData, whose pair holds a code (0 on
 * success) and a path or URL. Pixels of the input and output are compared to check that each
 * effect changed the right areas. The tests also check the calls the server logged, the watermark,
 * the no-face code, and the alert and retry after a server error.
 */
package com.alnolix.snaplab.effect.result

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.alnolix.snaplab.AppHost
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog
import com.google.mlkit.vision.face.FaceContour
import com.lib.common.utils.GallerySaveUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.aiserver.AiServer
import java.io.ByteArrayOutputStream
import java.io.File

/** The effect flow's ViewModel against the AI server stand-in (jobs 11, 13-17). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EffectViewModelTest {
    private lateinit var server: AiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The server is running and its URL is in the system property before any view model is
        // made. tearDown stops the server and clears the property, so no later test reaches a
        // stopped server.
        server = AiServer(0).start()
        System.setProperty(EffectViewModel.KEY_AI_SERVER, server.url())
        // A fixed ANDROID_ID gives the device id the same value in every test.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f00d1ce")
        AppHost.initNativeBuffers()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(EffectViewModel.KEY_AI_SERVER)
    }

    /** A face-like light oval on a dark ground (or a flat grey picture). */
    private fun picture(name: String, face: Boolean = true): Pair<String, Bitmap> {
        // A 60 x 80 picture: a dark ground with a skin-coloured oval from (15, 12) to (45, 62).
        // Point (30, 5) lies above the oval and (30, 58) lies inside it near its bottom, where the
        // chin is.
        val bmp = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(if (face) Color.rgb(30, 30, 60) else Color.GRAY)
        if (face) c.drawOval(15f, 12f, 45f, 62f, Paint().apply { color = Color.rgb(225, 180, 150) })
        val file = File(app.cacheDir, "$name.png")
        // PNG is lossless, so later comparisons see only what the effect changed.
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Pair(file.path, bmp)
    }

    /**
     * funcId picks the effect. imagePath and srcImagePath both point at the same file.
     */
    private fun viewModel(funcId: Int, path: String) = EffectViewModel().apply {
        resetFuncData(FuncData("t$funcId", funcId, "T", 2, false, 0.5, null, null, null, null, null, null, null))
        imagePath = path
        srcImagePath = path
    }

    /** Runs the main looper until the LiveData holds a value (posted from the IO threads). */
    private fun <T> LiveData<T>.await(): T {
        // Polls for up to 20 seconds. If no value arrives, value!! throws and the test fails.
        val end = System.currentTimeMillis() + 20_000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value!!
    }

    private fun result(vm: EffectViewModel): Bitmap {
        val res = vm.result.await()
        // On success the second item is a local file path, which is decoded here.
        assertEquals(0, res.first)
        return BitmapFactory.decodeFile(res.second)
    }

    @Test
    fun analysisFindsTheFaceAndPutsThePictureOnTheServer() {
        val (path, bmp) = picture("a")
        val vm = viewModel(2, path)
        vm.startAnalysis(bmp)
        val res = vm.result.await()
        assertEquals(0, res.first)
        // After analysis the second item is a URL on the server. The server log must show upload
        // first, then face_detect, and nothing else.
        assertTrue(res.second!!.startsWith(server.url()))
        assertNotNull(vm.faceData.value!!.getContour(FaceContour.FACE))
        assertTrue(vm.originImageAge.get() > 0)
        assertEquals(listOf("upload", "face_detect"), server.calls)
    }

    @Test
    fun aPictureWithoutFaceGivesNoFace() {
        val (path, bmp) = picture("blank", face = false)
        val vm = viewModel(1, path)
        vm.startAnalysis(bmp)
        // The flat grey picture must give code 4007 instead of 0.
        assertEquals(4007, vm.result.await().first)
    }

    @Test
    fun ageResultIsMadeFromThePicture() {
        val vm = viewModel(1, picture("age").first)
        vm.requestAgeResult(100, false)
        val out = result(vm)
        // (30, 40) lies inside the oval. Equal red, green and blue there means the age output is
        // grey at that point, and its size stays 60 x 80.
        val px = out.getPixel(30, 40)
        assertEquals(60 to 80, out.width to out.height)
        assertTrue(Color.red(px) == Color.green(px) && Color.green(px) == Color.blue(px))
    }

    @Test
    fun cartoonResultIsMadeFromThePicture() {
        val vm = viewModel(2, picture("cartoon").first)
        vm.requestCartoonResult(0, false)
        val px = result(vm).getPixel(30, 40)
        // Each channel at the oval's centre must be 0 or 255, so the cartoon output is reduced to
        // pure channel levels there.
        for (ch in listOf(Color.red(px), Color.green(px), Color.blue(px))) assertTrue(ch == 0 || ch == 255)
    }

    @Test
    fun styleMixHairAndBeardResultsAreMadeFromThePicture() {
        val (path, src) = picture("style")
        // funcId 3 goes through requestStyleMixResult, and 4 and 6 through requestStyleHairResult.
        // With hairMaleSwitchOption 2, id 6 must leave (30, 5) above the head unchanged while 3
        // and 4 change it. All three must change the chin at (30, 58).
        for (funcId in listOf(3, 4, 6)) {
            val vm = viewModel(funcId, path)
            if (funcId == 6) vm.hairMaleSwitchOption = 2 // beard only, as the beard page sets it
            if (funcId == 3) vm.requestStyleMixResult(5, 0.5f, false) else vm.requestStyleHairResult(7, false)
            val out = result(vm)
            // above the face (hair) and at its chin (beard)
            assertEquals("hair of $funcId", funcId != 6, src.getPixel(30, 5) != out.getPixel(30, 5))
            assertNotEquals(src.getPixel(30, 58), out.getPixel(30, 58))
        }
        // Filtered to style calls, the server log holds one style_mix and then two style_hair, in
        // loop order.
        assertEquals(listOf("style_mix", "style_hair", "style_hair"), server.calls.filter { it.startsWith("style") })

        // two faces: only the one picked (faces are numbered largest first) gets the style
        val two = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888)
        Canvas(two).apply {
            drawColor(Color.rgb(30, 30, 60))
            val skin = Paint().apply { color = Color.rgb(225, 180, 150) }
            drawOval(5f, 12f, 45f, 62f, skin)
            drawOval(75f, 25f, 105f, 60f, skin)
        }
        val twoPath = File(app.cacheDir, "two.png").apply { outputStream().use { two.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
        val vm = viewModel(4, twoPath).apply { hairMaleSwitchOption = 1; setFaceIndex(1) }
        vm.requestStyleHairResult(7, false)
        val out = result(vm)
        assertNotEquals(two.getPixel(90, 15), out.getPixel(90, 15))
        assertEquals(two.getPixel(25, 5), out.getPixel(25, 5))
    }

    @Test
    fun unsubscribedResultCarriesTheWatermarkIntoTheGallery() {
        val path = picture("wm").first
        // The same request is made twice, with the last argument false and then true. The pixel
        // (52, 76), near the bottom right of the 60 x 80 output, must differ between the two.
        val plain = viewModel(2, path).also { it.requestCartoonResult(1, false) }.let { result(it) }
        val vm = viewModel(2, path)
        vm.requestCartoonResult(1, true)
        val marked = result(vm)
        assertNotEquals(plain.getPixel(52, 76), marked.getPixel(52, 76))

        val resolver = shadowOf(app.contentResolver)
        val gallery = ByteArrayOutputStream()
        // The gallery row is the first insert: the shadow gives it id 1.
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), gallery)
        // With addWather = false, any difference in the saved copy must already be in the result
        // file itself.
        assertTrue(GallerySaveUtils.save2Gallery(app, File(vm.resultImagePath), addWather = false))
        val saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size())
        assertNotEquals(plain.getPixel(52, 76), saved.getPixel(52, 76))
    }

    @Test
    fun aServerErrorShowsItsAlertAndRetries() {
        // A text file with a .png name makes the request fail with code 102.
        val bad = File(app.cacheDir, "not_a_picture.png").apply { writeText("text") }
        val vm = viewModel(2, bad.path)
        vm.requestCartoonResult(0, false)
        val code = vm.result.await().first
        assertEquals(102, code)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so handleApiFailEvent can use its child
        // fragment manager straight away.
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        var retried = false
        // For code 102 the alert must show the network_error title, and its button must run the
        // retry lambda.
        vm.handleApiFailEvent(fragment, code) { retried = true }
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.single() as SnapAlertDialog
        val title = dialog.requireView().findViewById<TextView>(R.id.tv_title)
        assertEquals(activity.getString(R.string.network_error), title.text.toString())
        // No idle is run between the click and the check, so the retry lambda must run
        // synchronously inside the click.
        dialog.requireView().findViewById<android.view.View>(R.id.view_btn_bg).performClick()
        assertTrue(retried)
    }
}
