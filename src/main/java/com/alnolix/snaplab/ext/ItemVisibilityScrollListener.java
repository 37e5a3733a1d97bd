/*
 * Calls the supplied checkVisibility function after every onScrolled callback. That includes calls
 * with dx and dy of 0, which RecyclerView sends when layout changes the visible range.
 */
package com.alnolix.snaplab.ext;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Re-checks item visibility whenever the RecyclerView scrolls.
 */
public final class ItemVisibilityScrollListener
        extends RecyclerView.OnScrollListener {
    public final Function0<Unit> checkVisibility;

    public ItemVisibilityScrollListener(Function0<Unit> checkVisibility) {
        super();
        this.checkVisibility = checkVisibility;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkVisibility.invoke();
    }
}
