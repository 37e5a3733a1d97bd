/*
 * Watches the MediaStore image and video tables while a lifecycle owner is started, and reports
 * new entries whose path looks like a screenshot or a screen recording through screenShotPath.
 * Lifecycle events drive it: ON_START records the start time and registers four content observers,
 * ON_STOP unregisters them and resets that time, and ON_DESTROY quits the background looper that
 * every observer callback runs on. On each change it queries the newest row of the changed table,
 * tests it first as a recording and then as a screenshot, and posts a Pair whose first value is
 * true for images and false for videos. The real screen size is read once per process into a
 * companion field shared by all instances.
 */
package com.alnolix.snaplab.effect

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.text.TextUtils
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lib.common.SingleMutableLiveData
import com.lib.common.utils.LogUtils
import java.util.Locale

class ScreenShotManager(private val context: Context) : LifecycleEventObserver {
    companion object {
        private const val TAG = "ScreenShotListenManager"
        /**
         * Lower-case substrings matched against the lower-cased file path, and both checks need at
         * least one of them, e.g. "/pictures/screenshots/a.png" matches "screenshot".
         */
        private val KEYWORDS = arrayOf(
            "screenshot",
            "screenshots",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap",
            "screen recording",
            "screen_recording",
            "screen-recording",
            "screenrecording"
        )

        /**
         * 实际屏幕的尺寸
         */
        private var sScreenRealSize: Point? = null
    }

    /**
     * Epoch milliseconds when listening started; both checks reject rows whose DATE_TAKEN is
     * earlier, and while stopped it is 0, so that test rejects no row with a non-negative date.
     */
    private var mStartListenTime: Long = 0
    /**
     * Bound to the looper of the HandlerThread started in init, not the main looper, so onChange
     * and the database query both run on that background thread.
     */
    lateinit var mUiHandler: Handler
    /**
     * Carries (isScreenshot, path): true for an image screenshot, false for a video recording;
     * values are set with postValue because they come from the background thread.
     */
    val screenShotPath = SingleMutableLiveData<Pair<Boolean, String>>()//false -> video

    init {
        val handlerThread = HandlerThread("ScreenShotManager")
        handlerThread.start()
        mUiHandler = Handler(handlerThread.looper)
        // Only the first instance in the process measures the size; later instances reuse the
        // stored Point.
        if (sScreenRealSize == null) {
            sScreenRealSize = getRealScreenSize()
            sScreenRealSize?.let {
                LogUtils.d(
                    TAG,
                    "Screen Real Size: ${it.x} * ${it.y}"
                )
            }
            if (sScreenRealSize == null) {
                LogUtils.w(
                    TAG,
                    "Get screen real size failed."
                )
            }
        }
    }

