/*
 * Turns RecyclerView scroll callbacks into page-change events for a list snapped by a SnapHelper.
 * Scroll deltas and state changes go straight to the listener. When scrolling goes idle, the
 * snapped item's adapter position is reported as the selected page if it differs from the last one
 * reported.
 */
package com.alnolix.snaplab.main.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * snapHelper 监听onScrollStateChanged
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {
    private OnPageChangeListener onPageChangeListener;
    private SnapHelper snapHelper;

    /**
     * Holds the last position passed to onPageSelected. Starting at -1 means the first idle state
     * always reports, even position 0.
     */
    private int oldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(
            @NonNull final SnapHelper pSnapHelper,
            final OnPageChangeListener pOnPageChangeListener) {
        this.snapHelper = pSnapHelper;
        this.onPageChangeListener = pOnPageChangeListener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onPageChangeListener != null)
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(@NonNull final RecyclerView pRecyclerView, final int pNewState) {
        super.onScrollStateChanged(pRecyclerView, pNewState);
        final RecyclerView.LayoutManager layoutManager = pRecyclerView.getLayoutManager();
        final View snapView = snapHelper.findSnapView(layoutManager);
        // If there is no snap view, as with an empty list, the position falls back to 0.
        final int position = snapView != null ?
                layoutManager.getPosition(snapView) : 0;
        if (null != onPageChangeListener) {
            onPageChangeListener.onScrollStateChanged(pRecyclerView, pNewState);
            // Reports once per settle. Scrolling from page 2 to 3 and stopping fires
            // onPageSelected(3), and a later fling that snaps back to 3 fires nothing. With no
            // listener set, oldPosition is never updated.
            if (RecyclerView.SCROLL_STATE_IDLE == pNewState && oldPosition != position) {
                oldPosition = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

    public interface OnPageChangeListener {
        void onScrolled(@NonNull final RecyclerView pRecyclerView, final int pOffsetX, final int pOffsetY);

        void onScrollStateChanged(@NonNull final RecyclerView pRecyclerView, final int pState);

        void onPageSelected(final int pPosition);
    }
}
