/*
 * Turns ViewPager2 page selections into visibility events. Each selection reports the page that
 * was left as false and the newly selected page as true. lastPage is a shared mutable ref that is
 * updated after each call, so its owner can read or seed the current page.
 */
package com.alnolix.snaplab.ext;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * if a viewpager or pager2's page become visible or invisible
 */
public final class PageVisibilityCallback
        extends ViewPager2.OnPageChangeCallback {
    public final Ref.IntRef lastPage;
    public final Function2<? super Integer, ? super Boolean, Unit> block;

    public PageVisibilityCallback(
            Ref.IntRef lastPage,
            Function2<? super Integer, ? super Boolean, Unit> block) {
        super();
        this.lastPage = lastPage;
        this.block = block;
    }

    @Override
    public void onPageSelected(int position) {
        int previous = lastPage.element;
        // Reselecting the same page reports only the true event. For example, with lastPage 2 and
        // position 2, block is called just once, with (2, true).
        if (previous != position) {
            block.invoke(previous, Boolean.FALSE);
        }
        block.invoke(position, Boolean.TRUE);
        lastPage.element = position;
    }
}
