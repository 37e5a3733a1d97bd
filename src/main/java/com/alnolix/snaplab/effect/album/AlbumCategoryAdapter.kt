/*
 * Lists album folders, each row showing a cover, a name and an item count. setDataList replaces
 * the whole list and refreshes every row. A click reports the row position and its AlbumCategory
 * to the listener. The cover for TYPE_VIDEO comes from the first item's path, and for other types
 * it is the category's cover Uri.
 */
package com.alnolix.snaplab.effect.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alnolix.snaplab.R
import com.lib.common.utils.DrawUtils

import java.util.ArrayList

class AlbumCategoryAdapter(val type: Int) :
    RecyclerView.Adapter<AlbumCategoryAdapter.ViewHolder>() {

    private val dataList = ArrayList<AlbumCategory>()
    private var clickItemListener: ClickItemListener? = null

    fun setClickItemListener(listener: ClickItemListener?) {
        clickItemListener = listener
    }
    /**
     * These are the top margins for the first row and for later rows, computed once per adapter.
     */
    val firstItemTopMargin = DrawUtils.dip2px(17f)
    val otherItemTopMargin = DrawUtils.dip2px(10f)

    fun setDataList(list: List<AlbumCategory>) {
        // The list is copied into dataList, so later changes to the caller's list are not seen
        // until the next call.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing for an index outside the list.
     */
    fun getItem(position: Int) = dataList.getOrNull(position)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_category_cover)
        val tvName: TextView = itemView.findViewById(R.id.tv_category_name)
        val tvCount: TextView = itemView.findViewById(R.id.tv_img_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_album_category, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[holder.bindingAdapterPosition]
        if (type == AlbumFragment.TYPE_VIDEO) {
            // Video categories need a non-empty imageList, since index 0 is read without a check.
            val path = data.imageList[0].path
            Glide.with(holder.ivCover).load(path)
                .into(holder.ivCover)
        } else {
            Glide.with(holder.ivCover).load(data.cover)
                .into(holder.ivCover)
        }

        holder.tvName.text = data.name
        // For example, a category with 12 items shows "(12)".
        holder.tvCount.text = String.format("(%d)", data.imageList.size)
        holder.itemView.setOnClickListener {
            clickItemListener?.onClick(holder.bindingAdapterPosition, data)
        }

        // The margin is set on every bind because a recycled holder may carry the first row's
        // margin to a later row.
        val margin = if (holder.bindingAdapterPosition == 0) firstItemTopMargin else otherItemTopMargin
        val layoutParam = holder.ivCover.layoutParams as ViewGroup.MarginLayoutParams
        layoutParam.topMargin = margin
        holder.ivCover.layoutParams = layoutParam
    }

    override fun getItemCount() = dataList.size

    interface ClickItemListener {
        fun onClick(position: Int, data: AlbumCategory)
    }
}
