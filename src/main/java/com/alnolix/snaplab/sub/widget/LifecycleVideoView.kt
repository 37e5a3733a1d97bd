/*
 * Plays a video, configuring its MediaPlayer from XML attributes when it is prepared, and follows
 * a Lifecycle once registered as an observer. Pause stores the playback position, resume seeks
 * back to it and starts, and destroy stops playback. The prepared handler reads isSubPage and
 * videoPosition, which callers set, to decide whether to rewind and whether to start.
 */
package com.alnolix.snaplab.sub.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.alnolix.snaplab.R
import com.lib.common.utils.LogUtils

class LifecycleVideoView : VideoView, LifecycleEventObserver {
    var isSubPage: Boolean = false
    var onPreparedCallback: MediaPlayer.OnPreparedListener? = null

    private var currentPlayingPosition = -1

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        val styleAttrs = context?.obtainStyledAttributes(attrs, R.styleable.LifecycleVideoView)

        // Missing attributes fall back to looping true and silent false.
        val looping = styleAttrs?.getBoolean(0, true) ?: true
        val silent = styleAttrs?.getBoolean(1, false) ?: false
        styleAttrs?.recycle()

        setOnErrorListener { mp, what, extra ->
            LogUtils.e(TAG, "onError what = $what, extra = $extra")
            // Returning true marks the error as handled, so VideoView does not show its own error
            // message to the user.
            true
        }
        setOnPreparedListener {
            it.isLooping = looping
            if (silent) {
                it.setVolume(0f, 0f)
            }
            // The callback runs before the rewind and start checks, so it can still change
            // isSubPage or videoPosition for this preparation.
            onPreparedCallback?.onPrepared(it)
            if (!isSubPage) {
                it.seekTo(0)
            }
            // Playback starts automatically only while videoPosition keeps its default of -1 or is
            // 0; any other value leaves the player prepared but not started.
            if (videoPosition == 0 || videoPosition == -1) {
                it.start()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }

    var videoPosition = -1
    fun onResume() {
        // currentPlayingPosition stays -1 until the first onPause, so the first resume starts
        // without seeking.
        if (this@LifecycleVideoView.currentPlayingPosition != -1) {
            seekTo(currentPlayingPosition)
        }
        start()
    }

    fun onPause() {
        // The position is read before pausing so that onResume can seek back to exactly this
        // point.
        currentPlayingPosition = currentPosition
        pause()
    }

    fun onDestroy() {
        stopPlayback()
    }

    companion object {
        private const val TAG = "LifecycleVideoView"
    }
}
