/*
 * Turns a list of FuncData into cards with a banner that is bound from an image and video URL, a
 * title and a VIP badge. Each banner's width is derived once from a display width, and each bind
 * attaches an entry animation. The animation's start delay comes from the visible range of the
 * RecyclerView this adapter is attached to. That RecyclerView is stored on attach and cleared on
 * detach; while it is null, every card animates with no delay. Taps on a banner reach the
 * ClickItemListener with the holder's current adapter position and the bound item.
 */
package com.alnolix.snaplab.effect.result;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alnolix.snaplab.SnaplabApplication;
import com.alnolix.snaplab.abtest.bean.FuncData;
import com.alnolix.snaplab.main.video.VideoImageView;

import faceapp.snaplab.magikoly.ai.android.R;

import java.util.List;

import com.ui.recycler.RecyclerViewCompat;
import app.snaplab.sub.SubPurchaseManager;
import n.s.a.devinfo.DisplayUtils;
import n.s.a.devinfo.StatusBarHeightCache;

import org.json.JSONException;

public final class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ViewGroup cslRoot;
        private final VideoImageView ivBanner;
        private final ImageView ivVip;
        private final TextView tvName;
        private final int defaultPaddingBottom;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cslRoot = itemView.findViewById(R.id.csl_root);
            ivBanner = itemView.findViewById(R.id.iv_banner);
            ivVip = itemView.findViewById(R.id.iv_vip);
            tvName = itemView.findViewById(R.id.tv_name);
            // Recorded once from the inflated layout so later binds can put back the original
            // bottom padding after a recycled holder has carried the final row's extra gap.
            defaultPaddingBottom = cslRoot.getPaddingBottom();
        }

        public final ViewGroup getCslRoot() {
            return cslRoot;
        }

        public final VideoImageView getIvBanner() {
            return ivBanner;
        }

        public final ImageView getIvVip() {
            return ivVip;
        }

        public final TextView getTvName() {
            return tvName;
        }
    }

    private final String TAG = RecommendAdapter.this.getClass().getSimpleName();
    private final List<FuncData> dataList;
    private final int firstItemLeftMargin;
    private final int otherItemLeftMargin;
    private final int imageWidth;
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; onBindViewHolder
     * reads its layout manager to find the visible range.
     */
    private RecyclerView recyclerView;
    /**
     * Read through the getter when a click happens, so a listener set after binding still receives
     * the click.
     */
    private ClickItemListener clickItemListener;

    public RecommendAdapter(List<FuncData> dataList) {
        this.dataList = dataList;
        // Used in this class only as the extra bottom padding of the final row.
        firstItemLeftMargin = DisplayUtils.dpToPx(29.0F);
        otherItemLeftMargin = DisplayUtils.dpToPx(3.0F);

        // Half of the remaining width after 50dp is taken off. With a width of 1080px and
        // dpToPx(50) = 150px, each banner is (1080 - 150) / 2 = 465px wide.
        imageWidth = (StatusBarHeightCache.getWidth() - DisplayUtils.dpToPx(50.0F)) / 2;
    }

    public final ClickItemListener getClickItemListener() {
        return clickItemListener;
    }

    public final List<FuncData> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public final String getTAG() {
        return TAG;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The item is looked up by the holder's binding position rather than by the position
        // parameter.
        FuncData funcData = dataList.get(holder.getBindingAdapterPosition());

        //ui
        ViewGroup.LayoutParams layoutParams = holder.getIvBanner().getLayoutParams();
        // Layout params are only written back when the width differs, so a recycled holder already
        // at the right width does not trigger another setLayoutParams call.
        if (layoutParams.width != imageWidth) {
            layoutParams.width = imageWidth;
            holder.getIvBanner().setLayoutParams(layoutParams);
        }

        // Bottom padding goes on the last item and, when the count is even, also on the one before
        // it, so both items in the final row get the same gap. Other positions get the layout's
        // original bottom padding back, so a recycled holder does not keep the extra gap.
        if (holder.getBindingAdapterPosition() == dataList.size() - 1) {
            holder.getCslRoot().setPadding(
                    holder.getCslRoot().getPaddingLeft(),
                    holder.getCslRoot().getPaddingTop(),
                    holder.getCslRoot().getPaddingRight(),
                    firstItemLeftMargin
            );
        } else if (dataList.size() % 2 == 0
                && holder.getBindingAdapterPosition() == dataList.size() - 2) {
            holder.getCslRoot().setPadding(
                    holder.getCslRoot().getPaddingLeft(),
                    holder.getCslRoot().getPaddingTop(),
                    holder.getCslRoot().getPaddingRight(),
                    firstItemLeftMargin
            );
        } else {
            holder.getCslRoot().setPadding(
                    holder.getCslRoot().getPaddingLeft(),
                    holder.getCslRoot().getPaddingTop(),
                    holder.getCslRoot().getPaddingRight(),
                    holder.defaultPaddingBottom
            );
        }

        // INVISIBLE keeps the badge's space in the layout. The badge shows only when the item is
        // VIP and resetPurchaseFlag() returns false.
        holder.getIvVip().setVisibility((funcData.getVip()
                && !SubPurchaseManager.INSTANCE.resetPurchaseFlag()) ? View.VISIBLE : View.INVISIBLE);
        holder.getTvName().setText(funcData.getTitle());
        // onStateChanged is left empty, so only clicks are acted on.
        holder.getIvBanner().bindData(
                position - 100,
                R.drawable.main_adapter_item_placehodler_b,
                funcData.getBanImgUrl(),
                funcData.getBanVideoUrl(),
                funcData.getTempCode(),
                new VideoImageView.Listener() {
                    @Override
                    public void onStateChanged(boolean isSelected, int pos, int scoreInPool) {
                    }

                    @Override
                    public void onClick() throws JSONException {
                        ClickItemListener clickItemListener = getClickItemListener();
                        if (clickItemListener != null) {
                            // The position is read at click time, so it follows any shifts made
                            // after binding. It can be RecyclerView.NO_POSITION (-1) if the item
                            // has since been removed.
                            clickItemListener.onItemClick(holder.getBindingAdapterPosition(), funcData);
                        }
                    }
                }
        );

        //anim
        Integer number = null;

        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int startIndex;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                // findFirstCompletelyVisibleItemPositions returns one entry per span, with -1
                // where a span has no fully visible item. The loop keeps the smallest entry as the
                // start of the visible range.
                startIndex = manager.findFirstCompletelyVisibleItemPositions(null)[0];
                int spanCount = RecyclerViewCompat.getSpanCount(recyclerView);
                for (int span = 1; span < spanCount; span++) {
                    int candidate = manager.findFirstCompletelyVisibleItemPositions(null)[span];
                    if (candidate < startIndex) {
                        startIndex = candidate;
                    }
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                startIndex = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else {
                // Any other layout manager, or none at all, makes the bind throw. This adapter
                // therefore only works under a staggered grid or a linear layout manager.
                throw new IllegalArgumentException("Not supported this :"
                        + (layoutManager == null ? null : layoutManager.getClass().getName()));
            }

            RecyclerView.LayoutManager endLayoutManager = recyclerView.getLayoutManager();
            int endIndex;
            if (endLayoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) endLayoutManager;
                // Keeps the largest last-visible position across the spans as the end of the
                // visible range.
                endIndex = manager.findLastCompletelyVisibleItemPositions(null)[0];
                int spanCount = RecyclerViewCompat.getSpanCount(recyclerView);
                for (int span = 1; span < spanCount; span++) {
                    int candidate = manager.findLastCompletelyVisibleItemPositions(null)[span];
                    if (candidate > endIndex) {
                        endIndex = candidate;
                    }
                }
            } else if (endLayoutManager instanceof LinearLayoutManager) {
                endIndex = ((LinearLayoutManager) endLayoutManager).findLastCompletelyVisibleItemPosition();
            } else {
                throw new IllegalArgumentException("Not supported this :"
                        + (endLayoutManager == null ? null : endLayoutManager.getClass().getName()));
            }

            // stagger the entry animation by the item's column or by its position
            int previous = position - 1;
            // The condition is (max(previous, endIndex) - start) < previous. Here start is
            // startIndex, or position - 1 when startIndex is negative. If it is true, the delay is
            // by column: (position % spanCount) * 800 + 800. Otherwise it is position * 400.
            // Example: position 10, startIndex 4, endIndex 7, spanCount 2 gives 9 - 4 = 5 < 9, so
            // the delay is 0 * 800 + 800 = 800ms.
            number = (previous > endIndex ? previous : endIndex)
                    - (startIndex < 0 && position >= 0 ? position - 1 : startIndex) < previous
                    ? position % RecyclerViewCompat.getSpanCount(recyclerView) * 800 + 800
                    : position * 800 / 2;
        }
        Animation inAnimation = AnimationUtils.loadAnimation(
                SnaplabApplication.getAppContext(),
                R.anim.anim_item
        );
        // When no RecyclerView is attached, number stays null and the animation starts without
        // delay.
        inAnimation.setStartOffset(number == null ? 0 : number);
        // setAnimation only attaches the animation to the root view, where it plays once the view
        // is drawn. Every bind replaces the animation, including on rebinds of a visible item.
        holder.getCslRoot().setAnimation(inAnimation);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Clearing the reference means binds made after detaching skip the offset calculation.
        this.recyclerView = null;
    }

    public final void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    /**
     * 客户端点击列表事件
     */
    public interface ClickItemListener {
        /**
         * @param pos      列表位置
         * @param funcData 列表数据
         */
        public void onItemClick(int pos, FuncData funcData) throws JSONException;
    }
}
