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
import org.junit.Assert.assertArrayEquals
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

    /** A 40 s 1280x720 video, as the media framework describes it, with a frame every 3 s. */
    private fun video(rotation: String = "0"): File {
        val file = File(app.cacheDir, "picked.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val source = DataSource.toDataSource(file.path)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "40000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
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

    @Test
    fun cropKeepsAtMostFifteenSecondsAndHandsTheCutFileOn() {
        val input = video()
        val activity = openCrop(input)
        waitFor { (activity.page() as? VideoCropFragment)?.mVideoDuration == 40_000 }
        val crop = activity.page() as VideoCropFragment
        val strip = activity.findViewById<RecyclerView>(R.id.video_recycler_view)
        waitFor { strip.childCount > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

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

        activity.findViewById<View>(R.id.video_next).performClick()
        waitFor { activity.page() is VideoCartoonResultFragment }

        // The result page works on the cut file, not on the picked one.
        val viewModel = ViewModelProvider(activity)[EffectViewModel::class.java]
        assertTrue(activity.page() is VideoCartoonResultFragment)
        assertEquals(3, viewModel.imgFrom)
        assertNotEquals(input.path, viewModel.imagePath)
        assertArrayEquals(input.readBytes(), File(viewModel.imagePath).readBytes())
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
        assertArrayEquals(input.readBytes(), File(handedOn).readBytes())
        // The first pass's file is gone; only the turned one is left.
        assertEquals(setOf(File(handedOn).name), videos() - before)
    }
}
