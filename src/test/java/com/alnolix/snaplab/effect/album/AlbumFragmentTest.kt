/*
 * Checks the album page against a MediaStore files table that the test fills itself. A small
 * ContentProvider registered under the authority "media" answers the album's queries from an
 * in-memory SQLite table. Rows are added along with image files written to app storage, or without
 * a file to model a missing one. The first test goes EffectActivity, then camera, then album,
 * waits for the lists to fill, then picks a folder and an image and follows the pick to the
 * analysis page. The second feeds AlbumViewModel.handleImage two videos over its limits and checks
 * the toasts and that nothing moves on.
 */
package com.alnolix.snaplab.effect.album

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.Files.FileColumns
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.EffectConst
import com.alnolix.snaplab.effect.analysis.AnalysisFragment
import com.alnolix.snaplab.effect.result.EffectViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The album lists the device's images by folder and hands the pick on. */
@RunWith(RobolectricTestRunner::class)
class AlbumFragmentTest {
    /** MediaStore's files table, filled by the test. */
    class MediaStoreProvider : ContentProvider() {
        /**
         * Set in onCreate, which runs when Robolectric.setupContentProvider attaches the provider,
         * before the test adds rows.
         */
        lateinit var db: SQLiteDatabase
        override fun onCreate(): Boolean {
            // A null path gives an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null)
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_modified INTEGER, mime_type TEXT, width INTEGER, height INTEGER, _size INTEGER, duration INTEGER, media_type INTEGER)")
            return true
        }
        /**
         * The uri is ignored: every query goes to the one files table, with the caller's
         * projection, selection and sort passed straight to SQLite.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            db.query("files", projection, selection, args, null, null, sort)
        /**
         * The new row id is appended to the requested uri.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, db.insert("files", null, values).toString())
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
    }

    /**
     * Every row gets the same size of 2048, dimensions of 40×30 and media type of 1; only path,
     * name, time and mime vary. With onDisk false, the row points to a file that was never
     * written.
     */
    private fun addImage(provider: MediaStoreProvider, dir: String, name: String, time: Long, mime: String = "image/jpeg", onDisk: Boolean = true) {
        val file = File(app.filesDir, "$dir/$name")
        if (onDisk) {
            file.parentFile!!.mkdirs()
            file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        provider.db.insert("files", null, ContentValues().apply {
            put(FileColumns.DATA, file.path); put(FileColumns.DISPLAY_NAME, name); put(FileColumns.DATE_MODIFIED, time)
            put(FileColumns.MIME_TYPE, mime); put(FileColumns.WIDTH, 40); put(FileColumns.HEIGHT, 30)
            put(FileColumns.SIZE, 2048); put(FileColumns.DURATION, 0); put(FileColumns.MEDIA_TYPE, 1)
        })
    }

    @Test
    fun albumListsImagesByFolderAndHandsThePickOn() {
        // Registers the provider under "media", the authority MediaStore's content uris use, so
        // the album's queries land here.
        val provider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // The date_modified values 300, 100, 200, 400 and 500 set the newest-first order; the gif
        // and the unwritten e.jpg are the two the album must drop, leaving three images.
        addImage(provider, "DCIM/Camera", "a.jpg", 300)
        addImage(provider, "DCIM/Camera", "b.jpg", 100)
        addImage(provider, "Pictures/Screenshots", "c.jpg", 200)
        addImage(provider, "Pictures/Screenshots", "d.gif", 400, mime = "image/gif")
        addImage(provider, "Pictures/Gone", "e.jpg", 500, onDisk = false)
        // Both permissions are granted up front so the album does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

        EffectActivity.start(app, FuncData("t2", 2, "Tile", 2, false, 0.5, null, null, "", "", null, null, null))
        val activity = Robolectric.buildActivity(EffectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idle()
        activity.findViewById<View>(R.id.btn_try).performClick()
        idle()
        activity.findViewById<View>(R.id.iv_album).performClick()
        // Three items means the all-photos list has loaded: a.jpg, b.jpg and c.jpg.
        waitFor { activity.findViewById<RecyclerView?>(R.id.rv_album)?.adapter?.itemCount == 3 }

        // All photos first (newest first), then one category per folder; the gif and the missing file are left out.
        val categories = activity.findViewById<RecyclerView>(R.id.rv_category)
        assertEquals(3, categories.adapter!!.itemCount)
        assertEquals(app.getString(R.string.default_category_name), activity.findViewById<TextView>(R.id.tv_category_name).text)
        // Reads the labels from the laid-out rows, so the check also covers the category order.
        val names = (0 until categories.childCount).map { categories.getChildAt(it).findViewById<TextView>(R.id.tv_category_name).text.toString() }
        assertEquals(listOf(app.getString(R.string.default_category_name), "Camera", "Screenshots"), names)

        // Picking the "Camera" folder shows its two images.
        categories.getChildAt(1).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.rv_album).adapter!!.itemCount == 2 }
        assertEquals("Camera", activity.findViewById<TextView>(R.id.tv_category_name).text)

        // A pick is recompressed to the work image and handed to the analysis page.
        waitFor { activity.findViewById<RecyclerView>(R.id.rv_album).childCount == 2 }
        activity.findViewById<RecyclerView>(R.id.rv_album).getChildAt(0).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fl_container) is AnalysisFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_container) is AnalysisFragment)
        val viewModel = ViewModelProvider(activity)[EffectViewModel::class.java]
        // 1 marks a picture that came from the album; the camera flow test expects 0.
        assertEquals(1, viewModel.imgFrom)
        assertEquals(EffectConst.PATH_WORK_IMAGE, viewModel.srcImagePath)
        assertTrue(File(EffectConst.PATH_WORK_IMAGE).length() > 0)
    }

    @Test
    fun videosOverFifteenMinutesOr500MbAreRefused() {
        val viewModel = AlbumViewModel()
        // 901,000 ms is just over 15 minutes, and the size here is tiny, so only the time limit
        // applies.
        viewModel.handleImage(ImageBean("long", Uri.EMPTY, "/v/long.mp4", duration = 901_000, size = 1024), isVideo = true)
        assertEquals(app.getString(R.string.video_limmit_time), ShadowToast.getTextOfLatestToast())
        // 501 MiB with a one-minute duration trips only the size limit.
        viewModel.handleImage(ImageBean("big", Uri.EMPTY, "/v/big.mp4", duration = 60_000, size = 501L * 1024 * 1024), isVideo = true)
        assertEquals(app.getString(R.string.video_limmit_size), ShadowToast.getTextOfLatestToast())
        // Drains posted work before the checks, so a late post to finalImagePath or loading would
        // show up as non-null.
        idle()
        assertEquals(null, viewModel.finalImagePath.value)
        assertEquals(null, viewModel.loading.value)
    }
}
