/*
 * Binds FuncData items to banner cells, each holding one VideoImageView with a fixed banner
 * placeholder. Callers fill list directly. Each bind passes the adapter position, the item's image
 * and video URLs and its tempCode to the view. It also passes a new listener that ignores load
 * results and forwards clicks to itemClickCallBack.
 */
package com.alnolix.snaplab.main.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.main.video.VideoImageView
import com.alnolix.snaplab.main.video.VideoImageView.VideoImageListener

class TopBannerAdapter : RecyclerView.Adapter<TopBannerAdapter.ViewHolder>() {

    val list: MutableList<FuncData> = ArrayList()

    var itemClickCallBack: ((FuncData) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.main_top_banner_item_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: FuncData = list[position]
        holder.bindData(position, data)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val videoImageView: VideoImageView =
            itemView.findViewById(R.id.video_image_view)

        fun bindData(
            position: Int,
            data: FuncData,
        ) {
            // A new listener object is built on every bind and captures that bind's data. A click
            // therefore reports the item bound most recently to this holder, with no data field
            // stored on the holder.
            videoImageView.bindData(
                position,
                R.drawable.main_banner_item_placehodler,
                data.banImgUrl,
                data.banVideoUrl!!,
                data.tempCode!!,
                object : VideoImageListener {
                    override fun onLoadComplete(
                        success: Boolean,
                        width: Int,
                        height: Int
                    ) {
                    }

                    override fun onClick() {
                            // itemClickCallBack is read when the click happens, so a callback set
                            // after binding still receives clicks.
                            itemClickCallBack?.invoke(data)
                    }
                }
            )
        }
    }
}
