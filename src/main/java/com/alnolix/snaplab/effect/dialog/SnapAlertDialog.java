/*
 * Shows a simple alert with a title, text, a confirm button and an optional close icon, and
 * reports the user's choice through SnapAlertListener. The companion's create builds the dialog
 * and calls setData, which must happen before the view is created or the dialog dismisses itself.
 * ignoreCloseCallback and the overridden dismiss methods work together so that each dismissal
 * reports at most one callback. The button handlers report their own choice and set the flag,
 * while any other dismissal reports onClose.
 */
package com.alnolix.snaplab.effect.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import binding.delegate.core.ViewBindingProperty;
import binding.delegate.core.internal.ViewBindingDefaults;

import com.alnolix.snaplab.databinding.FragmentSnapAlertBinding;
import com.alnolix.snaplab.effect.widget.SafeDialogFragment;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import app.utils.MediaUtils;

public final class SnapAlertDialog extends SafeDialogFragment {
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SnapAlertDialog.class), "binding", "getBinding()Lcom/alnolix/snaplab/databinding/FragmentSnapAlertBinding;")
    };
    public static final SnapAlertCompanion Companion = new SnapAlertCompanion(null);
    private final ViewBindingProperty binding$delegate = MediaUtils.viewBinding(this, new SnapAlertBindingFactory(), ViewBindingDefaults.emptyCallback);
    private String btn;
    private String content;
    /**
     * Set by the two button handlers just before they dismiss, so the dismiss overrides skip the
     * extra onClose.
     */
    private boolean ignoreCloseCallback;
    private SnapAlertListener listener;
    private String title;
    /**
     * Defaults to true; setData overwrites it, and create$default passes true when its mask has
     * bit 0x10.
     */
    private boolean showClose = true;

    public SnapAlertDialog() {
        super(R.layout.fragment_snap_alert);
        setTransparentBg(true);
    }

    private final FragmentSnapAlertBinding getBinding() {
        return (FragmentSnapAlertBinding) this.binding$delegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!this.ignoreCloseCallback) {
            SnapAlertListener listener = this.listener;
            if (listener != null) {
                listener.onClose();
            }
        }
        this.listener = null;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (!this.ignoreCloseCallback) {
            SnapAlertListener listener = this.listener;
            if (listener != null) {
                listener.onClose();
            }
        }
        this.listener = null;
    }

    public final boolean getShowClose() {
        return this.showClose;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // All three strings come only from setData; without them the dialog closes at once.
        if (this.title == null || this.content == null || this.btn == null) {
            dismissAllowingStateLoss();
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        getBinding().tvTitle.setText(this.title);
        getBinding().tvContent.setText(this.content);
        getBinding().tvOk.setText(this.btn);
        View ivClose = getBinding().ivClose;
        Intrinsics.checkNotNullExpressionValue(ivClose, "binding.ivClose");
        // 0 is View.VISIBLE and 8 is View.GONE.
        ivClose.setVisibility(this.showClose ? 0 : 8);
        getBinding().ivClose.setOnClickListener(view1 -> {
            // Sets the flag first so that the dismiss below does not report onClose a second time.
            this.ignoreCloseCallback = true;
            SnapAlertListener listener = this.listener;
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        });
        getBinding().viewBtnBg.setOnClickListener(view1 -> {
            // Confirm reports only onConfirm; the flag keeps dismiss from adding onClose.
            this.ignoreCloseCallback = true;
            SnapAlertListener listener = this.listener;
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
    }

    /**
     * listener may be null, while the three strings are checked to be non-null.
     */
    public final void setData(String title, String content, String btn, SnapAlertListener listener, boolean showClose) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(btn, "btn");
        this.title = title;
        this.content = content;
        this.btn = btn;
        this.listener = listener;
        this.showClose = showClose;
    }

    public final void setShowClose(boolean z) {
        this.showClose = z;
    }

    public static final class SnapAlertCompanion {
        public SnapAlertCompanion(DefaultConstructorMarker marker) {
        }

        public static SnapAlertDialog create$default(SnapAlertCompanion companion, String title, String content, String btn, SnapAlertListener listener, boolean showClose, int mask) {
            // Bit 0x10 marks the fifth argument, showClose, as omitted: mask 0x10 gives true
            // whatever showClose holds, and mask 0 keeps the passed value.
            return companion.create(title, content, btn, listener, (mask & 0x10) != 0 ? true : showClose);
        }

        public final SnapAlertDialog create(String title, String content, String btn, SnapAlertListener listener, boolean showClose) {
            // Fresh instance configured by setData before it is returned, ready to show.
            SnapAlertDialog dialog = new SnapAlertDialog();
            dialog.setData(title, content, btn, listener, showClose);
            return dialog;
        }
    }

    public interface SnapAlertListener {
        void onClose();

        void onConfirm();
    }
}
