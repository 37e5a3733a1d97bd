/*
 * Hides the beard result fragment's save-complete view when run. It has no try/catch, so a failing
 * getBinding propagates to whoever runs it.
 */
package app.effect.result.ui;

import android.view.View;

import com.alnolix.snaplab.effect.result.StyleBeardResultFragment;

public final class StyleBeardHideSaveRunnable implements Runnable {
    public final StyleBeardResultFragment fragment;

    public StyleBeardHideSaveRunnable(StyleBeardResultFragment styleBeardResultFragment) {
        this.fragment = styleBeardResultFragment;
    }

    @Override
    public final void run() {
        StyleBeardResultFragment fragment = this.fragment;
        fragment.getBinding().hairSaveComplete.setVisibility(View.GONE);
    }
}
