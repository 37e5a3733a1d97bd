/*
 * Shows one piece of media in a single frame, as a still image, a Lottie animation or a looping
 * muted video, with the image as the fallback. bindData picks the mode from the video URL: a
 * ".json" URL loads Lottie, any other non-empty URL builds the player, and an empty one loads the
 * image. setMode keeps one child visible at a time. Glide, Lottie and player callbacks all report
 * to one VideoImageListener and fall back to the image on failure. Play and pause follow on-screen
 * visibility, and the hosting activity's ON_DESTROY triggers release.
 */
package com.alnolix.snaplab.main.video

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.alnolix.snaplab.R
import com.alnolix.snaplab.effect.video.GSYVideoGLViewListenerRender
import com.alnolix.snaplab.ext.VisibilityExt
import com.alnolix.snaplab.splash.VideoItem
import com.lib.common.utils.LogUtils
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONException

/**
 * Observes the hosting activity's lifecycle, registered in initView, so that teardown happens on
 * ON_DESTROY without the owner calling release.
 */
class VideoImageView : FrameLayout, LifecycleEventObserver {

    companion object {
        const val TAG = "VideoImageView"

        /**
         * The mode decides which child setMode shows and how onVisibilityChange reacts; only these
         * three values are handled.
         */
        const val MODE_IMAGE = 0
        const val MODE_LOTTIE = 1
        const val MODE_VIDEO = 2

        /**
         * When false, every log line guarded by DEBUG is skipped; unguarded error logs still run.
         */
        internal const val DEBUG = false

        /**
         * Lives in the companion, so every VideoImageView shares one main-thread scope, created on
         * first video bind.
         */
        private val mainScope: CoroutineScope by lazy {
            MainScope()
        }
    }

    private lateinit var lottieAnimationView: LottieAnimationView
    private lateinit var videoView: MultiPlayVideo
    private lateinit var ivImage: ImageView
    private var listener: VideoImageListener? = null
    private var mode: Int = MODE_IMAGE
    private var videoUrl: String? = null
    private var imageUrl: String? = null
    private var position: Int = 0
    /**
     * Used as placeholder, fallback and error drawable for Glide, and by bindLottieData only when
     * greater than zero.
     */
    private var placeholderResId = -1
    /**
     * When false, onVisibilityChange leaves video playback alone and only Lottie follows
     * visibility.
     */
    private var needPause = true
    /**
     * bindData does not reset this, so the budget of three retries in onPlayError counts errors
     * over the view's whole lifetime.
     */
    private var tryNum = 0 // 失败重试次数
    /**
     * Set by either video bind and read by release, so the player is only released once it has
     * been built.
     */
    private var videoBuilt = false

