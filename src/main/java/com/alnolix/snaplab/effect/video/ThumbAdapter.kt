package com.alnolix.snaplab.effect.video

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/**
 * The strip of video frames under the crop handles: one ImageView per thumbnail, each mItemWith
 * pixels wide and as tall as the list.
 */
class ThumbAdapter : RecyclerView.Adapter<ThumbAdapter.ViewHolder>() {

    interface OnLoadSuccessCallback {
        fun onLoadSuccess()
    }

    private val thumbs = ArrayList<Bitmap>()
    private var mItemWith = 0f
    private var loadSuccessCallback: OnLoadSuccessCallback? = null

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    fun setMItemWith(width: Float) {
        mItemWith = width
    }

    fun addThumb(bitmaps: ArrayList<Bitmap>) {
        val start = thumbs.size
        thumbs.addAll(bitmaps)
        notifyItemRangeInserted(start, bitmaps.size)
    }

    /**
     * Called once the last thumbnail has been bound and the list laid out, when its scroll range
     * is known.
     */
    fun setLoadSuccessCallBack(callback: OnLoadSuccessCallback) {
        loadSuccessCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val imageView = ImageView(parent.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = RecyclerView.LayoutParams(
            if (mItemWith > 0) mItemWith.toInt() else ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.imageView.setImageBitmap(thumbs[position])
        if (position == thumbs.size - 1) {
            holder.imageView.post { loadSuccessCallback?.onLoadSuccess() }
        }
    }

    override fun getItemCount(): Int = thumbs.size
}
