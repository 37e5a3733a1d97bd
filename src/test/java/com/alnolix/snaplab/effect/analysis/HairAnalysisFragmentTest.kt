/*
 * Runs the hair-style analysis page on drawn test pictures against a local AiServer, whose URL
 * each test passes to EffectViewModel through a system property. analyse builds EffectActivity
 * from a FuncData intent, jumps straight to the analysis page with a picture path, and waits for
 * HairAnalysisFragment. flash then drives the mask animation by drawing the view until the
 * animation stops. The tests follow what comes next: the face picker for two faces, the result
 * page straight away for one, the no-face alert for none, and the hair-and-beard option reverting
 * after a failed server request.
 */
package com.alnolix.snaplab.effect.analysis

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.AppHost
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.dialog.SnapAlertDialog
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.result.StyleHairResultFragment
import com.alnolix.snaplab.effect.widget.HairFlashView
import com.alnolix.snaplab.effect.widget.MultipleFaceView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File

/** Hair analysis of a picture (hair mask flash, face picker, result page for the chosen face). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HairAnalysisFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Started fresh in setUp and stopped in tearDown; one test stops it early to make the next
     * request fail.
     */
    private lateinit var server: AiServer

    @Before
    fun setUp() {
        server = AiServer(0).start()
        // Set before any activity is built, so the view model already sees this server's address.
        System.setProperty(EffectViewModel.KEY_AI_SERVER, server.url())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f00d1ce")
        // The Application loads the face and hair models on its own thread.
        AppHost.initNativeBuffers()
    }

    @After
    fun tearDown() {
        server.stop()
        // Cleared so the property does not carry over into other tests in the same JVM.
        System.clearProperty(EffectViewModel.KEY_AI_SERVER)
    }

    /** Skin-coloured ovals (faces) with dark hair above them on a light grey ground. */
    private fun picture(name: String, vararg faces: RectF): String {
        // The picture is 240×160; the face rects given by the tests lie inside it.
        val bmp = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        c.drawColor(Color.rgb(210, 210, 210))
        for (f in faces) {
            // Each face gets a dark oval from 10 px above its top down to its vertical centre, 4
            // px wider on each side. It is drawn first, so the skin oval covers its lower half and
            // only a cap of hair shows above the face.
            c.drawOval(f.left - 4, f.top - 10, f.right + 4, f.centerY(), Paint().apply { color = Color.rgb(20, 15, 10) })
            c.drawOval(f, Paint().apply { color = Color.rgb(225, 180, 150) })
        }
        val file = File(app.cacheDir, "$name.png")
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Asserts at the end, so a timeout fails the test here rather than in a later, less clear
        // check.
        assertTrue(condition())
    }

    /** The hair style template with a picture from the album: EffectActivity's analysis page. */
    private fun analyse(
        path: String,
        funcData: FuncData = FuncData("M001", 4, "Hair Style", 1, false, 0.7, "", "", "", "", "", "101,102", "a.png,b.png")
    ): EffectActivity {
        val intent = Intent(app, EffectActivity::class.java).putExtra("key_func_data", funcData)
        val activity = Robolectric.buildActivity(EffectActivity::class.java, intent).setup().get()
        // Skips the camera and album pages and asks for the analysis page with this picture path.
        activity.toAnalysisPage("key", path, 1)
        waitFor { activity.page() is HairAnalysisFragment }
        return activity
    }

    private fun EffectActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.fl_container)

    /** Lets the hair mask flash run to its end; this host draws no frames by itself. */
    private fun EffectActivity.flash() {
        val flash = findViewById<HairFlashView>(R.id.hair_flash_view)
        waitFor { flash.playAnimation }
        assertNotNull(flash.maskImageBitmap)
        val canvas = Canvas(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888))
        // Each check draws one frame on an off-screen 32×32 canvas, since the view gets no frames
        // here; the loop ends once a draw has turned playAnimation off.
        waitFor { flash.draw(canvas); !flash.playAnimation }
    }

    private fun tap(view: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point and time make a tap with no movement, which the
        // picker reads as a touch on that spot.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun twoFacesOfferThePickerAndTheChosenFaceGoesToTheResult() {
        // The smaller face on the left, the larger on the right.
        val activity = analyse(picture("two", RectF(30f, 50f, 80f, 120f), RectF(140f, 30f, 220f, 140f)))
        activity.flash()
        val picker = activity.findViewById<MultipleFaceView>(R.id.multiple_faces_view)
        waitFor { picker.visibility == View.VISIBLE }
        // mFaceRect holds one rect per detected face in view coordinates, so its centre can be
        // tapped directly.
        assertEquals(2, picker.mFaceRect.size)
        assertEquals(activity.getString(R.string.face_select_tips), activity.findViewById<TextView>(R.id.tv_processing).text.toString())

        // The picker lists the faces left to right; the left one is chosen.
        val faces = ViewModelProvider(activity)[EffectViewModel::class.java].getAllFacesData().value!!
        // The index of the leftmost face in the view model's list must reach the result page,
        // because the picker's first rect is the left face.
        val left = faces.indices.minByOrNull { faces[it].rec.left }!!
        val rect = picker.mFaceRect[0]
        tap(picker, rect.exactCenterX(), rect.exactCenterY())
        waitFor { activity.page() is StyleHairResultFragment }
        assertEquals(left, activity.page()!!.requireArguments().getInt("key_face_index"))
    }

    @Test
    fun oneFaceGoesStraightToTheResult() {
        val activity = analyse(picture("one", RectF(80f, 30f, 160f, 140f)))
        activity.flash()
        waitFor { activity.page() is StyleHairResultFragment }
        // -1 is what the result page gets when one face is found and no choice is made.
        assertEquals(-1, activity.page()!!.requireArguments().getInt("key_face_index"))
    }

    @Test
    fun noFaceGivesItsError() {
        val activity = analyse(picture("none"))
        val fragment = activity.page() as HairAnalysisFragment
        // With no face, the page shows a SnapAlertDialog as a child fragment and stays on the
        // analysis page.
        waitFor { fragment.childFragmentManager.fragments.any { it is SnapAlertDialog } }
        val dialog = fragment.childFragmentManager.fragments.first { it is SnapAlertDialog }
        assertEquals(app.getString(R.string.alert_no_face), dialog.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(activity.page() is HairAnalysisFragment)
    }

    @Test
    fun aFailedHairBeardSwitchGoesBackToTheOptionBefore() {
        // A male template with a female tab; its first style is a free hair-and-beard group.
        val funcData = FuncData("M001", 4, "Hair Style", 1, false, 0.7, "", "", "", "", "F001", "1101,102", "a.png,b.png")
        val activity = analyse(picture("switch", RectF(80f, 30f, 160f, 140f)), funcData)
        activity.flash()
        waitFor { activity.page() is StyleHairResultFragment }
        val page = activity.page()!!
        val view = page.requireView()
        view.findViewById<View>(R.id.hair_man).performClick()
        val list = view.findViewById<RecyclerView>(R.id.hair_recycleview)
        // The list binds its rows asynchronously, so position 1 is waited for before its banner is
        // clicked.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_banner).performClick()
        waitFor { view.findViewById<View>(R.id.male_second_tab).visibility == View.VISIBLE }
        val both = view.findViewById<View>(R.id.male_hairbear_default)
        val hairOnly = view.findViewById<View>(R.id.male_hairbear_hair)
        assertTrue(both.isSelected)

        // "Hair only" is asked for while the server is gone; its alert is closed.
        server.stop()
        hairOnly.performClick()
        waitFor { page.childFragmentManager.fragments.any { it is SnapAlertDialog } }
        page.childFragmentManager.fragments.first { it is SnapAlertDialog }
            .requireView().findViewById<View>(R.id.iv_close).performClick()
        // After the failed request and the closed alert, the selection is back on both, and hair
        // only does not stay selected.
        assertTrue(both.isSelected)
        assertFalse(hairOnly.isSelected)
    }
}
