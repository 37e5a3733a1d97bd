/*
 * Lets the user pick a clip of at most 15 seconds from a local video by dragging two handles over
 * a scrolling thumbnail strip, plays that window in a loop, then trims it with FFmpeg and hands
 * the output file to EffectActivity. onViewCreated checks the arguments and then runs initView,
 * initData and initListener in that order. initData posts initThumbs until the strip has been laid
 * out; initThumbs reads metadata, extracts frames on an IO coroutine, and only then starts the
 * playback loop in run. The scroll and handle listeners turn pixel positions into mStartTime and
 * mEndTime in milliseconds, which run, cropVideo and the preview all read. The Next button calls
 * cropVideo, which calls exec; for portrait sources, exec's success handler runs translateVideo as
 * a second pass before the result is delivered.
 */
package com.alnolix.snaplab.effect.video

import Jni.FFmpegCmd

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import by.kirich1409.viewbindingdelegate.viewBinding

import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.databinding.FragmentVideoCropBinding
import com.alnolix.snaplab.effect.EffectActivity
import com.alnolix.snaplab.effect.result.EffectViewModel
import com.alnolix.snaplab.effect.widget.TitleBar

import faceapp.snaplab.magikoly.ai.android.R

import ffmpeg.CommandList
import ffmpeg.FFmpegListener
import ffmpeg.FFmpegListenerAdapter

import java.io.File

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.lib.common.statistic.TAStatisticMgr
import n.s.a.devinfo.DisplayUtils
import com.lib.common.utils.LogUtils

import org.json.JSONObject

import app.media.MediaPaths

class VideoCropFragment : Fragment(R.layout.fragment_video_crop) {

    private var mContext: Context? = null

    lateinit var mInputVideoPath: String
    private var mOutVideoPath: String? = null
    var mSavevideotemp: String? = null

    var mLinearLayoutManager: LinearLayoutManager? = null

    var mAsyncTask: AsyncTask<Void, Void, Boolean>? = null

    // 视频原有方向
    private var rotate: Int = 0
    // 本地视频是否是竖屏拍摄
    private var isLocalPortrait: Boolean = false // 是否需要移动 translate，即是否竖屏
    // 是否点击旋转按钮旋转
    private var isClickRotate: Boolean = false

    /**
     * Number of seconds that the pixel width mTimeWith stands for: the whole duration for videos
     * under about 30 s, otherwise fixed at 30. It is forced to at least 1 so the divisions by it
     * cannot be by zero.
     */
    var mWithTime = 0
    /**
     * Pixel width available to the selection handles: the thumbnail view width minus both margins
     * and both handle widths. Pixel spans are converted to seconds with mWithTime / mTimeWith.
     */
    var mTimeWith = 0

    var mHorizontalScrollOffset = 0
    var mTotalWidth = 0
    var mRecyclerWidth = 0

    /**
     * mStartTime and mEndTime are positions in milliseconds. mEndTime is kept at or below
     * mVideoDuration - 100 after each listener update.
     */
    var mStartTime = 0f
    var mEndTime = 0f

    var mVideoDuration = 0
    var mVideoWidth = 0
    var mVideoHeight = 0
    var mVideoRotation: String? = null

    var mRecyclerItemWidth = 0f

    /**
     * Directory that cropVideo creates if it is missing. The trimmed files themselves are written
     * directly into the camera directory named by ISSAVEVIDEOTEMPEXIST.
     */
    val VIDEOTEMP = MediaPaths.cameraDirPath + File.separator + "videotemp/"
    val ISSAVEVIDEOTEMPEXIST = MediaPaths.cameraDirPath + File.separator

    private val binding by viewBinding(FragmentVideoCropBinding::bind)

    var mThumbAdapter = ThumbAdapter()

    /**
     * Length of the selected window in whole seconds. initThumbs keeps it between 1 and
     * VIDEO_SELECT_TIME, and onSelectChanged caps it at VIDEO_SELECT_TIME.
     */
    var mThumbSelTime = VIDEO_SELECT_TIME

    private lateinit var viewModel : EffectViewModel

    private fun initData() {
        arguments?.getString("key_image_path").apply {
            mInputVideoPath = this.toString()
        }
        // Posting delays initThumbs until the thumbnail view has been measured, because initThumbs
        // derives every pixel-to-time scale from its width.
        binding.videoCropThumbview.post { initThumbs() }


        binding.loadingView.visibility = View.VISIBLE


       // Playback starts here, but initThumbs is what starts it running after the thumbnails load,
       // and that also starts the run loop.
       binding.videoView.setVideoPosition(1)
        binding.videoView.setVideoPath(mInputVideoPath)
    }

