/*
 * Opens each image effect's result page in EffectActivity against a local AiServer and drives it
 * as a user would. page() saves a face-like picture and loads the default AB-test config. It then
 * starts the activity with a template's FuncData, passes the picture to toResultPage and, on hair
 * and beard pages, clicks the first style. Finally it polls until the page's result image has a
 * drawable. template() builds that FuncData with the recommendations the default config lists for
 * its code. The tests check each page's server calls, the press-to-compare view, saving,
 * recommendations, the denied-permission path and screenshot reporting.
 */
package com.alnolix.snaplab.effect.result

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.AppHost
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.dialog.PermissionExplainDialog
import com.lib.common.statistic.TAStatisticMgr
import n.s.a.adstat.ThinkingAnalyticsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

/** A result page in the effect activity, made by the AI server stand-in (jobs 14 and 25). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultPageTest {
    private lateinit var server: AiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = AiServer(0).start()
        System.setProperty(EffectViewModel.KEY_AI_SERVER, server.url())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f00d1ce")
        AppHost.initNativeBuffers()
        // The media read permissions are granted up front, so saving needs no prompt. The
        // permission test denies them again after its page is open.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(EffectViewModel.KEY_AI_SERVER)
    }

    /**
     * On timeout this helper fails with a message that names what it waited for. idleFor moves the
     * looper clock 50 ms each turn, so delayed posts also run.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** Opens a template's result page for a face-like picture; waits for its result image. */
    private fun page(func: FuncData, tag: String): Pair<EffectActivity, BaseResultFragment> {
        val bmp = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)
        Canvas(bmp).apply {
            drawColor(Color.rgb(30, 30, 60))
            drawOval(15f, 12f, 45f, 62f, Paint().apply { color = Color.rgb(225, 180, 150) })
        }
        val path = File(app.cacheDir, "page.png").apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }.path
        ABTestManager.readDefaultConfig() // as the home page does before a tile opens the effect flow
        val activity = Robolectric.buildActivity(
            EffectActivity::class.java, Intent(app, EffectActivity::class.java).putExtra("key_func_data", func)
        ).setup().get()
        activity.viewModel.srcImagePath = path
        activity.toResultPage(path)
        var page: BaseResultFragment? = null
        // Waits for more than one child in hair_recycleview, because getChildAt(1) below needs the
        // first style to be present.
        if (func.funcId == 4 || func.funcId == 6) {
            // hair and beard pages start on the original: pick the first style
            waitFor("the styles of $tag") {
                page = activity.supportFragmentManager.findFragmentByTag(tag) as BaseResultFragment?
                (page?.view?.findViewById<RecyclerView>(R.id.hair_recycleview)?.childCount ?: 0) > 1
            }
            page!!.requireView().findViewById<RecyclerView>(R.id.hair_recycleview).getChildAt(1)
                .findViewById<View>(R.id.iv_banner).performClick()
        }
        // The page is looked up by tag on every turn, because its fragment may be added only after
        // the waiting starts.
        waitFor("the result image of $tag") {
            page = activity.supportFragmentManager.findFragmentByTag(tag) as BaseResultFragment?
            page?.view?.findViewById<ImageView>(R.id.iv_result_img)?.drawable != null
        }
        return Pair(activity, page!!)
    }

    /** A template as config 1497 gives it (hair and beard ones list their styles and style images). */
    private fun template(code: String, funcId: Int): FuncData {
        // The style images are an android.resource URI to a bundled drawable, listed twice, once
        // for each style id in "3,1004".
        val icon = "android.resource://${app.packageName}/${R.drawable.ic_origin}"
        // Only funcIds 4 and 6 get styles and style images. The others pass an empty style list
        // and null images.
        val styles = if (funcId == 4 || funcId == 6) "3,1004" else ""
        // Its recommendations (tempRec) are the config's own.
        val tempRec = ABTestManager.run { readDefaultConfig(); (getConfigBean(1497) as FuncListBean).funcListBeans[code]!!.tempRec }
        return FuncData(code, funcId, code, 1, false, 0.7, null, "", null, "", tempRec,
            styles, if (styles.isEmpty()) null else "$icon,$icon")
    }

    @Test
    fun theOtherImageEffectPagesShowTheirResult() {
        for ((code, funcId, tag) in listOf(
            Triple("A001", 1, "AgeEditorResultFragment"), Triple("S001", 3, "StyleMixResultFragment"),
            Triple("M001", 4, "StyleHairResultFragment"), Triple("B001", 6, "StyleBeardResultFragment")
        )) {
            page(template(code, funcId), tag)
        }
        // Upload calls are filtered out. The rest must be one effect call for each page in the
        // order opened, with hair and beard both using style_hair.
        assertEquals(listOf("age_editor", "style_mix", "style_hair", "style_hair"), server.calls.filter { it != "upload" })
    }

    @Test
    fun cartoonPageShowsComparesSavesAndRecommends() {
        val (activity, page) = page(template("C001", 2), "CartoonResultFragment")
        val view = page.requireView()
        // The cartoon page makes exactly two server calls: upload, then cartoon.
        assertEquals(listOf("upload", "cartoon"), server.calls)

        val origin = view.findViewById<View>(R.id.iv_origin_img)
        val result = view.findViewById<View>(R.id.iv_result_img)
        // Holding a touch on the original for a second must make the result view INVISIBLE.
        // Lifting the finger must make it VISIBLE again.
        val t = SystemClock.uptimeMillis()
        origin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.INVISIBLE, result.visibility)
        origin.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertEquals(View.VISIBLE, result.visibility)

        val resolver = shadowOf(app.contentResolver)
        val gallery = ByteArrayOutputStream()
        // The gallery row is the first insert: the shadow gives it id 1.
        resolver.registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), gallery)
        // Tapping save writes into the captured stream. The wait ends as soon as any bytes have
        // arrived.
        view.findViewById<View>(R.id.tv_save).performClick()
        waitFor("the saved picture") { gallery.size() > 0 }

        val list = view.findViewById<RecyclerView>(R.id.rv_recommend)
        // The list must be visible and have children before its first entry is tapped. The tap
        // must switch the view model to template A001 on the age editor page and set
        // fromRecommend.
        waitFor("the recommendations") { list.visibility == View.VISIBLE && list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.iv_banner).performClick()
        waitFor("the recommended template's page") {
            activity.supportFragmentManager.findFragmentByTag("AgeEditorResultFragment") != null
        }
        assertEquals("A001", activity.viewModel.funcData.tempCode)
        assertTrue(activity.viewModel.fromRecommend)
    }

    @Test
    fun saveWithThePermissionDeniedExplainsItAndSavesOnlyOnceGranted() {
        val (activity, page) = page(template("C001", 2), "CartoonResultFragment")
        val media = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // The permissions are denied only after the page is open, so only the save tap meets the
        // denial.
        shadowOf(app).denyPermissions(*media)
        TAStatisticMgr.init(app)
        // sent holds the events the analytics SDK has recorded. Only entries after index before
        // are checked, so earlier events don't count. Index 1 of each entry is matched against an
        // event name.
        val sent = ThinkingAnalyticsHolder.sdk!!.sent
        val before = sent.size
        val gallery = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), gallery)
        page.requireView().findViewById<View>(R.id.tv_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the user denies in the system dialog: the save permission is explained
        val asked = shadowOf(activity).lastRequestedPermission
        // The test answers the system dialog itself. It replies with the request code the activity
        // asked with and denies every requested permission.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(media.size) { PackageManager.PERMISSION_DENIED })
        var explain: PermissionExplainDialog? = null
        waitFor("the save permission explained") {
            explain = page.childFragmentManager.fragments.filterIsInstance<PermissionExplainDialog>().firstOrNull()
            explain?.view != null
        }
        assertEquals(app.getString(R.string.save_permission_explain),
            explain!!.requireView().findViewById<TextView>(R.id.tv_explain_content).text.toString())
        // its button asks again; the framework cancels that request (the first is still open): nothing is granted
        explain!!.requireView().findViewById<View>(R.id.btn_require).performClick()
        // Runs two seconds of looper time, pauses 300 ms of real time for other threads, then
        // idles once more. Only then does it check that nothing was written and no save_done event
        // was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, gallery.size())
        assertFalse(sent.drop(before).any { it[1] == "save_done" })

        // granted on the app's settings page: back on the result page the picture is saved
        val settings = shadowOf(activity).nextStartedActivityForResult
        // The explain flow also opened the app's details settings screen for a result. After the
        // grant, answering it with RESULT_CANCELED, as back navigation does, must start the save.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        shadowOf(app).grantPermissions(*media)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        waitFor("the saved picture") { gallery.size() > 0 }
    }

    /** MediaStore with one screenshot row, as the system adds it. */
    class ScreenshotStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns one row with its columns in projection order: DATA is a screenshot path,
         * DATE_TAKEN is the current time so the row looks newly added, and every other column is
         * 10.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(p ?: arrayOf()).apply {
                addRow(p!!.map {
                    when (it) {
                        MediaStore.Images.ImageColumns.DATA -> "/sdcard/Pictures/Screenshots/Screenshot_1.png"
                        MediaStore.Images.ImageColumns.DATE_TAKEN -> System.currentTimeMillis()
                        else -> 10
                    }
                })
            }

        /**
         * The store is read-only: writes change nothing and report zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun aScreenshotOnTheResultPageIsReported() {
        page(template("C001", 2), "CartoonResultFragment")
        // The provider is registered under the MediaStore authority only after the page is open.
        // notifyChange on the images URI then reports a new image to observers of that URI.
        Robolectric.setupContentProvider(ScreenshotStore::class.java, MediaStore.AUTHORITY)
        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        // init is called before ThinkingAnalyticsHolder.sdk is read, and the test expects sdk to
        // be non-null after it.
        TAStatisticMgr.init(app)
        val sdk = ThinkingAnalyticsHolder.sdk!!
        waitFor("the screen_shot event") {
            // Passes once an event named screen_shot has arrived whose operate property equals the
            // given string.
            sdk.sent.any { it[1] == "screen_shot" && (it[2] as org.json.JSONObject).optString("operate") == "截屏" }
        }
    }
}
