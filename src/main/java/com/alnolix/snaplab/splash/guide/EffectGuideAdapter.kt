/*
 * Binds each VideoItem to a ViewPager2 page that holds a LifecycleVideoView, and drives playback
 * from play(). A position-to-view map is filled during binding, so play() and lifecycle events can
 * reach the view at curPosition. When startSubStyle is "1", each page plays in two steps. The
 * first play() starts from 0, and a coroutine polls every 25 ms and pauses once the page's
 * pausePositionArray entry is passed (BEFORE_START, then BEFORE_END). The next play() on the same
 * page runs on (AFTER_START, then AFTER_END on completion). Each mode change is reported through
 * listener.onChange; with any other style, play() restarts the video, and it loops when the style
 * is "0".
 */
package com.alnolix.snaplab.splash.guide

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alnolix.snaplab.R
import com.alnolix.snaplab.splash.VideoItem
import com.alnolix.snaplab.sub.widget.LifecycleVideoView
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * pausePositionArray is indexed by adapter position and compared with the video's current position
 * in milliseconds; a negative entry pauses on the first poll.
 */
class EffectGuideAdapter(
    private val videoList: List<VideoItem>,
    // 暂停位置 idx-ms
    private val pausePositionArray: LongArray,
    private val startSubStyle: String
) : RecyclerView.Adapter<EffectGuideAdapter.ViewHolder>(),
    LifecycleEventObserver {

    companion object {
        private const val TAG = "EffectGuide"

        const val MODE_DEFAULT = "MODE_DEFAULT"
        const val MODE_BEFORE_START = "MODE_BEFORE_START"
        const val MODE_BEFORE_END = "MODE_BEFORE_END"
        const val MODE_AFTER_START = "MODE_AFTER_START"
        const val MODE_AFTER_END = "MODE_AFTER_END"
    }

    var listener: Listener? = null

    /**
     * Entries are added in onBindViewHolder and removed only in onDestroy, so a holder bound to
     * several positions is stored under each of them.
     */
    private val videoViewMap = ArrayMap<Int, LifecycleVideoView>(3)

    /**
     * Set only by play(); -1 means nothing has played, and a value of videoList.size or more
     * counts as past the last page in isFinishStep.
     */
    private var curPosition = -1
    /**
     * The setter reports curPosition with the new mode, so play() updates curPosition before it
     * resets mode.
     */
    var mode: String = MODE_DEFAULT
        private set(value) {
            field = value
            listener?.onChange(curPosition, value)
        }
    private val mainScope = MainScope()
    private var pauseJob: Job? = null

    /**
     * Last height applied by a prepared callback; videoHeightChange fires only when a new height
     * differs from it.
     */
    var videoHeight = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_efect_guide, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // 设置视频路径
        holder.videoView.setVideoURI(videoList[position].videoUri)
        // 设置视频position
        holder.videoView.setVideoPosition(position)
        // Bound pages stay paused until play() starts the one at curPosition.
        holder.videoView.pause()

        holder.videoView.setOnCompletionListener {
            if (position == curPosition && mode == MODE_AFTER_START) {
                mode = MODE_AFTER_END
            }
        }
        // On error the URI is set again and the view paused; returning true reports the error as
        // handled.
        holder.videoView.setOnErrorListener { mp, what, extra ->
            holder.videoView.setVideoURI(videoList[position].videoUri)
            holder.videoView.pause()
            true
        }
        // 设置监听器
        holder.videoView.setOnPreparedCallback { mp ->
            mp.setLooping(startSubStyle == "0")
            // Portrait video keeps the view width, e.g. a 1080 px wide view with a 720x1280 video
            // gives 1080/720*1280 = 1920. Otherwise the view height is scaled by width/height,
            // e.g. 600 px with 1280x720 gives about 1066.7, truncated to 1066. Either result
            // becomes the layout height.
            val height = if (mp.videoWidth < mp.videoHeight) {
                holder.videoView.width.toFloat() / mp.videoWidth * mp.videoHeight
            } else {
                holder.videoView.height.toFloat() / mp.videoHeight * mp.videoWidth
            }
            val lp = holder.videoView.layoutParams
            lp.height = height.toInt()
            holder.videoView.layoutParams = lp
            listener?.onPrepare(position = position)
            if (lp.height != videoHeight) {
                videoHeight = lp.height
                listener?.videoHeightChange(videoHeight)
            }
        }

        // 加入管理
        videoViewMap[position] = holder.videoView
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    /**
     * Switching pages pauses the old page, jumps without animation and resets mode; repeating the
     * same position continues the current page's step.
     */
    fun play(viewPager2: ViewPager2, position: Int) {
        if (position != curPosition) {
            videoViewMap[curPosition]?.pause()
            viewPager2.setCurrentItem(position, false)
            curPosition = position
            mode = MODE_DEFAULT
        }
        // If the page is not bound yet, mode stays MODE_DEFAULT, so a later call repeats the first
        // step.
        val videoView = videoViewMap[position] ?: return
        if (startSubStyle == "1") {
            if (mode == MODE_DEFAULT) {
                videoView.seekTo(0)
            }
            videoView.start()

            // Cancelling here lets a second call during MODE_BEFORE_START play past the pause
            // point.
            pauseJob?.cancel()
            when (mode) {
                MODE_DEFAULT -> {
                    mode = MODE_BEFORE_START
                    // MainScope runs this on the main thread, so reading currentPosition and
                    // pausing happen on the UI thread.
                    pauseJob = mainScope.launch {
                        val pausePosition = pausePositionArray[position]
                        while (isActive) {
                            val currentPosition = videoView.currentPosition
                            // With pausePosition 3000, the video pauses at the first 25 ms poll
                            // reading above 3000.
                            if (pausePosition < 0 || currentPosition > pausePosition) {
                                mode = MODE_BEFORE_END
                                videoView.pause()
                                break
                            }
                            delay(25)
                        }
                    }
                }

                MODE_BEFORE_START,
                MODE_BEFORE_END -> {
                    mode = MODE_AFTER_START
                }
            }
        } else {
            videoView.seekTo(0)
            videoView.start()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the view at curPosition gets resume and pause; other bound views are reached only
        // through onDestroy.
        val videoView = videoViewMap[curPosition]
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                videoView?.onResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                videoView?.onPause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                onDestroy()
            }

            else -> {}
        }
    }
    fun onDestroy() {
        pauseJob?.cancel()
        // Any exception ends the loop and is ignored, and the map is cleared either way.
        try {
            videoViewMap.forEach {
                it.value.onDestroy()
            }
        } catch (e: Exception) {
        }
        videoViewMap.clear()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoView = itemView.findViewById<LifecycleVideoView>(R.id.effect_guide_video)!!
    }

    fun isFinishStep(): Boolean {
        // With style "1", finishing also needs an after mode; otherwise, moving past the last
        // index is enough.
        return if(startSubStyle != "1"){
            curPosition >= videoList.size
        }else {
            curPosition >= videoList.size && isAfterMode()
        }
    }

    fun isBeforeMode(): Boolean {
        return mode == MODE_BEFORE_START || mode == MODE_BEFORE_END
    }

    fun isAfterMode(): Boolean {
        return mode == MODE_AFTER_START || mode == MODE_AFTER_END
    }

    interface Listener {
        fun onChange(position: Int, mode: String)
        fun onPrepare(position: Int)
        fun videoHeightChange(height: Int)
    }
}
