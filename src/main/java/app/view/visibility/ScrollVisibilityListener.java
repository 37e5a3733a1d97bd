/*
 * Runs the shared VisibilityCheck on every scroll change in the view tree, so a view that scrolls
 * in or out is reported through the same change-only logic as a layout pass.
 */
package app.view.visibility;

import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {
    public final q.q.b.a $checkVisibility;

    public ScrollVisibilityListener(q.q.b.a checkVisibility) {
        this.$checkVisibility = checkVisibility;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        q.q.b.a checkVisibility = this.$checkVisibility;
        Intrinsics.checkNotNullParameter(checkVisibility, "$checkVisibility");
        checkVisibility.invoke();
    }
}
