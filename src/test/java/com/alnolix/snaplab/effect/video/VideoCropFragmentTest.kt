package com.alnolix.snaplab.effect.video

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.ABTestManager
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.abtest.bean.FuncListBean
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.album.AlbumFragmentTest
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.result.VideoCartoonResultFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import standin.aiserver.AiServer
import java.io.File
import java.time.Duration

/**
 * A picked video opens the crop page, which keeps at most 15 s and hands the cut on; the first
 * test goes the whole chain, from the Video Cartoon template through the album to the saved video.
 */
@RunWith(RobolectricTestRunner::class)
class VideoCropFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var server: AiServer? = null

    @After
    fun tearDown() {
        server?.stop()
        System.clearProperty(EffectViewModel.KEY_AI_SERVER)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * A 40 s 160x120 MP4 at 2 frames a second, white in its top-left quarter, as the media framework
     * describes it (landscape 1280x720 for [rotation]), with a thumbnail every 3 s.
     */
    private fun video(rotation: String = "0"): File {
        val file = TestVideos.write(File(app.cacheDir, "picked.mp4"), 80, 2) { i, x, y -> if (x < 80 && y < 60) 0xffffff else i * 0x030303 }
        TestVideos.describe(file.path, 40000, if (rotation == "0") 160 else 1280, if (rotation == "0") 120 else 720, rotation)
        val source = DataSource.toDataSource(file.path)
        for (i in 0 until 14) {
            ShadowMediaMetadataRetriever.addScaledFrame(source, i * 3_000_000L, 120, 120, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888))
        }
        return file
    }

    private fun ThumbnailView.drag(fromX: Float, dx: Float) {
        val t = SystemClock.uptimeMillis()
        val y = height / 2f
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, fromX + dx, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, fromX + dx, y, 0))
    }

    /** The video cartoon template with the crop page open on [input], as the album opens it. */
    private fun openCrop(input: File): EffectActivity {
        EffectActivity.start(app, FuncData("v5", 5, "Video", 3, false, 1.0, null, null, "", "", null, null, null))
        val activity = Robolectric.buildActivity(EffectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        activity.toVideoCropPage(input.path)
        return activity
    }

    private fun EffectActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.fl_container)

    /** Opens the crop page on [input] and waits until its strip of thumbnails is laid out. */
    private fun cropPage(input: File) = cropPage(openCrop(input))

    /** Waits until the crop page open in [activity] has its strip of thumbnails laid out. */
    private fun cropPage(activity: EffectActivity): Pair<EffectActivity, VideoCropFragment> {
        waitFor { (activity.page() as? VideoCropFragment)?.mVideoDuration == 40_000 }
        val strip = activity.findViewById<RecyclerView>(R.id.video_recycler_view)
        waitFor { strip.childCount > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return Pair(activity, activity.page() as VideoCropFragment)
    }

    /** Taps Next and answers the file handed on to the result page. */
    private fun next(activity: EffectActivity): File {
        activity.findViewById<View>(R.id.video_next).performClick()
        waitFor { activity.page() is VideoCartoonResultFragment }
        assertTrue(activity.page() is VideoCartoonResultFragment)
        return File(ViewModelProvider(activity)[EffectViewModel::class.java].imagePath)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anUntouchedRangeIsTheFirstFifteenSecondsCartoonedAndSaved() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f00d1ce")
        server = AiServer(0).start()
        System.setProperty(EffectViewModel.KEY_AI_SERVER, server!!.url())
        // The 40 s video in the device's gallery.
        val input = video()
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(input.path), MediaMetadataRetriever.METADATA_KEY_BITRATE, "200000")
        Robolectric.setupContentProvider(AlbumFragmentTest.MediaStoreProvider::class.java, "media").db.insert("files", null, ContentValues().apply {
            put(FileColumns.DATA, input.path); put(FileColumns.DISPLAY_NAME, input.name); put(FileColumns.DATE_MODIFIED, 100)
            put(FileColumns.MIME_TYPE, "video/mp4"); put(FileColumns.SIZE, input.length()); put(FileColumns.DURATION, 40_000); put(FileColumns.MEDIA_TYPE, 3)
        })
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

        // The Video Cartoon template as the config gives it: intro -> cartoon video -> the album -> the pick.
        ABTestManager.readDefaultConfig()
        EffectActivity.start(app, (ABTestManager.getConfigBean(1497) as FuncListBean).funcListBeans["V001"]!!)
        val activity = Robolectric.buildActivity(EffectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.cartoon_video).performClick()
        val album = { activity.findViewById<RecyclerView?>(R.id.rv_album) }
        waitFor { album()?.childCount == 1 }
        album()!!.getChildAt(0).performClick()

        val (_, crop) = cropPage(activity)
        assertEquals(0f, crop.mStartTime)
        assertEquals(15_000f, crop.mEndTime)
        // ffmpeg is asked for 14.5 s from 0 (the cut starts at the first frame).
        val (seconds, frames) = TestVideos.read(next(activity))
        assertEquals(14.5, seconds, 0.01)
        assertTrue(TestVideos.diff(0x000000, frames[0](120, 90)) < 16)

        // The server's cartoon of the cut, described as the media framework would, saved.
        val viewModel = ViewModelProvider(activity)[EffectViewModel::class.java]
        waitFor { viewModel.result.value != null && viewModel.loading.value == false }
        val cartoon = TestVideos.read(File(viewModel.result.value!!.second!!)).second
        TestVideos.describe(viewModel.result.value!!.second!!, 14500)
        activity.findViewById<View>(R.id.tv_save).performClick()
        waitFor { activity.findViewById<View>(R.id.fl_recommend).visibility == View.VISIBLE }
        val values = shadowOf(app.contentResolver).insertStatements.single { it.uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI }.contentValues
        val (savedSeconds, saved) = TestVideos.read(File(values.getAsString(MediaStore.Video.Media.DATA)))

        // As long as the cut; each frame posterized (3 levels for style 1), the watermark only at the bottom right.
        assertEquals(14.5, savedSeconds, 0.01)
        assertEquals(frames.size, saved.size)
        for (i in saved.indices) {
            assertTrue(listOf(0x000000, 0x7f7f7f, 0xfefefe).any { TestVideos.diff(it, saved[i](100, 30)) < 16 })
            assertTrue(TestVideos.diff(0xfefefe, saved[i](20, 20)) < 16)
            assertTrue(TestVideos.diff(cartoon[i](40, 90), saved[i](40, 90)) < 24)
        }
        assertTrue((80 until 160).any { x -> (60 until 120).any { y -> TestVideos.diff(cartoon[0](x, y), saved[0](x, y)) > 24 } })
    }

    @Test
    fun cropKeepsAtMostFifteenSecondsAndHandsTheCutFileOn() {
        val input = video()
        val (activity, crop) = cropPage(input)

        // A 40 s video starts with 15 s chosen (the range in milliseconds).
        assertEquals(15, crop.mThumbSelTime)
        assertEquals(15_000f, crop.mEndTime - crop.mStartTime, 1f)

        // Pulling the right handle further right keeps the choice at 15 s.
        val bar = activity.findViewById<ThumbnailView>(R.id.video_crop_thumbview)
        bar.drag(bar.rectF2.centerX(), bar.width.toFloat())
        assertTrue(crop.mThumbSelTime <= 15)
        assertTrue(crop.mEndTime - crop.mStartTime <= 15_000f)
        // Pulling it left narrows the choice.
        bar.drag(bar.rectF2.centerX(), -bar.width / 8f)
        assertTrue(crop.mThumbSelTime < 15)
        assertEquals(0f, crop.mStartTime)

        // The result page works on the cut file, as long as the range chosen.
        val cut = next(activity)
        assertEquals(3, ViewModelProvider(activity)[EffectViewModel::class.java].imgFrom)
        assertNotEquals(input.path, cut.path)
        assertEquals(crop.mThumbSelTime.toDouble(), TestVideos.read(cut).first, 0.01)
    }

    @Test
    fun aPortraitShotIsTurnedInASecondPassAndOnlyThatFileHandedOn() {
        val input = video(rotation = "90")
        val activity = openCrop(input)
        waitFor { (activity.page() as? VideoCropFragment)?.mVideoDuration == 40_000 }
        val crop = activity.page() as VideoCropFragment

        val dir = File(crop.ISSAVEVIDEOTEMPEXIST)
        fun videos() = dir.list().orEmpty().filter { it.endsWith(".mp4") }.toSet()
        val before = videos()
        activity.findViewById<View>(R.id.video_next).performClick()
        waitFor { activity.page() is VideoCartoonResultFragment }

        val handedOn = ViewModelProvider(activity)[EffectViewModel::class.java].imagePath
        assertEquals(crop.mSavevideotemp, handedOn)
        // Turned twice by half a turn: upright again, the white quarter top left.
        val frame = TestVideos.read(File(handedOn)).second[0]
        assertTrue(TestVideos.diff(0xffffff, frame(20, 20)) < 16)
        assertTrue(TestVideos.diff(0x000000, frame(140, 100)) < 16)
        // The first pass's file is gone; only the turned one is left.
        assertEquals(setOf(File(handedOn).name), videos() - before)
    }
}
