/*
 * Removes the visibility listeners that VisibilityBinder registered once the tracked view detaches
 * from its window, then unregisters itself. Attaching does nothing, so a view that is detached and
 * attached again is no longer tracked.
 */
package app.view.visibility;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.List;

import q.q.c.v;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    /**
     * These fields hold the same instances that were added to the view tree observer, which lets
     * removal match them.
     */
    public final View $this_onVisibilityChange;
    public final GlobalLayoutVisibilityListener $layoutListener;
    public final ViewTreeObserver.OnWindowFocusChangeListener $focusChangeListener;
    /**
     * The holder's b stays null when scroll tracking was turned off at bind time.
     */
    public final v<ViewTreeObserver.OnScrollChangedListener> $scrollListener;
    public final List<ViewGroup> $viewGroups;

    public AttachStateListener(View view, GlobalLayoutVisibilityListener globalLayoutVisibilityListener, ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener, v<ViewTreeObserver.OnScrollChangedListener> scrollListener, List<? extends ViewGroup> list) {
        this.$this_onVisibilityChange = view;
        this.$layoutListener = globalLayoutVisibilityListener;
        this.$focusChangeListener = onWindowFocusChangeListener;
        this.$scrollListener = scrollListener;
        this.$viewGroups = (List<ViewGroup>) list;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public void onViewDetachedFromWindow(View view) {
        if (view != null) {
            View view2 = this.$this_onVisibilityChange;
            // Removal is done now, while the view still reaches its window's observer;
            // after detach it would only reach a floating one.
            new ListenerCleanupTask(view, this.$layoutListener, this.$focusChangeListener, this.$scrollListener, this.$viewGroups).run();
            // Removing itself after cleanup stops later detaches from running it again. The bound
            // tag that bindVisibility checks is left set, so a new bindVisibility call on this
            // view adds nothing.
            view2.removeOnAttachStateChangeListener(this);
        }
    }
}
