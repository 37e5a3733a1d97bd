package com.alnolix.snaplab.effect.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.result.VideoCartoonResultFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** Job 10: a picked video opens the crop page, which keeps at most 15 s and hands the cut on. */
@RunWith(RobolectricTestRunner::class)
class VideoCropFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()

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
        val source = DataSource.toDataSource(file.path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "40000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, if (rotation == "0") "160" else "1280")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, if (rotation == "0") "120" else "720")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation)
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
    private fun cropPage(input: File): Pair<EffectActivity, VideoCropFragment> {
        val activity = openCrop(input)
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
    fun anUntouchedRangeIsTheFirstFifteenSeconds() {
        val input = video()
        val (activity, crop) = cropPage(input)
        assertEquals(0f, crop.mStartTime)
        assertEquals(15_000f, crop.mEndTime)

        // ffmpeg is asked for 14.5 s from 0 (the cut starts at the first frame).
        val (seconds, frames) = TestVideos.read(next(activity))
        assertEquals(14.5, seconds, 0.01)
        assertTrue(TestVideos.diff(0x000000, frames[0](120, 90)) < 16)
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
