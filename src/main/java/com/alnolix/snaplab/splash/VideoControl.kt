/*
 * Holds the banner's video players by page position and plays at most one of them at a time.
 * setVideo sets up each player muted, showing its first cover, and stores it in the map. playVideo
 * waits briefly, pauses the player at currentPlayPosition, then starts the player at the requested
 * position. The host lifecycle pauses and resumes that player, and on destroy it detaches
 * callbacks, empties the map and cancels the coroutine scope.
 */
package com.alnolix.snaplab.splash

import android.util.SparseArray
import androidx.core.util.valueIterator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lib.common.utils.LogUtils
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoControl : LifecycleEventObserver {
    private val mainScope = MainScope()
    /**
     * Keyed by page position, so a second setVideo at the same position replaces the earlier
     * player.
     */
    private val spareArray = SparseArray<GSYBaseVideoPlayer>()
    /**
     * -1 means nothing is playing; stopPlaying and the lifecycle handlers look the player up by
     * this key.
     */
    private var currentPlayPosition = -1

    /**
     * Latest pending play request; each playVideo call cancels the previous one before launching
     * its own.
     */
    var playJob: Job? = null

    fun setVideo(data: VideoItem, player: GSYBaseVideoPlayer, position: Int) {
        // The player must be a BannerVideoView, or this cast throws ClassCastException.
        val view = player as BannerVideoView
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setUrl(data.videoUri.toString())
            .setVideoTitle("title")
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(true)
            .setLooping(true)
            .setMapHeadData(HashMap())
            .setShowFullAnimation(false)
            .setBottomProgressBarDrawable(null)
            .setBottomShowProgressBarDrawable(null, null)
            .setPlayPosition(position)
            .setStartAfterPrepared(true)
            .build(player)

        view.data = data
        view.showFirstCover()
        (view.gsyVideoManager as GSYVideoBaseManager).setNeedMute(true)
        spareArray.put(position, player)
    }

    fun playVideo(position: Int, onVideoLoaded: (() -> Unit)? = null) {
        playJob?.let {
            if (!it.isCancelled && !it.isCompleted) {
                it.cancel()
            }
        }
        // The 200 ms delay debounces page changes: swiping 0 to 1 to 2 within that time starts
        // only position 2, because the earlier jobs are cancelled while waiting.
        playJob = mainScope.launch {
            delay(200)
            try {
                // Pause the previous video before starting the new one, so two players never run
                // together.
                stopPlaying()
                spareArray.get(position)?.let { player ->
                    (player as? BannerVideoView)?.showFirstCover()
                    player.setVideoAllCallBack(object : GSYSampleCallBack() {
                        override fun onPrepared(url: String?, vararg objects: Any?) {
                            super.onPrepared(url, *objects)
                            val width = player.currentVideoWidth
                            val height = player.currentVideoHeight
                            // Scale the view height so the video keeps its aspect ratio
                            if (width > 0 && height > 0) {
                                // Height follows the view width: a 1080 px wide view with a
                                // 1920x1080 video gets 1080 / 1920 * 1080 = 607.5, stored as 607.
                                val ratio = player.width / width.toFloat() * height.toFloat()
                                player.layoutParams = player.layoutParams.apply {
                                    this.height = ratio.toInt()
                                }
                            }
                            onVideoLoaded?.invoke()
                        }
                    })
                    player.startPlayLogic()
                    // Set only after a player was found; if none exists, currentPlayPosition stays
                    // -1 because stopPlaying already reset it.
                    currentPlayPosition = position
                } ?: return@launch
            } catch (e: Exception) {
                LogUtils.e("VideoControl", "播放报错", e)
            }
        }
    }

    fun stopPlaying() {
        if (currentPlayPosition == -1) return
        spareArray.get(currentPlayPosition)?.onVideoPause()
        currentPlayPosition = -1
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                spareArray.get(currentPlayPosition)?.onVideoResume(false)
            }

            Lifecycle.Event.ON_PAUSE -> {
                spareArray.get(currentPlayPosition)?.onVideoPause()
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Once the scope is cancelled, later playVideo calls start no playback.
                spareArray.valueIterator().forEach {
                    it.setVideoAllCallBack(null)
                }
                spareArray.clear()
                mainScope.cancel()
            }

            else -> {

            }
        }
    }
}
