/*
 * Works out whether the view is visible: attached, VISIBLE, and with a non-empty local visible
 * rectangle. It calls block only when that differs from the value last stored under tag
 * -208931566, then stores the new value. The layout and scroll listeners both use it.
 */
package app.view.visibility;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

import q.l_2;
import q.q.b.p_2;
import kotlin.jvm.internal.Intrinsics;
import q.q.c.k_2;

public final class VisibilityCheck extends k_2 implements q.q.b.a {
    public final View $this_onVisibilityChange;
    public final p_2<View, Boolean, l_2> $block;

    /**
     * The tagKey argument is not stored; invoke always uses the fixed key -208931566.
     */
    public VisibilityCheck(View view, int tagKey, p_2<? super View, ? super Boolean, l_2> block) {
        super(0);
        this.$this_onVisibilityChange = view;
        this.$block = (p_2<View, Boolean, l_2>) block;
    }

    @Override // q.q.b.a
    public final Object invoke() {
        Object tag = this.$this_onVisibilityChange.getTag(-208931566);
        Boolean bool = tag instanceof Boolean ? (Boolean) tag : null;
        View view = this.$this_onVisibilityChange;
        Intrinsics.checkNotNullParameter(view, "<this>");
        boolean visible = ViewCompat.isAttachedToWindow(view) && view.getVisibility() == 0 && view.getLocalVisibleRect(new Rect());
        // With no tag yet, only true is reported. Example: a view that starts off screen stays
        // silent and untagged, and block first receives true when it scrolls into view.
        if (bool != null) {
            if (!Intrinsics.areEqual(bool, visible)) {
                this.$block.invoke(this.$this_onVisibilityChange, Boolean.valueOf(visible));
                this.$this_onVisibilityChange.setTag(-208931566, Boolean.valueOf(visible));
            }
        } else if (visible) {
            this.$block.invoke(this.$this_onVisibilityChange, Boolean.TRUE);
            this.$this_onVisibilityChange.setTag(-208931566, Boolean.TRUE);
        }
        return l_2.a;
    }
}
