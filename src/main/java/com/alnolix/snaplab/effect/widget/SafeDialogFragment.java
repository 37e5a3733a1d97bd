/*
 * Wraps DialogFragment so that any exception thrown by show or dismiss is caught and ignored, and
 * the caller keeps running. When transparentBg is true at onStart, the dialog window is widened to
 * the display width and its background is made transparent. transparentBg must be set before the
 * dialog starts to have any effect.
 */
package com.alnolix.snaplab.effect.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 安全地DialogFragment
 */
public class SafeDialogFragment extends DialogFragment {

    /**
     * This flag is read only in onStart.
     */
    private boolean transparentBg = false;

    public SafeDialogFragment() {
    }

    public SafeDialogFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void dismiss() {
        // Any exception is discarded, so after a failure the dialog may still be showing and the
        // caller is not told.
        try {
            super.dismiss();
        } catch (Exception exception) {

        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception exception) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (transparentBg) {
            // The metrics are filled from the activity's default display. Each lookup step is
            // guarded against null.
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = getActivity();
            WindowManager windowManager = activity == null ? null : activity.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(dm);
                }
            }
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Only the width changes; the height is taken from the window's current
                    // attributes.
                    window.setLayout(dm.widthPixels, window.getAttributes().height);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // -1 is returned when the show call throws. Otherwise the value is whatever the
        // framework's show returns.
        int returnValue = -1;
        try {
            returnValue = super.show(transaction, tag);
        } catch (Exception exception) {

        }
        return returnValue;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception exception) {

        }
    }

    public final boolean getTransparentBg() {
        return transparentBg;
    }

    public final void setTransparentBg(boolean bg) {
        transparentBg = bg;
    }
}
