/*
 * Shows album media in a grid. Each cell shows either a camera entry or a thumbnail loaded with
 * Glide. When showCamera is set, the cell at position 0 becomes the camera entry. Every other cell
 * shows the thumbnail, and also a duration and size label when type is AlbumFragment.TYPE_VIDEO.
 * ListAdapter diffs submitted lists through ImageDiffCallback, and taps are forwarded to the
 * listener set through setClickItemListener.
 */
package com.alnolix.snaplab.effect.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alnolix.snaplab.R
import com.alnolix.snaplab.utils.Utils

class AlbumAdapter(val type: Int, val showCamera: Boolean) :
    ListAdapter<ImageBean, AlbumAdapter.ViewHolder>(ImageDiffCallback()) {

    private var clickItemListener: ClickItemListener? = null

    /**
     * Passing null stops clicks from being reported; bound cells read the listener when tapped, so
     * a new one applies without rebinding.
     */
    fun setClickItemListener(listener: ClickItemListener?) {
        clickItemListener = listener
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val cameraLy: View = itemView.findViewById(R.id.album_camera)
        val ivImage: ImageView = itemView.findViewById(R.id.iv_img)
        val timeLy: View = itemView.findViewById(R.id.layout_duration)
        val sizeText: TextView = itemView.findViewById(R.id.txt_videosize)
        val timeText: TextView = itemView.findViewById(R.id.txt_duration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_album, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The camera cell also reads an item here, so the submitted list needs an entry at index 0
        // when showCamera is true.
        val bean = getItem(position)
        if (showCamera && position == 0) {
            // Both branches set visibility on all three views because recycled holders keep
            // whatever the previous binding left.
            holder.cameraLy.isVisible = true
            holder.ivImage.isGone = true
            holder.timeLy.isGone = true
        } else {
            holder.ivImage.isVisible = true
            holder.timeLy.isVisible = true
            if (type == AlbumFragment.TYPE_VIDEO) {
                // Videos load from path, images from uri.
                Glide.with(holder.ivImage).load(bean.path).into(holder.ivImage)
                holder.timeLy.isVisible = true
                holder.timeText.text = Utils.getDurationString(bean.duration)
                holder.sizeText.text = Utils.getVideoSize(bean.size)
            } else {
                holder.timeLy.isGone = true
                Glide.with(holder.ivImage).load(bean.uri).into(holder.ivImage)
            }
            holder.cameraLy.isGone = true
        }
        holder.itemView.setOnClickListener {
            // The position is read when tapped, so it follows later list changes, while bean is
            // the item captured at bind time.
            clickItemListener?.onClick(holder.bindingAdapterPosition, bean)
        }
    }

    interface ClickItemListener {
        fun onClick(position: Int, data: ImageBean)
    }
}
