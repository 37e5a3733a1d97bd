/*
 * Hides the hair result fragment's save-complete view when run. It touches the binding without a
 * try/catch, so any exception reaches whoever runs it.
 */
package app.effect.result.ui;

import android.view.View;

import com.alnolix.snaplab.effect.result.StyleHairResultFragment;

public final class StyleHairHideSaveRunnable implements Runnable {
    public final StyleHairResultFragment fragment;

    public StyleHairHideSaveRunnable(StyleHairResultFragment styleHairResultFragment) {
        this.fragment = styleHairResultFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StyleHairResultFragment fragment = this.fragment;
        fragment.getBinding().hairSaveComplete.setVisibility(View.GONE);
    }
}