    /**
     * Returning false from both callbacks lets Glide go on to imageTarget, which draws the
     * placeholder or resource. Success is therefore reported by the target, and only failure is
     * reported here as (false, -1, -1).
     */
    private val imageRequestListener: RequestListener<Drawable> by lazy {
        object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                try {
                    listener?.onLoadComplete(false, -1, -1)
                } catch (e1: Exception) {
                    LogUtils.e(TAG, "onLoadFailed", e1)
                }
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {

                return false
            }
        }
    }

    /**
     * A CustomTarget built with no size loads at original size, so the intrinsic width and height
     * passed to onLoadComplete are the source image's, not the view's.
     */
    private val imageTarget: Target<Drawable> by lazy {
        object : CustomTarget<Drawable>() {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                ivImage.setImageDrawable(placeholder)

            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                ivImage.setImageDrawable(errorDrawable)

            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                LogUtils.d(TAG, "onResourceReady imageUrl = $imageUrl")
                ivImage.setImageDrawable(resource)
                try {
                    listener?.onLoadComplete(true, resource.intrinsicWidth, resource.intrinsicHeight)
                } catch (e: Exception) {
                    LogUtils.e(TAG, "onResourceReady", e)
                }
            }

            /**
             * Left empty, so a cleared request keeps whatever drawable ivImage already shows.
             */
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
    }


    /**
     * The shared fallback for empty video URLs, Lottie failures, play errors and coroutine
     * exceptions. It switches to image mode and loads imageUrl. A null imageUrl makes Glide show
     * the fallback drawable. Exceptions from Glide.with are swallowed so a fallback cannot crash
     * the caller.
     */
    private val fallBackJob = {
        if (DEBUG) {
            LogUtils.d(TAG, "bind image $imageUrl")
        }
        setMode(MODE_IMAGE)
        try {
            Glide.with(ivImage).asDrawable().fitCenter()
                .placeholder(placeholderResId)
                .fallback(placeholderResId)
                .error(placeholderResId)
                .load(imageUrl)
                .listener(imageRequestListener)
                .into(imageTarget)
        } catch (e: Exception) {
        }
    }


    /**
     * Called from both the frame's click and the player's blank-area click, with exceptions caught
     * and logged at each call site.
     */
    interface VideoImageListener {
        @Throws(JSONException::class)
        fun onClick()

        /**
         * Width and height are the loaded media's own size: image intrinsic size, Lottie
         * composition bounds or video frame size. A failed image load reports -1, -1.
         */
        fun onLoadComplete(success: Boolean, width: Int, height: Int)
    }

    /**
     * A null composition reports nothing; Lottie failures go through the failure listener set in
     * initView instead.
     */
    private val lottieOnCompositionLoadedListener: LottieOnCompositionLoadedListener by lazy {
        LottieOnCompositionLoadedListener {
            if (it != null) {
                try {
                    listener?.onLoadComplete(true, it.bounds.width(), it.bounds.height())
                } catch (e: Exception) {
                    LogUtils.e(TAG, "onCompositionLoaded", e)
                }
            }
        }
    }

    /**
     * One builder per view, reused by every video bind. setUrl and setPlayPosition change it
     * before each build, so any setting not overwritten carries over from the previous bind. The
     * play tag is fixed when the builder is first used.
     */
    private val videoOptionBuilder: GSYVideoOptionBuilder by lazy {
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setVideoTitle("title")
            .setCacheWithPlay(true)
            .setRotateViewAuto(false)
            .setLockLand(true)
            .setLooping(true)
            .setMapHeadData(HashMap())
            .setShowFullAnimation(false)
            .setBottomProgressBarDrawable(null)
            .setBottomShowProgressBarDrawable(null, null)
            .setStartAfterPrepared(true)
            .setPlayTag("tag_" + System.currentTimeMillis())
            .setSetUpLazy(true)
    }

    /**
     * All four constructors delegate to initView. Property initializers, including
     * sScaleTypeArray, run before that body.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs)
    }

    /**
     * Inflation and the findViewById calls must come first, because the lateinit child views are
     * used by every later method.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.layout_video_image, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.VideoImageView)
        // Reads the first attribute of the VideoImageView styleable, defaulting to -1 when it is
        // absent.
        val imageScaleType = array.getInt(0, -1)
        array.recycle()

        videoView = findViewById(R.id.gsy_video_player)
        lottieAnimationView = findViewById(R.id.lottie_anim_view)
        ivImage = findViewById(R.id.iv_image)

        // Only values 1 to 7 are mapped into sScaleTypeArray, for example 6 gives CENTER_CROP on
        // both the image and the Lottie view. Otherwise both keep their layout scale types.
        if (imageScaleType > 0) {
            ivImage.scaleType = sScaleTypeArray[imageScaleType]
            lottieAnimationView.scaleType = sScaleTypeArray[imageScaleType]
        }

        setOnClickListener {
            try {
                listener?.onClick()
            } catch (e: Exception) {
                LogUtils.e(TAG, "onClick", e)
            }
        }

        // Any Lottie load failure, such as a bad URL or malformed JSON, switches to the image.
        lottieAnimationView.setFailureListener { throwable ->
            if (DEBUG) {
                LogUtils.e(TAG, "bind lottie $videoUrl failed, fallback")
            }
            fallBackJob()
        }

        videoView.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                if (DEBUG) {
                    LogUtils.d(TAG, "视频准备成功 url = $videoUrl")
                }
                try {
                    // Visibility tracking for video starts only once the player is prepared, so
                    // pause and resume never run before the first frame.
                    VisibilityExt.onVisibilityChange(this@VideoImageView, listOf(), true) { rect, visible ->
                        onVisibilityChange(visible)
                    }

                    listener?.onLoadComplete(true, videoView.currentVideoWidth, videoView.currentVideoHeight)
                } catch (e: Exception) {
                    LogUtils.e(TAG, "onPrepared", e)
                }
            }

            // Shows the image first, then rebuilds the player if both URLs are known and fewer
            // than three retries were made, which switches the mode back to video. Errors one to
            // three each trigger a rebuild; from the fourth on the image stays. tryNum grows even
            // when no retry happens.
            override fun onPlayError(url: String?, vararg objects: Any?) {
                super.onPlayError(url, *objects)
                LogUtils.e(TAG, "onPlayError url = $url")
                fallBackJob()

                try {
                    if (videoUrl != null && imageUrl != null && tryNum < 3) {
                        LogUtils.e(TAG, "onPlayError RetryNum= $tryNum url = $url")
                        bindVideoData(position, videoUrl!!, imageUrl!!)
                    }
                    tryNum++
                } catch (_: Throwable) {
                }
            }

            override fun onClickBlank(url: String?, vararg objects: Any?) {
                super.onClickBlank(url, *objects)
                try {
                    listener?.onClick()
                } catch (e: Exception) {
                    LogUtils.e(TAG, "onClickBlank", e)
                }
            }
        })

        // If no ComponentActivity is found in the context chain, nothing observes the lifecycle
        // and the owner must call release itself.
        findActivity(context)?.lifecycle?.addObserver(this)
    }

    /**
     * Unwraps ContextWrapper layers, for example a themed wrapper, until it reaches a
     * ComponentActivity; other contexts give null.
     */
    private fun findActivity(context: Context): ComponentActivity? {
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is ComponentActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    /**
     * Indexed by the styleable value read in initView; the order follows the android:scaleType
     * enum values 0 to 7.
     */
    private val sScaleTypeArray = arrayOf(
        ImageView.ScaleType.MATRIX,
        ImageView.ScaleType.FIT_XY,
        ImageView.ScaleType.FIT_START,
        ImageView.ScaleType.FIT_CENTER,
        ImageView.ScaleType.FIT_END,
        ImageView.ScaleType.CENTER,
        ImageView.ScaleType.CENTER_CROP,
        ImageView.ScaleType.CENTER_INSIDE
    )

    /**
     * The video, Lottie and image children are shown exclusively. Values other than the three
     * modes only update the field.
     */
    private fun setMode(mode: Int) {
        this.mode = mode

        when (mode) {
            MODE_IMAGE -> {
                videoView.visibility = GONE
                lottieAnimationView.visibility = GONE
                ivImage.visibility = VISIBLE
            }

            MODE_LOTTIE -> {
                videoView.visibility = GONE
                lottieAnimationView.visibility = VISIBLE
                ivImage.visibility = GONE
            }

            MODE_VIDEO -> {
                videoView.visibility = VISIBLE
                lottieAnimationView.visibility = GONE
                ivImage.visibility = GONE
            }
        }
    }

    /**
     * Passes -1 as placeholder, which no Lottie placeholder uses and which reaches Glide
     * unchanged.
     */
    fun bindData(imageUrl: String? = null, videoUrl: String, cacheKey: String, listener: VideoImageListener? = null) {
        bindData(-1, imageUrl, videoUrl, cacheKey, listener)
    }

    /**
     * Passes -1000 as position to the full overload.
     */
    fun bindData(placeholderResId: Int, imageUrl: String? = null, videoUrl: String, cacheKey: String, listener: VideoImageListener? = null) {
        bindData(-1000, placeholderResId, imageUrl, videoUrl, cacheKey, listener)
    }

    /**
     * All fields are stored before branching because fallBackJob, onPlayError and
     * onVisibilityChange read them later. For example "anim.json" goes to Lottie, "clip.mp4" to
     * the player and "" straight to the image.
     */
    fun bindData(position: Int, placeholderResId: Int, imageUrl: String? = null, videoUrl: String, cacheKey: String, listener: VideoImageListener? = null, pause: Boolean = true) {
        this.position = position
        this.listener = listener
        this.imageUrl = imageUrl
        this.videoUrl = videoUrl
        this.needPause = pause
        this.placeholderResId = placeholderResId

        if (videoUrl.isNotEmpty()) {
            if (videoUrl.endsWith(".json")) {
                bindLottieData(videoUrl, cacheKey, placeholderResId)
            } else {
                bindVideoData(position, videoUrl, imageUrl)
            }
        } else {
            fallBackJob()
        }
    }

    /**
     * The placeholder resource, when set, shows until the composition from the URL replaces it.
     * Visibility tracking starts at once, unlike video.
     */
    private fun bindLottieData(url: String, cacheKey: String, placeholderResId: Int) {
        if (DEBUG) {
            LogUtils.d(TAG, "bind lottie $url")
        }
        setMode(MODE_LOTTIE)
        if (placeholderResId > 0) {
            try {
                lottieAnimationView.setImageResource(placeholderResId)
            } catch (e: Exception) {
            }
        }
        lottieAnimationView.setAnimationFromUrl(url, cacheKey)
        lottieAnimationView.addLottieOnCompositionLoadedListener(lottieOnCompositionLoadedListener)
        VisibilityExt.onVisibilityChange(this, listOf(), true) { _, visible ->
            onVisibilityChange(visible)
        }
    }

    /**
     * Public entry that installs a GL renderer with the given listener. It does not set a play
     * position, so the builder keeps the last one. It shows the cover from the stored imageUrl and
     * starts playback without checking visibility.
     */
    fun bindVideoData(videourl: String, addWaterMark: Boolean, listener: GSYVideoGLViewListenerRender.GSYVideoGLViewListener? = null) {
        if (DEBUG) {
            LogUtils.d(TAG, "bind video $videourl")
        }
        setMode(MODE_VIDEO)

        val uri = Uri.parse(videourl)
        val videoItem = VideoItem(uri)
        videoView.setCustomGLRenderer(GSYVideoGLViewListenerRender(listener))
        videoOptionBuilder.setUrl(videoItem.videoUri.toString())
        videoOptionBuilder.build(videoView)
        videoBuilt = true
        (videoView.gsyVideoManager as GSYVideoBaseManager).setNeedMute(true)
        videoView.data = videoItem
        // Cover and start run in a later main-thread dispatch; an exception there falls back to
        // the image.
        mainScope.launch {
            try {
                videoView.showFirstCover(imageUrl)
                videoView.startPlayLogic()
            } catch (e: Exception) {
                LogUtils.e(TAG, "播放报错", e)
                fallBackJob()
            }
        }
    }

    /**
     * The position goes to setPlayPosition, and is -1000 when it comes through the shorter
     * overload. With no imageUrl the cover is hidden rather than shown.
     */
    private fun bindVideoData(position: Int, videourl: String, imageUrl: String? = null) {
        if (DEBUG) {
            LogUtils.d(TAG, "bind video $videourl, position = $position")
        }
        setMode(MODE_VIDEO)

        val uri = Uri.parse(videourl)
        val videoItem = VideoItem(uri)
        videoOptionBuilder.setUrl(videoItem.videoUri.toString())
        videoOptionBuilder.setPlayPosition(position)
        videoOptionBuilder.build(videoView)
        videoBuilt = true
        (videoView.gsyVideoManager as GSYVideoBaseManager).setNeedMute(true)
        videoView.data = videoItem
        mainScope.launch {
            try {
                if (imageUrl != null) {
                    videoView.showFirstCover(imageUrl)
                } else {
                    videoView.hideCover()
                }
                // Starts only if the player is still visible, which it will not be if a fallback
                // switched to image mode before this coroutine ran.
                if (videoView.visibility == VISIBLE) {
                    Log.e("VideoImageView", videoItem.videoUri.toString())
                    videoView.startPlayLogic()
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "播放报错", e)
                fallBackJob()
            }
        }
    }

    /**
     * Lottie plays or pauses directly. Video resumes or pauses through the manager entry for the
     * player's key, and is skipped if needPause is false or no entry exists. Image mode ignores
     * visibility.
     */
    fun onVisibilityChange(visible: Boolean) {
        when (mode) {
            MODE_LOTTIE -> {
                if (visible) {
                    if (DEBUG) {
                        LogUtils.d(TAG, "继续播放lottie动画")
                    }
                    lottieAnimationView.playAnimation()
                } else {
                    if (DEBUG) {
                        LogUtils.d(TAG, "暂停播放lottie动画")
                    }
                    lottieAnimationView.pauseAnimation()
                }
            }

            MODE_VIDEO -> {
                if (needPause) {
                    if (visible) {
                        if (DEBUG) {
                            LogUtils.d(TAG, "继续播放 videoUrl = $videoUrl")
                        }
                        MultiPlayVideoManager.instance()[videoView.getKey()]?.onResume(videoView.getKey(), true)
                    } else {
                        if (DEBUG) {
                            LogUtils.d(TAG, "暂停播放 videoUrl = $videoUrl")
                        }
                        MultiPlayVideoManager.instance()[videoView.getKey()]?.onPause(videoView.getKey())
                    }
                }
            }
        }
    }

    fun release() {
        // Cleared first so callbacks still in flight no longer reach the owner.
        listener = null
        // The player is released whenever one was built for this view, even if the view later
        // fell back to the image.
        if (videoBuilt) {
            videoView.release()
        }
        // Removes only listeners; the composition and any running animation are left as they are.
        lottieAnimationView.removeAllAnimatorListeners()
        lottieAnimationView.removeAllUpdateListeners()
        lottieAnimationView.removeAllLottieOnCompositionLoadedListener()
    }

    /**
     * Other lifecycle events are ignored, so pausing on ON_PAUSE is left to visibility tracking.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                release()
            }

            else -> {}
        }
    }

    /**
     * Delegates to the player, whatever the current mode.
     */
    fun hideBackground() {
        videoView.hideBackground()
    }

}
