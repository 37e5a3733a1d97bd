/*
 * On each global layout, reports the view's visibility to block and stores the result in the
 * view's tag. With trackedView set, the view counts as hidden when its on-screen rectangle lies
 * fully inside the trackedView's rectangle, and block is called on every layout whether or not the
 * state changed. Without it, the shared check runs and reports only changes.
 */
package app.view.visibility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import q.l_2;
import q.q.b.p_2;
import kotlin.jvm.internal.Intrinsics;

public final class GlobalLayoutVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final q.q.b.a<l_2> $checkVisibility;
    public final p_2<View, Boolean, l_2> $block;
    public final View $this_onVisibilityChange;
    public final int $tagKey;
    /**
     * trackedView starts null, so by default every layout falls through to checkVisibility.
     */
    public View trackedView;

    public GlobalLayoutVisibilityListener(p_2<? super View, ? super Boolean, l_2> block, View view, int tagKey, q.q.b.a<l_2> checkVisibility) {
        Intrinsics.checkNotNullParameter(block, "$block");
        Intrinsics.checkNotNullParameter(view, "$this_onVisibilityChange");
        Intrinsics.checkNotNullParameter(checkVisibility, "$checkVisibility");
        this.$block = (p_2<View, Boolean, l_2>) block;
        this.$this_onVisibilityChange = view;
        this.$tagKey = tagKey;
        this.$checkVisibility = checkVisibility;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        if (this.trackedView != null) {
            Rect rect = new Rect();
            View view = this.trackedView;
            if (view != null) {
                view.getGlobalVisibleRect(rect);
            }
            Rect rect2 = new Rect();
            this.$this_onVisibilityChange.getGlobalVisibleRect(rect2);
            // Example: a trackedView at (0,0,1080,1920) contains a view at (100,100,200,200), so
            // block receives false.
            if (rect.contains(rect2)) {
                this.$block.invoke(this.$this_onVisibilityChange, Boolean.FALSE);
                this.$this_onVisibilityChange.setTag(this.$tagKey, Boolean.FALSE);
                return;
            }
            this.$block.invoke(this.$this_onVisibilityChange, Boolean.TRUE);
            this.$this_onVisibilityChange.setTag(this.$tagKey, Boolean.TRUE);
            return;
        }
        this.$checkVisibility.invoke();
    }
}
