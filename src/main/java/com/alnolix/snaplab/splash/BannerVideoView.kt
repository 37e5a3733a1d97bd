/*
 * Turns GSYVideoPlayer into a banner player without controls, laid out from banner_video_cover
 * with a cover ImageView above the video. The overridden UI-state, toggle and dialog hooks are all
 * empty, so playback shows no library controls or dialogs, and startPlayLogic only prepares the
 * video. The cover is hidden once reported progress exceeds zero. showFirstCover can put it back
 * from data. autoCompletionListener lets the owner react when playback ends.
 */
package com.alnolix.snaplab.splash

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.alnolix.snaplab.R
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

class BannerVideoView : GSYVideoPlayer {
    var data: VideoItem? = null

    var autoCompletionListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)


    /**
     * Skips any default start handling and only calls prepareVideo.
     */
    override fun startPlayLogic() {
        prepareVideo()
    }

    override fun setProgressAndTime(
        progress: Long,
        secProgress: Long,
        currentTime: Long,
        totalTime: Long,
        forceChange: Boolean
    ) {
        // super runs first so the library keeps its own progress state. The cover is then hidden
        // on the first update with progress above zero, and the visibility check keeps later
        // updates from hiding it again.
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        val cover = findViewById<ImageView>(R.id.video_cover)
        if (progress > 0 && cover.visibility == View.VISIBLE) {
            hideCover()
        }
    }

    override fun onAutoCompletion() {
        super.onAutoCompletion()
        // Runs after the library's own completion handling.
        autoCompletionListener?.invoke()
    }

    override fun getLayoutId(): Int {
        return R.layout.banner_video_cover
    }

    /**
     * Left empty so no library controls change with the playback state.
     */
    override fun changeUiToNormal() {
    }

    override fun changeUiToCompleteShow() {
    }

    override fun changeUiToError() {
    }

    override fun changeUiToPauseShow() {
    }

    override fun changeUiToPreparingShow() {
    }

    override fun hideAllWidget() {
    }

    override fun changeUiToPlayingShow() {
    }

    override fun changeUiToPlayingBufferingShow() {
    }

    override fun onClickUiToggle(e: MotionEvent?) {
    }

    override fun showWifiDialog() {
    }

    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Long,
        totalTime: String?,
        totalTimeDuration: Long
    ) {
    }

    override fun dismissProgressDialog() {
    }

    override fun showVolumeDialog(deltaY: Float, volumePercent: Int) {
    }

    override fun dismissVolumeDialog() {
    }

    override fun showBrightnessDialog(percent: Float) {
    }

    override fun dismissBrightnessDialog() {
    }

    fun hideCover() {
        val cover = findViewById<ImageView>(R.id.video_cover)
        // INVISIBLE keeps the space the cover takes in the layout, unlike GONE.
        cover.visibility = View.INVISIBLE
    }

    fun showFirstCover() {
        // firstCover is converted with toInt and used as a drawable resource id. If data or
        // firstCover is null, the cover is left untouched.
        data?.firstCover?.toInt()?.let { coverId ->
            val cover = findViewById<ImageView>(R.id.video_cover)
            cover.setImageResource(coverId)
            cover.visibility = View.VISIBLE
        }
    }
}
