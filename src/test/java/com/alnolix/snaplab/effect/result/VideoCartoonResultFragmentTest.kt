package com.alnolix.snaplab.effect.result

import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.sub.SubPurchaseManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.aiserver.AiServer
import java.io.File
import kotlin.math.abs

/** Job 18: the video cartoon result comes from the AI server and is saved to the gallery. */
@RunWith(RobolectricTestRunner::class)
class VideoCartoonResultFragmentTest {
    private lateinit var server: AiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f00d1ce")
        server = AiServer(0).start()
        System.setProperty(EffectViewModel.KEY_AI_SERVER, server.url())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(EffectViewModel.KEY_AI_SERVER)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Opens the result page for a cut video, waits for the server's video and taps [save]. */
    private fun saveResult(save: Int): ContentValues {
        val cut = File(app.cacheDir, "cut.mp4").apply { writeBytes(ByteArray(4096) { (it * 7).toByte() }) }
        EffectActivity.start(app, FuncData("v5", 5, "Video", 3, false, 1.0, null, null, "", "", null, null, null))
        val activity = Robolectric.buildActivity(EffectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(activity)[EffectViewModel::class.java]

        // What the crop page does with its cut.
        activity.toVideoResult(cut.path)
        waitFor { viewModel.result.value != null && viewModel.loading.value == false }
        assertEquals(0, viewModel.result.value!!.first)

        activity.findViewById<View>(save).performClick()
        waitFor { activity.findViewById<View>(R.id.fl_recommend).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_recommend).visibility)

        // One video entry in the gallery, for a file holding the server's video.
        val inserts = shadowOf(app.contentResolver).insertStatements
            .filter { it.uri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI }
        assertEquals(1, inserts.size)
        val values = inserts[0].contentValues
        assertArrayEquals(cut.readBytes(), File(values.getAsString(MediaStore.Video.Media.DATA)).readBytes())
        return values
    }

    @Test
    fun videoResultIsSavedToTheGallery() {
        val before = System.currentTimeMillis()
        val values = saveResult(R.id.tv_save)
        // Dated in seconds, taken in milliseconds.
        assertTrue(abs(values.getAsLong(MediaStore.Video.Media.DATE_ADDED) - before / 1000) < 60)
        assertTrue(abs(values.getAsLong(MediaStore.Video.Media.DATE_MODIFIED) - before / 1000) < 60)
        assertTrue(values.getAsLong(MediaStore.Video.Media.DATE_TAKEN) >= before)
    }

    @Test
    fun subscriberSavesTheVideoWithoutWatermarkPass() {
        SubPurchaseManager.setPurchased(true)
        saveResult(R.id.tv_save_vip)
    }
}
