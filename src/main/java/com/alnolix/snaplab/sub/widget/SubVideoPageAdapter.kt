/*
 * Shows an effectively endless row of pages over a looping video list. Only the page at
 * curPosition plays, and the adapter moves the pager on by itself when a video finishes or fails.
 * onBindViewHolder loads each view paused, wires its error and prepare callbacks, and records it
 * in videoViewMap. play stops the previous view and starts the new one from zero. Completion and
 * errors call setCurrentItem, which animates a fake drag on the ViewPager2. As a lifecycle
 * observer it passes resume and pause to the current view and releases every mapped view on
 * destroy.
 */
package com.alnolix.snaplab.sub.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alnolix.snaplab.R
import com.alnolix.snaplab.splash.VideoItem

class SubVideoPageAdapter(private val videoList: List<VideoItem>) :
    RecyclerView.Adapter<SubVideoPageAdapter.ViewHolder>(), LifecycleEventObserver {
    private val TAG = "SubVideoPageAdapter"
    private var pager: ViewPager2? = null

    /**
     * -1 makes the first play call always count as a change. Bound positions are never negative,
     * so the pause and destroy lookups for -1 find nothing.
     */
    private var curPosition = -1
    /**
     * Last height sent to videoHeightChange; starting at -1 makes the first prepared video report
     * its height.
     */
    var videoHeight = -1
    var listener: Listener? = null
    /**
     * Keyed by adapter position, not list index. Holds each view under the last position it was bound at, and
     * onDestroy clears it.
     */
    private val videoViewMap = ArrayMap<Int, LifecycleVideoView>()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoView: LifecycleVideoView = itemView.findViewById(R.id.effect_guide_video)
    }

    interface Listener {
        fun onChange(position: Int, mode: String)
        fun onPrepare(position: Int)
        fun videoHeightChange(height: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_efect_guide,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position can exceed the list size because getItemCount is Int.MAX_VALUE, so the list is
        // indexed modulo its size: with 3 videos, position 7 plays video 1.
        holder.itemView.tag = position
        holder.videoView.setVideoURI(videoList[position % videoList.size].videoUri)
        holder.videoView.setVideoPosition(position)
        holder.videoView.setSubPage(true)
        holder.videoView.pause()
        // If the failing view is the one playing, it is released and the pager scrolls to the next
        // page in 10 ms. Otherwise the same URI is loaded again and kept paused.
        holder.videoView.setOnErrorListener { mp, what, extra ->
            val videoPosition = holder.videoView.getVideoPosition()
            if (videoPosition == curPosition) {
                pager?.let {
                    holder.videoView.onDestroy()
                    this.setCurrentItem(it, curPosition + 1, 10)
                }
            } else {
                holder.videoView.setVideoURI(videoList[position % videoList.size].videoUri)
                holder.videoView.pause()
            }
            true
        }
        holder.videoView.setOnPreparedCallback { mediaPlayer ->
            mediaPlayer.setLooping(false)
            var videoHeight = 0
            val videoWidth = mediaPlayer.videoWidth
            val videoHeightBack = mediaPlayer.videoHeight
            // Both branches scale the height by view width over video width, so the view keeps the
            // video's aspect ratio: a 1080 px wide view and a 720x1280 video give 1.5 and a height
            // of 1920.
            if (videoWidth < videoHeightBack) {
                val scal = holder.videoView.width.toFloat() / videoWidth.toFloat()
                videoHeight = (videoHeightBack.toFloat() * scal).toInt()
            } else {
                val scal = holder.videoView.width.toFloat() / videoWidth.toFloat()
                videoHeight = (videoHeightBack.toFloat() * scal).toInt()
            }
            val layoutParams = holder.videoView.layoutParams
            layoutParams.height = videoHeight
            holder.videoView.setLayoutParams(layoutParams)

            this.listener?.onPrepare(position)
            // The listener hears of a height only when it differs from the last one reported, so
            // pages of equal size don't notify again.
            if (layoutParams.height != this@SubVideoPageAdapter.videoHeight) {
                this@SubVideoPageAdapter.videoHeight = layoutParams.height
                this@SubVideoPageAdapter.listener?.videoHeightChange(layoutParams.height)
            }
        }
        // A recycled view may still be mapped under its old position, so it is removed by value
        // first; each view then sits under one key only, its latest position.
        videoViewMap.values.remove(holder.videoView)
        videoViewMap[position] = holder.videoView
    }

    /**
     * The pager is stored for the error path. The view restarts from zero even if position is
     * unchanged. The completion listener reads curPosition when it fires, so it advances from
     * whatever page is current then, over 500 ms.
     */
    fun play(viewPager2: ViewPager2, position: Int) {
        this@SubVideoPageAdapter.pager = viewPager2
        if (position != curPosition) {
            videoViewMap[curPosition]?.pause()

            videoViewMap[curPosition]?.onDestroy()
            curPosition = position
        }
        videoViewMap[position]?.let {
            it.seekTo(0)
            it.start()
            it.setOnCompletionListener {
                this.setCurrentItem(viewPager2, curPosition + 1, 500)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The map entry stays after detach until the view is rebound or onDestroy clears the map.
        holder.videoView.onDestroy()
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the view at curPosition follows resume and pause.
        val videoView = videoViewMap[curPosition]
        when (event) {
            Lifecycle.Event.ON_RESUME -> videoView?.onResume()
            Lifecycle.Event.ON_PAUSE -> videoView?.onPause()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }

    fun onDestroy() {
        // An exception while releasing views is swallowed, so clear still runs.
        try {
            videoViewMap.forEach {
                it.value.onDestroy()
            }
        } catch (e: Exception) {

        }
        videoViewMap.clear()
    }

    /**
     * Offset already applied by the running drag; it is shared across calls, so each call resets
     * it.
     */
    private var previousValue = 0
    fun setCurrentItem(pager: ViewPager2, item: Int, duration: Long) {
        previousValue = 0
        // Whole distance in px: a 1080 px wide pager going from page 4 to 5 drags 1080, and going
        // back gives a negative value.
        val pxToDrag = pager.width * (item - pager.currentItem)
        val animator = ValueAnimator.ofInt(0, pxToDrag)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentValue = animation.animatedValue as Int
                // Each frame drags only the change since the previous frame, so the steps add up
                // to pxToDrag.
                val currentPxToDrag = (currentValue - previousValue).toFloat()
                pager.fakeDragBy(-currentPxToDrag)
                previousValue = currentValue
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // beginFakeDrag has to come before any fakeDragBy call, and endFakeDrag lets the
                // pager settle on a page.
                pager.beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                pager.endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator.interpolator = DecelerateInterpolator()
        animator.duration = duration
        animator.start()
    }
}
