/*
 * Binds a list of FuncData to item_recommend cards whose banner width is half of the screen width
 * minus 50dp, so two cards fit side by side. onBindViewHolder sizes the banner and resets the
 * bottom padding. It then pads the last row, sets the VIP badge from the purchase state and hands
 * the media to VideoImageView. Last, it starts an entry animation staggered by the RecyclerView
 * held between attach and detach. Taps on the banner go to clickItemListener with the adapter
 * position at tap time.
 */
package com.alnolix.snaplab.effect.result

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.snaplab.R
import com.alnolix.snaplab.SnaplabApplication
import com.alnolix.snaplab.abtest.bean.FuncData
import com.alnolix.snaplab.effect.widget.calculateAnimationDelay
import com.alnolix.snaplab.main.video.VideoImageView
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.utils.DrawUtils
import com.lib.common.utils.WindowController
import org.json.JSONException

class RecommendAdapter(val dataList: List<FuncData>) :
    RecyclerView.Adapter<RecommendAdapter.ViewHolder>() {

    val TAG = "RecommendAdapter"

    /**
     * Used only as the extra bottom padding of last-row items, never as a left margin.
     */
    private val firstItemLeftMargin: Int = DrawUtils.dip2px(29f)
    private val otherItemLeftMargin: Int = DrawUtils.dip2px(3f)
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; while null, every item animates with
     * no start offset.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * For example, on a 1080px screen at density 3, 50dp is 150px, giving (1080 - 150) / 2 = 465px
     * per banner.
     */
    private val imageWidth = (WindowController.getScreenWidth() - DrawUtils.dip2px(50f)) / 2

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cslRoot: ViewGroup = view.findViewById(R.id.csl_root)
        val ivBanner: VideoImageView = view.findViewById(R.id.iv_banner)
        val ivVip: ImageView = view.findViewById(R.id.iv_vip)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        /**
         * Read once at creation, before any bind changes the padding, so each bind can restore it.
         */
        val defaultPaddingBottom: Int = cslRoot.paddingBottom
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_recommend, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = dataList[holder.bindingAdapterPosition]

        holder.ivBanner.let {
            val params = it.layoutParams
            // Layout params are reassigned only when the width differs, so a reused holder does
            // not request layout again.
            if (params.width != imageWidth) {
                params.width = imageWidth
                it.layoutParams = params
            }
        }

        // Holders are recycled, so a view that got last-row padding must be reset before it shows
        // another position.
        holder.cslRoot.setPadding(
            holder.cslRoot.paddingLeft,
            holder.cslRoot.paddingTop,
            holder.cslRoot.paddingRight,
            holder.defaultPaddingBottom
        )

        // Extra bottom padding for the items of the last row
        if (holder.bindingAdapterPosition == dataList.size - 1) {
            holder.cslRoot.setPadding(
                holder.cslRoot.paddingLeft,
                holder.cslRoot.paddingTop,
                holder.cslRoot.paddingRight,
                firstItemLeftMargin
            )
        } else if (dataList.size % 2 == 0) {
            if (holder.bindingAdapterPosition == dataList.size - 2) {
                holder.cslRoot.setPadding(
                    holder.cslRoot.paddingLeft,
                    holder.cslRoot.paddingTop,
                    holder.cslRoot.paddingRight,
                    firstItemLeftMargin
                )
            }
        }

        // INVISIBLE keeps the badge's space in the layout, so card contents do not shift once the
        // user buys.
        holder.ivVip.visibility = if (data.vip && !SubPurchaseManager.isPurchased()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        holder.tvName.text = data.title
        // The two !! operators throw NullPointerException if banVideoUrl or tempCode is null.
        holder.ivBanner.bindData(
            position - 100,
            R.drawable.main_adapter_item_placehodler_b,
            data.banImgUrl,
            data.banVideoUrl!!,
            data.tempCode!!, object : VideoImageView.VideoImageListener {
                override fun onClick() {
                    // The position is read when the tap happens, not at bind time, so it follows
                    // inserts and moves made after binding.
                    clickItemListener?.onClickItem(holder.bindingAdapterPosition, data)
                }

                override fun onLoadComplete(success: Boolean, width: Int, height: Int) {
                }
            })

        // The delay is null while no RecyclerView is attached, and then falls back to 0 below.
        val delay = recyclerView?.let {
            calculateAnimationDelay(it, position, 800)
        }

        // A new Animation is loaded on every bind, so a rebound item plays its entry animation
        // again.
        holder.cslRoot.animation =
            AnimationUtils.loadAnimation(SnaplabApplication.getContext(), R.anim.anim_item).apply {
                startOffset = (delay ?: 0).toLong()
            }
    }

    override fun getItemCount() = dataList.size


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    var clickItemListener: ClickItemListener? = null

    interface ClickItemListener {
        @Throws(JSONException::class)
        fun onClickItem(position: Int, data: FuncData)
    }
}
