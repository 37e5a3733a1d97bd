/*
 * Walks the effect flow end to end in Robolectric. A home tile's FuncData goes through
 * EffectActivity.start, and the started intent is captured and turned into a live EffectActivity.
 * The tests then click through the intro page to the camera page and check which fragment sits in
 * fl_container. A camera capture is produced by building the library's PictureResult stub through
 * reflection and dispatching it to CameraView's callbacks. Work that finishes off the main thread
 * is awaited by polling with waitFor. Permission handling, the hair camera's one-time popup and
 * the album button are checked along the way.
 */
package com.alnolix.snaplab.effect

import android.Manifest
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.analysis.AnalysisFragment
import com.alnolix.snaplab.effect.camera.CameraFragment
import com.alnolix.snaplab.effect.dialog.PermissionExplainDialog
import com.alnolix.snaplab.effect.introduce.IntroduceFragment
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.size.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/** Jobs 7 and 8: a home tile opens the intro page, "try" opens the camera, a photo taken goes on. */
@RunWith(RobolectricTestRunner::class)
class EffectFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the paused main looper; without it, posted fragment transactions
     * and callbacks would not have run when the assertions read the views.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun EffectActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.fl_container)

    /** What a home tile does: EffectActivity.start with the tile's FuncData. */
    private fun openFromTile(funcId: Int, func: FuncData = FuncData("t$funcId", funcId, "Tile", 2, false, 0.5, null, null, "", "", null, null, null)): EffectActivity {
        EffectActivity.start(app, func)
        // start only records the intent on the shadow application; the activity is then built from
        // that same intent, so its extras are exactly what EffectActivity.start put there.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(EffectActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(EffectActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun EffectActivity.tapTry() {
        findViewById<View>(R.id.btn_try).performClick()
        idle()
    }

    /** The camera device: CameraView hands a taken picture (JPEG) to its listeners. */
    private fun takePicture(view: CameraView, jpeg: ByteArray, width: Int, height: Int) {
        // The stub class, its fields and CameraView's mCameraCallbacks are reached by name through
        // reflection; if the library renames any of them, this method throws instead of delivering
        // a picture.
        val stubClass = Class.forName("com.otaliastudios.cameraview.PictureResult\$Stub")
        val stub = stubClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        stubClass.getField("data").set(stub, jpeg)
        stubClass.getField("size").set(stub, Size(width, height))
        stubClass.getField("facing").set(stub, Facing.FRONT)
        stubClass.getField("format").set(stub, PictureFormat.JPEG)
        stubClass.getField("isSnapshot").setBoolean(stub, true)
        val callbacks = CameraView::class.java.getDeclaredField("mCameraCallbacks")
            .apply { isAccessible = true }.get(view)
        // dispatchOnPictureTaken hands the stub to the registered listeners as if the camera had
        // produced it, so the fragment's own capture handling runs on these JPEG bytes.
        callbacks.javaClass.getMethod("dispatchOnPictureTaken", stubClass).apply { isAccessible = true }.invoke(callbacks, stub)
    }

    /**
     * Polls for up to 20 seconds, draining the looper and sleeping 10 ms between checks, because
     * background work posts its result back to the main thread; on timeout it returns quietly, so
     * callers assert the condition afterwards.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeTileOpensIntroAndTryOpensCamera() {
        ABTestManager.readDefaultConfig()
        // Reads template C001 from config bean 1497 of the defaults loaded on the previous line,
        // so the intro page has real art to load.
        val activity = openFromTile(FunId.CARTOON, (ABTestManager.getConfigBean(1497) as FuncListBean).funcListBeans["C001"]!!)
        assertTrue(activity.page() is IntroduceFragment)
        // The template's intro art loads and the loading view goes.
        waitFor { activity.findViewById<View>(R.id.loading_view).visibility == View.GONE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_view).visibility)
        activity.tapTry()
        assertTrue(activity.page() is CameraFragment)
        // Opened from the intro page, the camera offers the album.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_album).visibility)
    }

    @Test
    fun photoTakenReachesAnalysisPage() {
        // The permission is granted before tapping try, so the camera page opens without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = openFromTile(FunId.CARTOON)
        activity.tapTry()
        // A flat-colour 90×120 bitmap encoded as JPEG is the picture; the same size is passed to
        // takePicture and checked on the saved work image below.
        val source = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 120, 90)) }
        val jpeg = ByteArrayOutputStream().also { source.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()

        takePicture(activity.findViewById(R.id.camera_view), jpeg, 90, 120)
        waitFor { activity.page() is AnalysisFragment }

        assertTrue(activity.page() is AnalysisFragment)
        val viewModel = ViewModelProvider(activity)[EffectViewModel::class.java]
        assertEquals(EffectConst.PATH_WORK_IMAGE, viewModel.srcImagePath)
        assertEquals(0, viewModel.imgFrom)
        val saved = BitmapFactory.decodeFile(viewModel.srcImagePath)
        assertEquals(90, saved.width)
        assertEquals(120, saved.height)
    }

    @Test
    fun hairCameraShowsFaceTipsAndPerfectPopupOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = openFromTile(FunId.STYLE_HAIR)
        activity.tapTry()
        val popup = activity.findViewById<View>(R.id.camera_perfect_ly)
        assertEquals(View.VISIBLE, popup.visibility)
        assertTrue(activity.findViewById<TextView>(R.id.camera_tips).text.isNotEmpty())
        // "Don't show again", then OK: the popup hides and stays off on the next camera page.
        activity.findViewById<View>(R.id.camera_perfect_check).performClick()
        activity.findViewById<View>(R.id.camera_perfect_ok).performClick()
        assertEquals(View.GONE, popup.visibility)
        // The first activity is finished before reopening, to show that the choice is kept outside
        // that activity's state.
        activity.finish()
        val next = openFromTile(FunId.STYLE_HAIR)
        next.tapTry()
        assertFalse(next.findViewById<View>(R.id.camera_perfect_ly).visibility == View.VISIBLE)
    }

    @Test
    fun deniedCameraShowsTheExplainDialogAndItsButtonAsksAgain() {
        val activity = openFromTile(FunId.CARTOON)
        activity.tapTry()
        // No permission was granted in this test, so tapping try makes the camera page request it;
        // the test then answers the request by hand as denied.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        val camera = activity.page() as CameraFragment
        val explain = camera.childFragmentManager.fragments.filterIsInstance<PermissionExplainDialog>().single()
        assertEquals(app.getString(R.string.camera_permission_explain),
            explain.requireView().findViewById<TextView>(R.id.tv_explain_content).text.toString())

        // The user allows it from the dialog's button: the request runs again and the dialog is not shown twice.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        explain.requireView().findViewById<View>(R.id.btn_require).performClick()
        idle()
        // After the second request, the dialog is gone from the camera fragment's child manager,
        // and hadCameraPermission records the grant.
        assertTrue(camera.childFragmentManager.fragments.none { it is PermissionExplainDialog })
        assertTrue(camera.hadCameraPermission)
    }
}
