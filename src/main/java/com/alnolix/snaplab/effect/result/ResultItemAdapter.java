/*
 * Binds a list of HairData into a horizontal strip of tiles, with a banner image loaded by Glide,
 * a VIP badge, a group marker and a selection mask. Padding depends on where a tile sits, so the
 * strip has a wider margin at both ends. selectPosition decides which tile shows the mask, and
 * position 0 always shows the "original" caption. Taps on a banner reach the ClickItemListener
 * with the holder's position at click time.
 */
package com.alnolix.snaplab.effect.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.alnolix.snaplab.abtest.bean.HairData;

import faceapp.snaplab.magikoly.ai.android.R;

import java.util.List;

import app.snaplab.sub.SubPurchaseManager;
import n.s.a.devinfo.AppContext;
import n.s.a.devinfo.DisplayUtils;

import kotlin.random.Random;

public final class ResultItemAdapter extends RecyclerView.Adapter<ResultItemAdapter.ViewHolder> {

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup cslRoot;
        private final LottieAnimationView ivBanner;
        private final ImageView ivVip;
        private final TextView tvName;
        private final ImageView maskImg;
        private final ImageView maskBear;

        public ViewHolder(View itemView) {
            super(itemView);
            cslRoot = itemView.findViewById(R.id.csl_root);
            ivBanner = itemView.findViewById(R.id.iv_banner);
            ivVip = itemView.findViewById(R.id.iv_vip);
            tvName = itemView.findViewById(R.id.tv_name);
            maskImg = itemView.findViewById(R.id.result_img_mask);
            maskBear = itemView.findViewById(R.id.hair_bear_mark);
        }

        public final ViewGroup getCslRoot() {
            return cslRoot;
        }

        public final LottieAnimationView getIvBanner() {
            return ivBanner;
        }

        public final ImageView getIvVip() {
            return ivVip;
        }

        public final ImageView getMaskBear() {
            return maskBear;
        }

        public final ImageView getMaskImg() {
            return maskImg;
        }

        public final TextView getTvName() {
            return tvName;
        }
    }

    private final List<HairData> dataList;
    private final int firstItemLeftMargin;
    private final int otherItemLeftMargin;
    private ClickItemListener clickItemListener;
    /**
     * Only stored and returned here; nothing in this class reads it while binding.
     */
    private int lastSelectPosition;
    /**
     * Starts at 0, so the first tile is masked until the caller sets another position. Changing it
     * affects only rows bound afterwards, because no notify call is made here.
     */
    private int selectPosition;

    public ResultItemAdapter(List<HairData> dataList) {
        this.dataList = dataList;
        firstItemLeftMargin = DisplayUtils.dpToPx(16.0F);
        otherItemLeftMargin = DisplayUtils.dpToPx(3.0F);
    }

    public final ClickItemListener getClickItemListener() {
        return clickItemListener;
    }

    public final List<HairData> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public final int getLastSelectPosition() {
        return lastSelectPosition;
    }

    public final int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        HairData data = dataList.get(holder.getBindingAdapterPosition());

        //ui
        int position = holder.getBindingAdapterPosition();
        // Horizontal padding: the first tile gets 16dp on the left, the last gets 3dp left and
        // 16dp right, and the rest get 3dp left. In a one-item list the first branch wins, so that
        // tile gets no right padding.
        if (position == 0) {
            holder.getCslRoot().setPadding(
                    firstItemLeftMargin,
                    0,
                    0,
                    0
            );
        } else if (holder.getBindingAdapterPosition() == dataList.size() - 1) {
            holder.getCslRoot().setPadding(
                    otherItemLeftMargin,
                    0,
                    firstItemLeftMargin,
                    0
            );
        } else {
            holder.getCslRoot().setPadding(
                    otherItemLeftMargin,
                    0,
                    0,
                    0
            );
        }
        // INVISIBLE keeps the badge's space. The badge shows only when the item is VIP and
        // resetPurchaseFlag() returns false.
        holder.getIvVip().setVisibility((data.isVip() && !SubPurchaseManager.INSTANCE.resetPurchaseFlag())
                ? View.VISIBLE : View.INVISIBLE);
        holder.getTvName().setVisibility(View.GONE);

        try {
            // A placeholder drawable is picked at random from two on each bind, so the same tile
            // can show a different placeholder after rebinding.
            final int placehodler = Random.Default.nextInt(2) == 1 ? R.drawable.main_adapter_item_placehodler : R.drawable.main_adapter_item_placehodler_b;
            // Any exception from starting the Glide load is caught and ignored, which leaves the
            // tile without a new image.
            Glide.with(holder.getIvBanner())
                    .load(data.getImageUrl())
                    .placeholder(placehodler)
                    .into(holder.getIvBanner());
        } catch (Exception ex) {
        }

        // A new click listener replaces the old one on every bind. It captures this bind's data
        // but reads the position when clicked.
        holder.getIvBanner().setOnClickListener(v -> {
            ClickItemListener clickItemListener = getClickItemListener();
            if (clickItemListener != null) {
                clickItemListener.onItemClick(holder.getBindingAdapterPosition(), data);
            }
        });

        // The mask and caption checks use the position parameter i, while the padding uses the
        // holder's binding position.
        if (i == selectPosition) {
            holder.getMaskImg().setVisibility(View.VISIBLE);
        } else {
            holder.getMaskImg().setVisibility(View.GONE);
        }

        // Position 0 always shows the "original" caption string; every other position hides it
        // again after a holder is recycled.
        if (i == 0) {
            holder.getTvName().setText(AppContext.getContext().getString(R.string.hair_item_original));
            holder.getTvName().setVisibility(View.VISIBLE);
        } else {
            holder.getTvName().setVisibility(View.GONE);
        }

        // GONE removes the group marker from layout for items where isGroup() is false.
        holder.getMaskBear().setVisibility(data.isGroup() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.result_item_adapter, parent, false)
        );
    }

    public final void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    public final void setLastSelectPosition(int lastSelectPosition) {
        this.lastSelectPosition = lastSelectPosition;
    }

    public final void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * 客户端点击列表事件
     */
    public interface ClickItemListener {
        /**
         * @param pos      列表位置
         * @param hairData 列表数据
         */
        public void onItemClick(int pos, HairData hairData);
    }
}
