/*
 * Reports visibility when the window's focus changes. On gaining focus, it recomputes visibility
 * with the same rule as VisibilityCheck and reports any difference from the stored tag. On losing
 * focus, it reports false only if the last stored value was true, and it does not look at the view
 * itself.
 */
package app.view.visibility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import q.q.b.p_2;
import kotlin.jvm.internal.Intrinsics;

public final class VisibilityFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final View $this_onVisibilityChange;
    public final int $tagKey;
    public final p_2 $block;

    public VisibilityFocusListener(View view, int tagKey, p_2 block) {
        this.$this_onVisibilityChange = view;
        this.$tagKey = tagKey;
        this.$block = block;
    }

    @Override // android.view.ViewTreeObserver.OnWindowFocusChangeListener
    public final void onWindowFocusChanged(boolean hasFocus) {
        View view = this.$this_onVisibilityChange;
        int tagKey = this.$tagKey;
        p_2 block = this.$block;
        Intrinsics.checkNotNullParameter(view, "$this_onVisibilityChange");
        Intrinsics.checkNotNullParameter(block, "$block");
        Object tag = view.getTag(tagKey);
        Boolean bool = tag instanceof Boolean ? (Boolean) tag : null;
        Intrinsics.checkNotNullParameter(view, "<this>");
        boolean visible = ViewCompat.isAttachedToWindow(view) && view.getVisibility() == 0 && view.getLocalVisibleRect(new Rect());
        if (hasFocus) {
            // A missing tag never equals the computed value, so the first focus gain reports even
            // false, unlike VisibilityCheck.
            if (!Intrinsics.areEqual(bool, Boolean.valueOf(visible))) {
                block.invoke(view, Boolean.valueOf(visible));
                view.setTag(tagKey, Boolean.valueOf(visible));
            }
        } else if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            Boolean bool2 = Boolean.FALSE;
            block.invoke(view, bool2);
            view.setTag(tagKey, bool2);
        }
    }
}