    private fun initListener() {

        binding.titleBar.setListener(object : TitleBar.Listener {
            override fun onClickBack() {
                if (activity is EffectActivity) {
                    (activity as EffectActivity).toAlbumPage(true, true)
                }
            }
        })


        // Scrolling the strip moves the window without changing its length. Playback pauses while
        // the strip moves and resumes once scrolling is idle.
        binding.videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    binding.videoView.start()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mTotalWidth = binding.videoRecyclerView.computeHorizontalScrollRange();/*算出 RecyclerView 内部整体的宽度*/
                mHorizontalScrollOffset = binding.videoRecyclerView.computeHorizontalScrollOffset()/*算出 RecyclerView 内部左侧已经ScrollBy的距离*/
                // Maps the left handle's position in the whole scrollable strip to a time. For
                // example, leftInterval 40 plus offset 160 over a range of 2000 gives 0.1, so a
                // 60000 ms video starts at 6000 ms and, with 15 s selected, ends at 21000 ms.
                val startRatio = (binding.videoCropThumbview.leftInterval + mHorizontalScrollOffset) / mTotalWidth
                mStartTime = mVideoDuration * startRatio
                mEndTime = (mStartTime.toInt() + mThumbSelTime * 1000).toFloat()
                val visibleWidth = binding.videoRecyclerView.computeHorizontalScrollExtent()
                // When the strip is scrolled fully right and the right handle sits at the far end,
                // the window is anchored to the end of the video instead. With 60000 ms and 15 s
                // selected, this gives 45000 to 60000 ms.
                if (visibleWidth + mHorizontalScrollOffset == mTotalWidth && binding.videoCropThumbview.rightInterval == binding.videoCropThumbview.totalWidth) {
                    mEndTime = mVideoDuration.toFloat()
                    mStartTime = mEndTime - mThumbSelTime * 1000
                }


                if (mEndTime > mVideoDuration) {
                    mEndTime = mVideoDuration - 100f
                }

                // Only a real horizontal move seeks the preview and counts as a cut for the
                // analytics sent from the Next button. A callback with dx 0 only recomputes the
                // times.
                if (dx != 0) {
                    binding.videoView.pause()
                    binding.videoView.seekTo(mStartTime.toInt())
                    hasCut = true
                }
            }
        })


        // Handle callbacks. onTouchDown stops the run loop, and onScrollEnd clears hasTouchDown
        // and restarts the loop 50 ms later.
        binding.videoCropThumbview.setOnScrollBorderListener1(object : ThumbnailView.OnScrollBorderListener {
            override fun onScrollEnd() {
                hasTouchDown = false
                mHandler.postDelayed(run, 50)
                binding.videoView.start()
            }

            override fun onBorderScroll(toRight: Boolean) {
                if (toRight) {
                    // Scrolls one item past the last visible thumbnail, clamped to the last
                    // adapter index, so that dragging a handle against the right edge reveals more
                    // of the strip.
                    val position = mLinearLayoutManager!!.findLastVisibleItemPosition() + 1
                    binding.videoRecyclerView.smoothScrollToPosition(
                        if (position < binding.videoRecyclerView.adapter!!.itemCount - 1)
                            position else
                            binding.videoRecyclerView.adapter!!.itemCount - 1
                    )
                } else {
                    // Scrolls one item before the first visible thumbnail, clamped to index 0.
                    val firstItemPos = mLinearLayoutManager!!.findFirstVisibleItemPosition() - 1
                    binding.videoRecyclerView.smoothScrollToPosition(if (firstItemPos < 1) 0 else firstItemPos)
                }
            }

            override fun onScrollStopped() {
                binding.videoView.start()
                binding.videoThumbviewTime.visibility = View.VISIBLE
            }

            override fun onSelectChanged(left: Float, right: Float) {

                mTotalWidth = binding.videoRecyclerView.computeHorizontalScrollRange();/*算出 RecyclerView 内部整体的宽度 */

                val lRight = binding.videoCropThumbview.leftIntervalRight

                // Uses the right edge of the left handle, not its left edge as onScrolled does,
                // together with the last offset stored by onScrolled.
                val startRatio = (mHorizontalScrollOffset + lRight) / mTotalWidth

                mStartTime = mVideoDuration * startRatio


                val rleft = binding.videoCropThumbview.rightIntervalLeft
                // Converts the pixel gap between the handles into seconds. For example, 300 px
                // with mWithTime 30 and mTimeWith 600 gives 15 s; a result above VIDEO_SELECT_TIME
                // is cut back to it.
                mThumbSelTime = ((rleft - lRight) * mWithTime / mTimeWith).roundToInt()

                if (mThumbSelTime > VIDEO_SELECT_TIME) {
                    mThumbSelTime = VIDEO_SELECT_TIME
                }
                binding.videoCropThumbview.setSelectTime(mThumbSelTime)
                mEndTime = (mStartTime + mThumbSelTime * 1000)

                if (mEndTime > mVideoDuration) {
                    mEndTime = mVideoDuration - 100f
                }

                binding.videoView.pause()
                binding.videoView.seekTo(mStartTime.toInt())
                binding.videoThumbviewTime.visibility = View.GONE
                hasCut = true
            }

            override fun onTouchDown() {
                hasTouchDown = true
                mHandler.removeCallbacksAndMessages(null)
                binding.videoView.pause()
            }

            // Called while the playhead indicator is dragged. The offset is added to the
            // indicator's current translation and clamped between the two handles before being
            // turned into a seek time.
            override fun onMoveOffset(offset: Float) {
                var offsetX = offset

                offsetX += binding.videoThumbviewTime.translationX//原始的移动距离+到这sroll的距离即是真实距离

                if (offsetX < binding.videoCropThumbview.leftIntervalRight) {
                    offsetX = binding.videoCropThumbview.leftIntervalRight
                }
                if (offsetX > binding.videoCropThumbview.rightIntervalLeft) {
                    offsetX = binding.videoCropThumbview.rightIntervalLeft
                }
                mTotalWidth = binding.videoRecyclerView.computeHorizontalScrollRange();

                val startRatio = (mHorizontalScrollOffset + offsetX) / mTotalWidth

                val mTempStartTime = mVideoDuration * startRatio
                binding.videoView.seekTo(mTempStartTime.toInt())

                LogUtils.d("VideoCropFragment", "onMoveOffest------offect = $offset---time = $mTempStartTime --- scrollx= $offsetX")

                binding.videoThumbviewTime.translationX = offsetX

            }
        })


        // Playback loop that repeats every 50 ms on mHandler. It jumps back to mStartTime once
        // playback passes mEndTime, and it moves the time indicator to match the current position.
        run = Runnable {

            fun postDelay() {
                mHandler.postDelayed(run, 50)
            }
            var curDuration = binding.videoView.currentPosition.toFloat()
            try {
                // Once the fragment is detached, all pending posts are dropped and the loop is not
                // rescheduled.
                if (!isAdded) {
                    mHandler.removeCallbacksAndMessages(null)
                    return@Runnable
                }
                // Returning without calling postDelay ends the loop while a handle is held.
                // onScrollEnd is what posts it again.
                if (hasTouchDown) return@Runnable

                if (mEndTime > 0 && mEndTime < curDuration) {
                    LogUtils.d("VideoCropFragment", "seekTo=$mStartTime--------")
                    binding.videoView.seekTo(mStartTime.toInt())
                    binding.videoView.start()
                }
                // Rescheduling only happens on this path. An exception thrown before this point
                // leaves the loop stopped, although the indicator update below still runs once.
                postDelay()
            } catch (e: Throwable) {

            }



            val lRight = binding.videoCropThumbview.leftIntervalRight
            val rleft = binding.videoCropThumbview.rightIntervalLeft

            // Clamps the position into the window so the indicator never leaves the handles.
            if (curDuration < mStartTime) {
                curDuration = mStartTime
            }
            if (curDuration > mEndTime) {
                curDuration = mEndTime
            }


            val scrollx: Int
            if (rleft < lRight) {
                // Linear interpolation between the handles. For example, lRight 100, rleft 400,
                // window 6000 to 21000 ms and position 13500 ms give 100 + 300 × 0.5 = 250 px.
                // When the handles cross, the same span is measured from rleft instead.
                scrollx =
                    (rleft + abs(rleft - lRight) * ((curDuration - mStartTime) / (mEndTime - mStartTime))).toInt()
            } else {
                scrollx =
                    (lRight + abs(rleft - lRight) * ((curDuration - mStartTime) / (mEndTime - mStartTime))).toInt()
            }

            LogUtils.d("VideoCropFragment", "lRight=$lRight--rleft=$rleft---scrollx=$scrollx")

            LogUtils.d("VideoCropFragment", "curDuration=$curDuration--mStartTime=$mStartTime---mEndTime=$mEndTime")

            binding.videoThumbviewTime.translationX = scrollx.toFloat()

            binding.videoCropThumbview.setTimeLeft(scrollx)
        }


        // Fits the video into the view while keeping its aspect ratio. For a 1080×1200 view and a
        // 1920×1080 video, the width from the height is 2133, which is clamped to 1080, and the
        // height becomes 1080 × 1080 / 1920 = 607.
        binding.videoView.setOnPreparedCallback { it ->

            val vWidth = it.videoWidth
            val vHeight = it.videoHeight
            val width = binding.videoView.width
            val height = binding.videoView.height

            var fitWidth: Float = height.toFloat() / (vHeight.toFloat() / vWidth.toFloat())
            if (fitWidth > width) {
                fitWidth = width.toFloat()
            }
            var scaleHeight = (fitWidth * vHeight.toFloat()) / vWidth.toFloat()

            if (scaleHeight > height) {
                scaleHeight = height.toFloat()
            }
            val layoutParams = binding.videoView.layoutParams
            layoutParams.width = fitWidth.toInt()
            layoutParams.height = scaleHeight.toInt()
            binding.videoView.layoutParams = layoutParams
        }


        // Sends the selected length and whether the user moved the window before trimming starts.
        binding.videoNext.setOnClickListener {
            JSONObject().apply {
                put("video_cut_length", mThumbSelTime)
                put("cut", hasCut)
                TAStatisticMgr.track("cut_page_click", this)
            }

            cropVideo()
        }
    }

    private var startTime: Long = 0

    private fun initThumbs() {


        val mmr = MediaMetadataRetriever()
        // The path is parsed as a Uri and read through the context. The width, height and duration
        // keys are unwrapped with !!, so they are assumed to be present.
        mmr.setDataSource(mContext, Uri.parse(mInputVideoPath))
        mVideoRotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
        mVideoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        mVideoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()

        mVideoDuration =
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
        // Default window: the whole video in whole seconds, limited to 1 to 15 below. For example,
        // a 9400 ms video gives 9 and a 40000 ms video gives 15.
        mThumbSelTime = mVideoDuration / 1000 // 视频原始长度

        if (mThumbSelTime > VIDEO_SELECT_TIME) {
            mThumbSelTime = VIDEO_SELECT_TIME
        }

        if (mThumbSelTime < 1) {
            mThumbSelTime = 1
        }

        // Marks rotated sources whose stored frame is wider than it is tall. cropVideo and exec
        // use this flag to choose the extra rotation work.
        if (mVideoRotation == "90" && mVideoWidth > mVideoHeight) {
            isLocalPortrait = true
        }

        binding.videoCropThumbview.setSelectTime(mThumbSelTime)

        // mStartTime is still 0 here, so the first window starts at the beginning of the video.
        mEndTime = (mStartTime + mThumbSelTime * 1000)
        val width = (binding.videoCropThumbview.width)
        mTimeWith =
            width - binding.videoCropThumbview.marginSize * 2 - binding.videoCropThumbview.rectWidth * 2


        val thumbnailsCount: Int

        val interval: Int
        // Short videos under about 30 s are spread across the whole strip. The 150 ms margin lets
        // a clip that is nominally 30 s use this branch.
        if (mVideoDuration < 30150) {///视频长度小于等于30秒
            mWithTime = mVideoDuration / 1000

            // One thumbnail per 33 dp of strip width. The item width is then stretched so the
            // thumbnails exactly fill the strip.
            thumbnailsCount =
                (width - binding.videoCropThumbview.marginSize * 2) / DisplayUtils.dpToPx(33f)

            mRecyclerItemWidth =
                (width - binding.videoCropThumbview.marginSize * 2).toFloat() / thumbnailsCount

            // Frame spacing in microseconds, as the frame-extraction calls expect. For example,
            // 20000 ms over 10 thumbnails gives 2000 × 1000 = 2,000,000 µs, so there is one frame
            // every 2 s. The integer division happens before the multiplication.
            interval = mVideoDuration / thumbnailsCount * 1000

            // Caps how far apart the handles may go. Videos under about 15 s may use the full
            // width; longer ones get 15/mWithTime of it, e.g. 15/20 × 600 = 450 px for a 20 s
            // video.
            if (mVideoDuration < 15150) {//最大可截区域
                binding.videoCropThumbview.setMaxInterval(mTimeWith)
            } else {
                binding.videoCropThumbview.setMaxInterval((15f / mWithTime * mTimeWith).toInt())
            }
        } else {
            // Long videos: fixed 33 dp items, one frame every 3 s, and the visible width standing
            // for 30 s. For example, 60000 ms gives 60000 × 1000 / 3,000,000 = 20 thumbnails, and
            // half the width, 15 s, is the largest selection.
            mRecyclerItemWidth = DisplayUtils.dpToPx(33f).toFloat()
            mWithTime = 30
            thumbnailsCount = (mVideoDuration.toLong() * 1000 / (1 * 3000000)).toInt()
            interval = 3000000
            binding.videoCropThumbview.setMaxInterval(mTimeWith / 2)

        }
        if (mWithTime < 1) {
            mWithTime = 1
        }

        // The handles can get no closer than the pixel width of one second.
        binding.videoCropThumbview.setMinInterval(mTimeWith / mWithTime)

        binding.videoCropThumbview.invalidate()

        mThumbAdapter.setMItemWith(mRecyclerItemWidth)

        // Frame extraction runs off the main thread. mmr is released here after the loop, so it
        // must not be used again once this coroutine starts.
        GlobalScope.launch(Dispatchers.IO) {
            for (i in 0 until thumbnailsCount) {
                // getScaledFrameAtTime needs API 27, so older devices get a full frame that is
                // scaled down to 120×120 afterwards.
                if (Build.VERSION.SDK_INT > 26) {
                    val thumbnail = mmr.getScaledFrameAtTime(
                        i.toLong() * interval,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 120, 120
                    )
                    if (thumbnail != null) {
                        mThumbBitmap.add(thumbnail)
                    }
                } else {
                    val frameAtTime = mmr.getFrameAtTime(i.toLong() * interval)
                    if (frameAtTime != null) {
                        val thumbnail = Bitmap.createScaledBitmap(frameAtTime, 120, 120, true)
                        mThumbBitmap.add(thumbnail)
                    }
                }
            }
            mmr.release()


            // Import time is measured from startTime, which initView sets, to the end of frame
            // extraction, in whole seconds.
            val cost = (System.currentTimeMillis() - startTime) / 1000.0f
            JSONObject().let {
                it.put("import_time", cost.roundToInt())
                it.put("video_length",  mVideoDuration / 1000)
                TAStatisticMgr.track("cut_page",it)
            }
            launch(Dispatchers.Main) {
                // The view may have been destroyed during extraction. Touching the binding after
                // that point would fail, so the update is skipped.
                if (view == null) return@launch
                mThumbAdapter.addThumb(mThumbBitmap)
                binding.loadingView.visibility = View.GONE
                binding.videoThumbviewTime.visibility = View.VISIBLE
                binding.videoView.start()
                // The run loop starts here, after the thumbnails are shown, and not when the
                // listener is created.
                mHandler.post(run)

                mThumbAdapter.setLoadSuccessCallBack(object : ThumbAdapter.OnLoadSuccessCallback {
                    override fun onLoadSuccess() {
                        mRecyclerWidth = binding.videoRecyclerView.computeHorizontalScrollExtent()

                        mTotalWidth = binding.videoRecyclerView.computeHorizontalScrollRange();

                        val computeHorizontalScrollRange =
                            binding.videoRecyclerView.computeHorizontalScrollRange();


                        // When all thumbnails together are narrower than the handle area, the
                        // thumbnail view is shrunk to the strip width plus 1 dp. It never goes
                        // below mTimeWith / MIN_WIDTH_SELECT - 10 dp.
                        if (computeHorizontalScrollRange < mTimeWith) {
                            if (computeHorizontalScrollRange > mTimeWith / MIN_WIDTH_SELECT) {
                                binding.videoCropThumbview.setWidth(computeHorizontalScrollRange + DisplayUtils.dpToPx(
                                    1f
                                ))
                            } else {
                                binding.videoCropThumbview.setWidth(
                                    mTimeWith
                                            / MIN_WIDTH_SELECT
                                            - DisplayUtils.dpToPx(10f)
                                )
                            }
                        }


                    }
                })
            }
        }

    }

    private fun initView() {

        // Start of the import timer reported by initThumbs.
        startTime = System.currentTimeMillis()

        mLinearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.videoRecyclerView.layoutManager = mLinearLayoutManager

        binding.videoRecyclerView.adapter = mThumbAdapter
        // Adds 20 dp before the first thumbnail and after the last one; the thumbnails in between
        // get no offset.
        binding.videoRecyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View,
                    parent: RecyclerView, state: RecyclerView.State
                ) {

                    val margin = DisplayUtils.dpToPx(20f)
                    val position = mLinearLayoutManager!!.getPosition(view)
                    // 上下左右的偏移量 根据自己的需求 dp--px
                    when (position) {
                        0 -> outRect.set(margin, 0, 0, 0)
                        mThumbAdapter.itemCount - 1 -> outRect.set(0, 0, margin, 0)
                        else -> outRect.set(0, 0, 0, 0)
                    }
                }
            })
        binding.titleBar.setTitle(getString(R.string.video_top_title), "")
        binding.videoCropTips.text = Html.fromHtml(getString(R.string.video_crop_tips))
    }

    lateinit var run: Runnable
    /**
     * Created without a looper argument, so it posts to the thread that constructed the fragment.
     * Both run and translateVideo are posted through it.
     */
    var mHandler: Handler = Handler()

    @JvmField
    val mThumbBitmap = ArrayList<Bitmap>()

    var hasTouchDown: Boolean = false

    var hasCut: Boolean = false

    companion object {
        private const val VIDEO_SELECT_TIME = 15

        /**
         * Both arguments are required. onViewCreated finishes the activity if either one is
         * missing.
         */
        fun newInstance(funcData: FuncData, videoPath: String): VideoCropFragment {
            val fragment = VideoCropFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("key_func_data", funcData)
                putString("key_image_path", videoPath)
            }
            return fragment
        }

        internal const val MIN_WIDTH_SELECT = 10
    }

    /**
     * Runs a CommandList through FFmpegCmd with the loading view shown. The joined string is built
     * only for logging.
     */
    fun exec(cmdList: CommandList) {

        binding.loadingView.visibility = View.VISIBLE

        val array = cmdList.toTypedArray()

        val stringBuffer = StringBuffer()
        for (s in array) {
            stringBuffer.append(s).append(" ")
            LogUtils.d("VideoCropFragment", "cmd:$s     stringBuffer :  $stringBuffer")
        }

        val listener = object : FFmpegListener {
            override fun onFailure() {
                GlobalScope.launch(Dispatchers.Main) {
                    binding.loadingView.visibility = View.GONE
                }
            }

            override fun onSuccess() {
                if (!isLocalPortrait) {
                    // A non-empty mSavevideotemp means this success belongs to translateVideo's
                    // second pass. The first-pass file is deleted, and the flipped file is
                    // delivered only if that first-pass file still existed.
                    if (!TextUtils.isEmpty(mSavevideotemp)) {
                        if (File(mOutVideoPath).exists()) {
                            File(mOutVideoPath).delete()
                            if (activity is EffectActivity) {
                                (activity as EffectActivity).toVideoResult(mSavevideotemp!!)
                            }
                        }
                    } else {
                        if (activity is EffectActivity) {
                            (activity as EffectActivity).toVideoResult(mOutVideoPath!!)
                        }
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        binding.loadingView.visibility = View.GONE
                    }
                } else {
                    // Portrait sources need a second FFmpeg pass. It is posted to mHandler rather
                    // than started from inside the listener callback.
                    mHandler.post { translateVideo() }
                }
            }

            override fun onProgress(progress: Float) {

            }
        }
        // The arguments are passed on as they are, so an input or output path containing a space
        // stays a single argument.
        var strings = arrayOf("ffmpeg", *array)
        FFmpegCmd.exec(strings, 0L, FFmpegListenerAdapter(listener))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val funcData = arguments?.getParcelable<FuncData>("key_func_data")
        val imagePath = arguments?.getString("key_image_path")

        // Missing arguments end the activity. run is then never assigned, which is why
        // onDestroyView checks isInitialized.
        if (funcData==null || imagePath==null){
            activity?.finish()
            return
        }

        viewModel = ViewModelProvider(requireActivity()).get(EffectViewModel::class.java)
        viewModel.run {
            funcData?.let {
                this.funcData = it
                this.imagePath = imagePath
            }
            resetFuncData(this.funcData)
            imgFrom = 3
        }

        // Order matters: initData and initListener use the layout manager and adapter that
        // initView sets up, and initListener assigns run before initThumbs posts it.
        initView()
        initData()
        initListener()
    }

    override fun onDestroyView() {
        // run is lateinit and is only assigned in initListener, which is skipped when the
        // arguments are missing.
        if (::run.isInitialized) {
            mHandler.removeCallbacks(run)
        }
        super.onDestroyView()
    }

    fun cropVideo() {

        var mTempTime = (mThumbSelTime).toString()

        // A full 15 s selection is trimmed to 14.5 s; any other length is passed as whole seconds.
        if (mThumbSelTime == 15) {
            mTempTime = "14.5"
        }

        val cmd = CommandList()
        cmd += "-y"
        // -ss and -accurate_seek come before -i, so they apply to reading the input, and -t limits
        // the output duration.
        cmd += "-ss"
        // The start offset is given in seconds to the millisecond, e.g. mStartTime 4830 ms gives
        // "-ss 4.83".
        cmd += (mStartTime.toInt() / 1000.0).toString()
        cmd += "-t"
        cmd += mTempTime
        cmd += "-accurate_seek"
        cmd += "-i"
        cmd += mInputVideoPath

        // For portrait sources the recorded rotation is remapped, and this also changes the rotate
        // field for later calls. From 0 it becomes 270 if isClickRotate is set, else 180; 90
        // becomes 180; 180 becomes 90; 270 becomes 180. isLocalPortrait is cleared only when the
        // result is 90 or 270, so a result of 180 leads to translateVideo after success.
        if (isLocalPortrait) {
            if (isClickRotate || rotate != 0) {
                if (rotate != 90) {
                    if (rotate == 0) {
                        rotate += 270
                    } else {
                        rotate -= 90
                    }
                    isLocalPortrait = false
                } else {////90度
                    rotate = 180
                }
            } else {
                rotate = 180
            }
        }
        // Rotation 0 copies both streams without re-encoding. transpose=1 and transpose=2 turn the
        // picture a quarter turn clockwise and counterclockwise, and vflip,hflip turns it half a
        // turn; these branches re-encode with the ultrafast preset.
        when (rotate) {
            0 -> {
                cmd += "-vcodec"
                cmd += "copy"
                cmd += "-acodec"
                cmd += "copy"
            }
            90 -> {
                cmd += "-filter_complex"
                cmd += "transpose=1"
                cmd += "-preset"
                cmd += "ultrafast"
            }
            180 -> {
                cmd += "-filter_complex"
                cmd += "vflip,hflip"
                cmd += "-preset"
                cmd += "ultrafast"
            }
            270 -> {
                cmd += "-filter_complex"
                cmd += "transpose=2"
                cmd += "-preset"
                cmd += "ultrafast"
            }
        }
        val externalFilesDir = File(ISSAVEVIDEOTEMPEXIST)
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdir()
        }
        // The output name comes from the current time in milliseconds.
        mOutVideoPath = (ISSAVEVIDEOTEMPEXIST + System.currentTimeMillis() + ".mp4")
        // Clearing this field marks the next success in exec as a first pass, so a file from an
        // earlier second pass is not delivered again.
        mSavevideotemp = null
        if (!File(VIDEOTEMP).exists()) {
            File(VIDEOTEMP).mkdirs()
        }
        cmd += mOutVideoPath
        binding.videoView.pause()
        exec(cmd)
    }


    /**
     * Second pass for portrait sources: it turns the first-pass file half a turn into a new file.
     * Clearing isLocalPortrait makes exec's success handler deliver that file and delete the
     * intermediate one instead of starting another pass.
     */
    fun translateVideo() {
        val cmd = CommandList()
        cmd += "-y"
        cmd += "-i"
        cmd += mOutVideoPath
        cmd += "-filter_complex"
        cmd += "vflip,hflip"
        cmd += "-preset"
        cmd += "ultrafast"
        val datadir = File(ISSAVEVIDEOTEMPEXIST)
        if (!datadir.exists()) {
            datadir.mkdir()
        }
        mSavevideotemp = ISSAVEVIDEOTEMPEXIST + System.currentTimeMillis() + ".mp4"
        cmd += mSavevideotemp
        isLocalPortrait = false
        exec(cmd)
    }
}
