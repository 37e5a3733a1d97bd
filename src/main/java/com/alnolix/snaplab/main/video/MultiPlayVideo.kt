/*
 * Wraps a list-style video player so that several instances can each play through their own
 * manager, picked by a key built from play position and tag. The layout supplies a cover image,
 * and the library's fullscreen and small-window copies are given a cover or lose the start button.
 * A cover comes from an explicit URL or else from the item's video URI. A shared Glide listener
 * resizes the cover view to the loaded image.
 */
package com.alnolix.snaplab.main.video

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alnolix.snaplab.R
import com.alnolix.snaplab.splash.VideoItem
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge

class MultiPlayVideo : StandardGSYVideoPlayer {

    companion object{
        private const val TAG = "MultiPlayVideo"
    }

    lateinit var ivCover: ImageView
    var data: VideoItem? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, fullFlag: Boolean?) : super(context, fullFlag)

    override fun init(context: Context) {
        super.init(context)

        ivCover = findViewById(R.id.video_cover)

        // keep the thumbnail visible while the player is idle or in error
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7)) {
            mThumbImageViewLayout.visibility = View.VISIBLE
        }

        // audio focus changes are ignored
        onAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener {
        }
    }

    /**
     * Context is attached on every call, before the keyed manager is returned.
     */
    override fun getGSYVideoManager(): GSYVideoViewBridge {
        MultiPlayVideoManager.getCustomManager(getKey()).initContext(context.applicationContext)
        return MultiPlayVideoManager.getCustomManager(getKey())
    }

    /**
     * Releases only the manager under this player's key, so players with other keys keep their
     * playback.
     */
    override fun releaseVideos() {
        MultiPlayVideoManager.releaseAllVideos(getKey())
    }

    fun hideCover() {
        ivCover.visibility = View.INVISIBLE
    }

    /**
     * An explicit non-empty URL wins, and the return skips the fallback. A null or empty URL, or
     * an exception while starting that load, falls back to data.videoUri. With neither one, the
     * cover's visibility is left as it was.
     */
    fun showFirstCover(imageurl:String? =null) {
        try {
            imageurl?.let {
                if (it.isNotEmpty()) {
                    Glide.with(ivCover).load(imageurl).listener(imageRequestListener)
                        .into(ivCover)
                    ivCover.visibility = View.VISIBLE
                    return
                }
            }
        } catch (e: Exception) {
        }
        data?.videoUri?.let {
            try {
                Glide.with(ivCover).load(it).listener(imageRequestListener).into(ivCover)
            } catch (e: Exception) {
            }
            ivCover.visibility = View.VISIBLE
        }
    }

    override fun startWindowFullscreen(
        context: Context,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        // The fullscreen player is a separate instance. Calling without a URL means only that
        // copy's own data can supply its cover.
        val multiPlayVideo = super.startWindowFullscreen(context, actionBar, statusBar) as MultiPlayVideo
        multiPlayVideo.showFirstCover()
        return multiPlayVideo
    }

    override fun showSmallVideo(
        size: Point,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer {
        val video = super.showSmallVideo(size, actionBar, statusBar) as MultiPlayVideo
        // The small-window copy shows no start button, and its reference is cleared as well.
        video.mStartButton.visibility = View.GONE
        video.mStartButton = null
        return video
    }

    /**
     * 多窗口情况下的key
     */
    fun getKey(): String {
        // -22 is treated as "position never set". The key is still built and returned, so unset
        // players can end up sharing a key.
        if (mPlayPosition == -22) {
            Debuger.printfError(javaClass.simpleName + " used getKey() ******* PlayPosition never set. ********")
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(javaClass.simpleName + " used getKey() ******* PlayTag never set. ********")
        }
        // For example, position 3 with tag "feed" gives "MultiPlayVideo3feed".
        return TAG + mPlayPosition + mPlayTag
    }

    fun hideBackground(){
        findViewById<View> (R.id.multi_video_ly).setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Built once on first use and reused for every cover load.
     */
    private val imageRequestListener: RequestListener<Drawable> by lazy {
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide carry on with its normal failure handling.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                resource?.let {
                    val layoutParams = ivCover.layoutParams
                    // Sizes the view to the image in pixels, so a 640x360 image gives a 640x360
                    // cover.
                    layoutParams.width = it.intrinsicWidth
                    layoutParams.height = it.intrinsicHeight
                    ivCover.layoutParams = layoutParams
                }
                // Returning false lets Glide still put the drawable into ivCover.
                return false
            }
        }
    }

    override fun getLayoutId(): Int {
        // This layout must contain video_cover and multi_video_ly, because init and hideBackground
        // look them up by id.
        return R.layout.layout_multi_video
    }
}
