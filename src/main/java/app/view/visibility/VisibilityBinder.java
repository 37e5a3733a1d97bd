/*
 * Wires visibility tracking onto a view. It registers a global-layout listener, an optional scroll
 * listener and a window-focus listener on the view's tree observer, plus a detach listener that
 * removes them again. Each listener calls block with the view and a visibility flag, and keeps the
 * last reported value in the tag under -208931566. A second tag, 112828121, marks a view as bound,
 * so each view is bound only once.
 */
package app.view.visibility;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

import q.m.k_2;
import q.q.b.p_2;
import kotlin.jvm.internal.Intrinsics;
import q.q.c.v;
import q.q.c.f_2;

public final class VisibilityBinder {
    public static final Companion instance = new Companion(null);

    public static final class Companion {
        public Companion(f_2 marker) {
        }

        /**
         * Bridge for default arguments: bit 1 of i replaces list with k_2.b, and bit 2 forces z to
         * true. Example: i = 3 uses both defaults, so scroll tracking is on.
         */
        public static void bindVisibility(Companion companion, View view, List list, boolean z, p_2 block, int i) {
            List viewGroups;
            if ((i & 1) != 0) {
                viewGroups = k_2.b;
            } else {
                viewGroups = list;
            }
            if ((i & 2) != 0) {
                z = true;
            }
            Intrinsics.checkNotNullParameter(view, "<this>");
            Intrinsics.checkNotNullParameter(viewGroups, "viewGroups");
            Intrinsics.checkNotNullParameter(block, "block");
            // A second call on a bound view returns without adding listeners, even when it passes
            // a different block.
            if (!Intrinsics.areEqual(view.getTag(112828121), Boolean.TRUE)) {
                // One check instance is shared by the layout and scroll listeners, so both read
                // and write the same tag.
                VisibilityCheck visibilityCheck = new VisibilityCheck(view, -208931566, block);
                GlobalLayoutVisibilityListener globalLayoutVisibilityListener = new GlobalLayoutVisibilityListener(block, view, -208931566, visibilityCheck);
                view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutVisibilityListener);
                // The holder is created even with scroll tracking off, so cleanup can see a null b
                // and skip removal.
                v scrollListener = new v();
                if (z) {
                    scrollListener.b = new ScrollVisibilityListener(visibilityCheck);
                    view.getViewTreeObserver().addOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) scrollListener.b);
                }
                VisibilityFocusListener visibilityFocusListener = new VisibilityFocusListener(view, -208931566, block);
                view.getViewTreeObserver().addOnWindowFocusChangeListener(visibilityFocusListener);
                view.addOnAttachStateChangeListener(new AttachStateListener(view, globalLayoutVisibilityListener, visibilityFocusListener, scrollListener, viewGroups));
                view.setTag(112828121, Boolean.TRUE);
            }
        }
    }
}
