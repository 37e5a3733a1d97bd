/*
 * Undoes the listener wiring from VisibilityBinder. It removes the global-layout, window-focus and
 * optional scroll listeners from the view's tree observer, and it clears the hierarchy-change
 * listener on each given view group. AttachStateListener runs it directly while the view is
 * detaching.
 */
package app.view.visibility;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import q.q.c.v;

public final class ListenerCleanupTask implements Runnable {
    public final View $this_onVisibilityChange;
    public final GlobalLayoutVisibilityListener $layoutListener;
    public final ViewTreeObserver.OnWindowFocusChangeListener $focusChangeListener;
    public final v $scrollListener;
    public final List $viewGroups;

    public ListenerCleanupTask(View view, GlobalLayoutVisibilityListener globalLayoutVisibilityListener, ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener, v scrollListener, List list) {
        this.$this_onVisibilityChange = view;
        this.$layoutListener = globalLayoutVisibilityListener;
        this.$focusChangeListener = onWindowFocusChangeListener;
        this.$scrollListener = scrollListener;
        this.$viewGroups = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.$this_onVisibilityChange;
        GlobalLayoutVisibilityListener globalLayoutVisibilityListener = this.$layoutListener;
        ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = this.$focusChangeListener;
        v scrollListener = this.$scrollListener;
        List list = this.$viewGroups;
        Intrinsics.checkNotNullParameter(globalLayoutVisibilityListener, "$layoutListener");
        Intrinsics.checkNotNullParameter(onWindowFocusChangeListener, "$focusChangeListener");
        Intrinsics.checkNotNullParameter(scrollListener, "$scrollListener");
        Intrinsics.checkNotNullParameter(list, "$viewGroups");
        // If the current removal call throws, the older removeGlobalOnLayoutListener name is used
        // for the same listener.
        try {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutVisibilityListener);
        } catch (Exception unused) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutVisibilityListener);
        }
        view.getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        // A null b means no scroll listener was added at bind time, so there is nothing to remove.
        if (scrollListener.b != null) {
            view.getViewTreeObserver().removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) scrollListener.b);
        }
        // Setting null clears whatever hierarchy-change listener each group holds, not only one
        // set through this code; an empty list does nothing.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((ViewGroup) it.next()).setOnHierarchyChangeListener(null);
        }
    }
}
