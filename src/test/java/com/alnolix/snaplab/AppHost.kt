package com.alnolix.snaplab

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The part of Android that Robolectric leaves to the test: an activity manager. It starts each
 * activity the app asks for (on top of the one that asked), moves the others through pause, stop,
 * restart and destroy, hands results back, takes the app to the background and back, and keeps
 * the main looper running (background threads get a moment of real time after each step). The
 * device has an ANDROID_ID, and its media store keeps the pictures saved to the gallery.
 */
class AppHost(private val onFront: (Activity) -> Unit = {}) {
    private class Entry(val controller: ActivityController<out Activity>, val intent: Intent, val caller: Activity?, val requestCode: Int) {
        var state = RESUMED
        val activity: Activity get() = controller.get()
    }

    val app: Application = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Entry>()
    val top: Activity? get() = stack.lastOrNull()?.activity
    val activities: List<Activity> get() = stack.map { it.activity }
    /** The simple names of the activities started, in order (also those that finished at once). */
    val started = ArrayList<String>()

    init {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f00d1ce")
    }

    /** Opens the app the way the launcher does. */
    fun launch() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1)
        settle()
    }

    /** Runs the main looper for ms of app time, in steps, handling what the app asks for. */
    fun run(ms: Long, step: Long = 100) {
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(step, left)))
            left -= step
            settle()
        }
    }

    /** Runs until [done] holds or [ms] of app time have passed; returns whether it holds. */
    fun runUntil(ms: Long, done: () -> Boolean): Boolean {
        var left = ms
        while (!done() && left > 0) {
            run(100)
            left -= 100
        }
        return done()
    }

    fun back() {
        top?.onBackPressed()
        settle()
    }

    fun click(id: Int) {
        top!!.findViewById<android.view.View>(id).performClick()
        settle()
    }

    /** Taps the first view in the front window for which [which] holds. */
    fun click(which: (View) -> Boolean) {
        fun find(v: View): View? = if (which(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(top!!.window.decorView)!!.performClick()
        settle()
    }

    /** The media store's gallery: the next picture saved there (the first row a resolver inserts) lands in the stream. */
    fun gallery(): ByteArrayOutputStream = ByteArrayOutputStream().also {
        shadowOf(app.contentResolver).registerOutputStream(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), it)
    }

    /** The home key: the app's activities stop and its process leaves the foreground. */
    fun home() {
        stack.lastOrNull()?.let { stop(it) }
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        settle()
    }

    /** Back to the app from the recent apps. */
    fun returnToApp() {
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        stack.lastOrNull()?.let { toFront(it) }
        settle()
    }

    private fun setImportance(importance: Int) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), arrayOf(app.packageName)).also { it.importance = importance }))
    }

    private fun settle() {
        Thread.sleep(15)
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val next = takeStarted()
            if (next.isNotEmpty()) {
                val caller = top
                // a page of another app (a browser link) is not ours to run
                next.filter { it.intent.component?.packageName == app.packageName }
                    .forEach { start(it.intent, caller, it.requestCode) }
                continue
            }
            val finished = stack.firstOrNull { it.activity.isFinishing } ?: break
            finish(finished)
        }
    }

    /** The activities the app asked for since the last look, oldest first, with their request codes. */
    private fun takeStarted(): List<ShadowActivity.IntentForResult> {
        val forResult = ArrayList<ShadowActivity.IntentForResult>()
        stack.lastOrNull()?.activity?.let { any ->
            while (true) forResult += shadowOf(any).nextStartedActivityForResult ?: break
        }
        val plain = ArrayList<Intent>()
        while (true) plain += shadowOf(app).nextStartedActivity ?: break
        return plain.asReversed().map { intent ->
            forResult.firstOrNull { it.intent === intent } ?: ShadowActivity.IntentForResult(intent, -1)
        }
    }

    private fun start(intent: Intent, caller: Activity?, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        started += cls.simpleName
        val below = stack.lastOrNull()
        below?.let { pause(it) }
        val controller = Robolectric.buildActivity(cls, intent)
        stack += Entry(controller, intent, caller, requestCode)
        controller.setup()
        below?.let { stop(it) }
        shadowOf(Looper.getMainLooper()).idle()
        if (!controller.get().isFinishing) onFront(controller.get())
    }

    private fun finish(entry: Entry) {
        val wasTop = entry === stack.last()
        stack.remove(entry)
        stop(entry)
        entry.controller.destroy()
        entry.state = DESTROYED
        if (entry.requestCode >= 0 && entry.caller != null && !entry.caller.isDestroyed) {
            val result = shadowOf(entry.activity)
            shadowOf(entry.caller).receiveResult(entry.intent, result.resultCode, result.resultIntent)
        }
        if (wasTop) stack.lastOrNull()?.let { toFront(it) }
    }

    private fun toFront(entry: Entry) {
        if (entry.activity.isFinishing) return
        if (entry.state == STOPPED) entry.controller.restart()
        if (entry.state != RESUMED) entry.controller.resume()
        entry.state = RESUMED
        shadowOf(Looper.getMainLooper()).idle()
        if (!entry.activity.isFinishing) onFront(entry.activity)
    }

    private fun pause(entry: Entry) {
        if (entry.state == RESUMED) entry.controller.pause()
        if (entry.state == RESUMED) entry.state = PAUSED
    }

    private fun stop(entry: Entry) {
        pause(entry)
        if (entry.state == PAUSED) {
            entry.controller.stop()
            entry.state = STOPPED
        }
    }

    companion object {
        private const val RESUMED = 0
        private const val PAUSED = 1
        private const val STOPPED = 2
        private const val DESTROYED = 3

        /**
         * Robolectric's native graphics fill their JNI class cache (JniConstants) on the first call
         * that hands a buffer to native code; two threads making that first call together can abort
         * the JVM ("Class not found: java/nio/FloatBuffer", exit 134). The app's analysis copies
         * pixels to buffers on two threads at once, so a test makes the first such call here, on the
         * main thread, once the Application's sdk-init thread is done.
         */
        fun initNativeBuffers() {
            Thread.getAllStackTraces().keys.filter { it.name == "sdk-init" }.forEach { it.join() }
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        }

        /** Draws the activity's window into a PNG file. */
        fun screenshot(activity: Activity, file: File) {
            val decor = activity.window.decorView
            if (decor.width <= 0 || decor.height <= 0) return
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
