/*
 * Binds HairData items to a strip of thumbnails with side padding at both ends. Each image is
 * loaded by Glide into the banner view with a placeholder chosen at random. The item at
 * selectPosition is covered by a mask, item 0 is labeled as the original, and group items show a
 * badge. The caller sets selectPosition and must notify the changed items, because the mask is
 * drawn only during a bind. Banner taps go to clickItemListener.
 */
package com.alnolix.snaplab.effect.result

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.alnolix.snaplab.R
import com.alnolix.snaplab.abtest.bean.HairData
import com.alnolix.snaplab.sub.SubPurchaseManager
import com.lib.common.utils.AppConstants
import com.lib.common.utils.DrawUtils
import kotlin.random.Random

class ResultItemAdapter(val dataList: List<HairData>) :
    RecyclerView.Adapter<ResultItemAdapter.ViewHolder>() {

    /**
     * Compared with the bind position to show the selection mask; changing it does not redraw
     * items by itself.
     */
    var selectPosition = 0
    var lastSelectPosition = 0
    private val firstItemLeftMargin: Int = DrawUtils.dip2px(16f)
    private val otherItemLeftMargin: Int = DrawUtils.dip2px(3f)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cslRoot: ViewGroup = view.findViewById(R.id.csl_root)
        val ivBanner: LottieAnimationView = view.findViewById(R.id.iv_banner)
        val ivVip: ImageView = view.findViewById(R.id.iv_vip)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val maskImg: ImageView = view.findViewById(R.id.result_img_mask)
        val maskBear: ImageView = view.findViewById(R.id.hair_bear_mark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.result_item_adapter, parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = dataList[holder.bindingAdapterPosition]
        // Only the first item gets 16dp on the left and only the last gets 16dp on the right, with
        // 3dp gaps otherwise. With a single item, only the first branch runs, so there is no right
        // padding.
        if (holder.bindingAdapterPosition == 0) {
            holder.cslRoot.setPadding(
                firstItemLeftMargin,
                0,
                0,
                0
            )
        } else if (holder.bindingAdapterPosition == dataList.size - 1) {
            holder.cslRoot.setPadding(
                otherItemLeftMargin,
                0,
                firstItemLeftMargin,
                0
            )
        } else {
            holder.cslRoot.setPadding(
                otherItemLeftMargin,
                0,
                0,
                0
            )
        }

        holder.ivVip.visibility = if (data.isVip && !SubPurchaseManager.isPurchased()) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // Hidden here and then shown again only for position 0 further down.
        holder.tvName.visibility = View.GONE

        // Any exception from the Glide request is ignored, and the click listener, mask and badge
        // are still set.
        try {
            // Random.nextInt(2) returns 0 or 1, so each bind picks one of two placeholders and the
            // same item may show a different one when rebound.
            val placeholder =
                if (Random.nextInt(2) == 1) R.drawable.main_adapter_item_placehodler else R.drawable.main_adapter_item_placehodler_b

            Glide.with(holder.ivBanner)
                .load(data.imageUrl)
                .placeholder(placeholder).into(holder.ivBanner)

        } catch (e: Exception) {
        }
        holder.ivBanner.setOnClickListener {
            // The position is read at tap time, so it reflects changes made after the bind.
            clickItemListener?.onClickItem(holder.bindingAdapterPosition, data)
        }
        if (position == selectPosition) {
            holder.maskImg.visibility = View.VISIBLE
        } else {
            holder.maskImg.visibility = View.GONE
        }

        if (position == 0) {
            holder.tvName.text = AppConstants.getContext().getString(R.string.hair_item_original)
            holder.tvName.visibility = View.VISIBLE
        } else {
            holder.tvName.visibility = View.GONE
        }

        // GONE here removes the badge from layout for non-group items.
        holder.maskBear.visibility = if (data.isGroup) View.VISIBLE else View.GONE

    }

    override fun getItemCount() = dataList.size


    var clickItemListener: ClickItemListener? = null

    interface ClickItemListener {
        fun onClickItem(position: Int, data: HairData)
    }
}
