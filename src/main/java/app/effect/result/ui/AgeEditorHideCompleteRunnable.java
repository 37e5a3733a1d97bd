/*
 * Hides the age editor fragment's completion overlay when run. Unlike the animator listeners, it
 * reads the binding with no try/catch, so any failure there propagates to whoever runs it.
 */
package app.effect.result.ui;

import android.view.View;

import com.alnolix.snaplab.effect.result.AgeEditorResultFragment;

public final class AgeEditorHideCompleteRunnable implements Runnable {
    public final AgeEditorResultFragment fragment;

    public AgeEditorHideCompleteRunnable(AgeEditorResultFragment ageEditorResultFragment) {
        this.fragment = ageEditorResultFragment;
    }

    @Override
    public final void run() {
        AgeEditorResultFragment fragment = this.fragment;
        fragment.getBinding().flComplete.setVisibility(View.GONE);
    }
}