    /**
     * 内部存储器内容观察者
     */
    private val mInternalObserver: MediaContentObserver by lazy {
        // Each lazy observer is created on first use and then reused, so startListen and
        // stopListen always pass the same instance for each table.
        MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI!!, mUiHandler)
    }

    /**
     * 外部存储器内容观察者
     */
    private val mExternalObserver: MediaContentObserver by lazy {
        MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI!!, mUiHandler)
    }

    private val mVideoInternalObserver: MediaContentObserver by lazy {
        MediaContentObserver(MediaStore.Video.Media.INTERNAL_CONTENT_URI!!, mUiHandler)
    }

    private val mVideoExternalObserver: MediaContentObserver by lazy {
        MediaContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI!!, mUiHandler)
    }


    /**
     * 开始监听
     */
    private fun startListen() {
        LogUtils.w(TAG, "startListen")
        // Taken before registering so that rows added from this moment on can pass the DATE_TAKEN
        // test.
        mStartListenTime = System.currentTimeMillis()
        // notifyForDescendants is true, so changes to single item URIs under each table also
        // trigger the observer.
        context.contentResolver.registerContentObserver(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            true,
            mInternalObserver
        )
        context.contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            mExternalObserver
        )
        context.contentResolver.registerContentObserver(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            true,
            mVideoExternalObserver
        )
        context.contentResolver.registerContentObserver(
            MediaStore.Video.Media.INTERNAL_CONTENT_URI,
            true,
            mVideoInternalObserver
        )

    }

    /**
     * 停止监听
     */
    private fun stopListen() {
        LogUtils.w(TAG, "stopListen")
        // Any exception from unregistering is caught and printed, so the start time below is still
        // reset.
        try {
            context.contentResolver.unregisterContentObserver(mInternalObserver)
            context.contentResolver.unregisterContentObserver(mExternalObserver)
            context.contentResolver.unregisterContentObserver(mVideoInternalObserver)
            context.contentResolver.unregisterContentObserver(mVideoExternalObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mStartListenTime = 0
    }

    /**
     * Both onChange overloads ignore the notified URI and re-query the whole table this observer
     * was registered for.
     */
    private inner class MediaContentObserver(
        private val mContentUri: Uri,
        handler: Handler?
    ) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            handleMediaContentChange(mContentUri)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            handleMediaContentChange(mContentUri)
        }
    }

    /**
     * 处理监听到的资源库变化
     *
     * @param contentUri 内容uri
     */
    private fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            val projection =
                arrayOf(
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_TAKEN,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT
                )

            // On Q and later the sort order and the limit of one row go in a query-args Bundle; on
            // older versions the limit is appended to the sort string, and both forms return only
            // the newest row by DATE_ADDED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val queryArgs = Bundle().apply {
                    putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                    putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                    putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Files.FileColumns.DATE_ADDED))
                }
                cursor =
                    context.contentResolver.query(
                        contentUri, projection, queryArgs, null
                    )
            } else {
                cursor =
                    context.contentResolver.query(
                        contentUri, projection, null, null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"
                    )
            }

            // A null cursor ends handling without posting anything.
            if (cursor == null) {
                // Cursor空了，应该是出了什么异常
                LogUtils.e(
                    TAG,
                    "Deviant logic."
                )
                return
            }
            // An empty table also ends here, since moveToFirst fails when there is no row.
            if (!cursor.moveToFirst()) {
                // Cursor访问不到数据
                LogUtils.d(
                    TAG,
                    "Cursor no data."
                )
                return
            }
            // getColumnIndex returns -1 for a missing column; only width and height are checked
            // for that before reading.
            val pathIdx = cursor
                .getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val dateTakenIdx = cursor
                .getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
            val widthIdx = cursor
                .getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
            val heightIdx = cursor
                .getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
            //获取图片路径
            val data = cursor.getString(pathIdx)
            //获取图片时间
            val dateTaken = cursor.getLong(dateTakenIdx)
            //获取图片大小
            var width: Int
            var height: Int
            // Uses the stored width and height when both columns exist, otherwise decodes only the
            // file's bounds.
            if (widthIdx >= 0 && heightIdx >= 0) {
                width = cursor.getInt(widthIdx)
                height = cursor.getInt(heightIdx)
            } else {
                // 没有宽高列时，宽高要手动去获取
                val size = getImageSize(data)
                width = size.x
                height = size.y
            }
            handleMediaRowData(data, dateTaken, width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e(
                TAG,
                "handleMediaContentChange",
                e
            )
        } finally {
            // Runs on every path, including the early returns above, so the cursor is closed once
            // handling ends.
            cursor?.let {
                if(!cursor.isClosed){
                    cursor.close()
                }
            }
        }
    }

    /**
     * With inJustDecodeBounds no pixels are allocated; if the file cannot be decoded, the returned
     * Point holds whatever outWidth and outHeight still contain.
     */
    private fun getImageSize(imagePath: String): Point {
        val options = BitmapFactory.Options()
        // 只解析图片边沿，获取宽高
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)
        return Point(options.outWidth, options.outHeight)
    }

    private fun handleMediaRowData(data: String, dateTaken: Long, width: Int, height: Int) {
        // The video check runs first, so a recording whose path also contains a keyword is posted
        // as false rather than tested as an image.
        if (checkVideoShot(data, dateTaken, width, height)) {
            // Skips the post when the current value already names this path; since postValue is
            // asynchronous, value reflects only posts that have already been delivered.
            if (screenShotPath.value == null || screenShotPath.value?.second != data) {//avoid callback twice
                screenShotPath.postValue(Pair(false, data))
            }
        } else if (checkScreenShot(data, dateTaken, width, height)) {
            LogUtils.d(
                TAG,
                "ScreenShot: path = $data; size = $width * $height; date = $dateTaken"
            )
            if (screenShotPath.value == null || screenShotPath.value?.second != data) {//avoid callback twice
                screenShotPath.postValue(Pair(true,data))
            }

        } else {
            LogUtils.w(
                TAG,
                "Media content changed, but not screenshot: path = $data; size = $width * $height; date = $dateTaken"
            )
        }
    }

    /**
     * 判断指定的数据行是否是截屏动作保存的数据
     * date= after registered picture observer
     */
    private fun checkScreenShot(
        data: String,
        dateTaken: Long,
        width: Int,
        height: Int
    ): Boolean {
        // Keeps only rows taken after listening began and within the last 10 seconds, e.g. with a
        // start time of 1000, now at 15000 and DATE_TAKEN 4000, the age is 11000 and the row is
        // rejected.
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > 10000) {
            return false
        }
        // With a 1080 x 2400 screen, a 2400 x 1080 image passes as a rotated screenshot through
        // return@let, while a 1440 x 3000 image is rejected.
        sScreenRealSize?.let {
            // 获取到了实际的屏幕大小时，进行严格的尺寸匹配（允许横竖屏互换）
            if (width > it.x || height > it.y) {
                if (height <= it.x && width <= it.y) {
                    return@let
                }
                return false
            }
        }
        // 通过路径匹配
        if (TextUtils.isEmpty(data)) {
            return false
        }
        val path = data.lowercase(Locale.getDefault())
        for (keyWork in KEYWORDS) {
            if (path.contains(keyWork)) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike checkScreenShot, there is no 10-second window and no size test; the extension strings
     * may appear anywhere in the lower-cased path.
     */
    private fun checkVideoShot(data: String, dateTaken: Long, width: Int, height: Int): Boolean {
        if (dateTaken < mStartListenTime) {
            return false
        }
        if (TextUtils.isEmpty(data)) {
            return false
        }
        val path = data.lowercase(Locale.getDefault())
        return (path.contains("mp4") || path.contains("3gp") || path.contains("mov")) && KEYWORDS.any {
            path.contains(it)
        }
    }

    /**
     * Lets the manager be added as an observer to any Lifecycle, which then drives listening.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                startListen()
            }
            Lifecycle.Event.ON_STOP -> {
                stopListen()
            }
            Lifecycle.Event.ON_DESTROY -> {
                // quitSafely lets already queued messages run and then stops the thread; nothing
                // in this class starts a new thread, so a later ON_START registers observers whose
                // handler no longer runs.
                mUiHandler.looper.quitSafely()
            }

            else -> {}
        }
    }

    /**
     * 获取屏幕实际尺寸
     *
     * @return {@link Point} 屏幕实际尺寸
     */
    private fun getRealScreenSize(): Point? {
        // If the window lookup throws, the Point created below is returned with its default
        // coordinates, not null.
        var screenSize: Point? = null
        try {
            screenSize = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                .getRealSize(screenSize)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return screenSize
    }
}
