package com.alnolix.snaplab.effect.camera

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.ImageData
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The camera's face-quality tips, from preview frames through FaceDetectFrameProcessor. */
@RunWith(RobolectricTestRunner::class)
class FaceDetectFrameProcessorTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** An NV21 preview frame: a ground striped ±15 around luma [ground] with a square "face" of luma 200. */
    private fun frame(ground: Int, face: Int = 0): ImageData {
        val w = 160
        val h = 120
        val bytes = ByteArray(w * h * 3 / 2) { 128.toByte() }
        for (y in 0 until h) for (x in 0 until w) {
            val inFace = face > 0 && x in (w - face) / 2 until (w + face) / 2 && y in (h - face) / 2 until (h + face) / 2
            bytes[y * w + x] = (if (inFace) 200 else ground + (if (x % 2 == 0) 15 else -15)).toByte()
        }
        return ImageData(bytes, w, h, 0)
    }

    private fun tipFor(camera: CameraFragment, frame: ImageData): String {
        val processor = FaceDetectFrameProcessor(camera)
        processor.processImage(frame)
        val end = System.currentTimeMillis() + 10_000
        val tips = camera.requireView().findViewById<TextView>(R.id.camera_tips)
        val before = tips.text.toString()
        while (tips.text.toString() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return tips.text.toString()
    }

    @Test
    fun hairCameraTipsFollowTheFrames() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val funcData = FuncData("hair", 4, "Hair", 2, false, 0.5, null, null, "", "", null, null, null)
        val activity = Robolectric.buildActivity(
            EffectActivity::class.java,
            android.content.Intent(app, EffectActivity::class.java).putExtra("key_func_data", funcData)
        ).setup().get()
        activity.toCameraPage()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as CameraFragment
        activity.findViewById<View>(R.id.camera_perfect_ok)?.performClick()

        // A face of a good size on an even ground: the "perfect" tip.
        tipFor(camera, frame(125, face = 40)).let { assertTrue(it, it.contains("Perfect")) }
        // The same face far away: too small.
        tipFor(camera, frame(125, face = 20)).let { assertTrue(it, it.contains("small")) }
        // A dark frame: too dark, ahead of everything else.
        tipFor(camera, frame(25, face = 40)).let { assertTrue(it, it.contains("dark")) }
        // A blown-out frame: too bright.
        tipFor(camera, frame(240, face = 40)).let { assertTrue(it, it.contains("bright")) }
    }
}
