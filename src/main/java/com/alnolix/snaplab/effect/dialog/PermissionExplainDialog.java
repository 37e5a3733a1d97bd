/*
 * Shows a full-screen explanation before a camera or album/storage permission is requested, chosen
 * by the type set through setType, and reports the type to the listener on every dismissal.
 * onViewCreated works out which permission is still missing and stores its label in a static field
 * that all instances share. It then fills in the texts for type 0, 1 or 2 and tracks a display
 * event. The companion's reportAuthorized later reads that same static label, so it reflects the
 * dialog that was set up most recently.
 */
package com.alnolix.snaplab.effect.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.permission.core.PermissionCheckers;
import app.permission.core.checker.StandardPermissionChecker;
import n.s.a.adstat.ThinkingAnalyticsHolder;

import binding.delegate.core.ViewBindingProperty;
import binding.delegate.core.internal.ViewBindingDefaults;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.alnolix.snaplab.databinding.FragmentPermissionExplainBinding;
import com.alnolix.snaplab.effect.widget.SafeDialogFragment;

import faceapp.snaplab.magikoly.ai.android.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.json.JSONException;
import org.json.JSONObject;

import app.utils.MediaUtils;

public final class PermissionExplainDialog extends SafeDialogFragment {
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{
            new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PermissionExplainDialog.class), "binding", "getBinding()Lcom/alnolix/snaplab/databinding/FragmentPermissionExplainBinding;")
    };
    /**
     * Stateless holder for reportAuthorized, reached as PermissionExplainDialog.Companion.
     */
    public static final PermissionExplainCompanion Companion = new PermissionExplainCompanion(null);
    /**
     * Static, so it holds the label from the latest onViewCreated of any instance; its initial
     * value matches the type-0 label.
     */
    private static String permission = "\u76f8\u673a";
    private final ViewBindingProperty binding$delegate = MediaUtils.viewBinding(this, new PermissionExplainBindingFactory(), ViewBindingDefaults.emptyCallback);

    /**
     * Receives the type on every dismissal, whatever caused it; it may stay null.
     */
    private PermissionResultListener listener;
    /**
     * 0 selects the camera texts, while 1 and 2 select the album texts with different
     * explanations; it stays 0 if setType is never called.
     */
    private int type;

    public PermissionExplainDialog() {
        super(R.layout.fragment_permission_explain);
    }

    private final FragmentPermissionExplainBinding getBinding() {
        return (FragmentPermissionExplainBinding) this.binding$delegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public final PermissionResultListener getListener() {
        return this.listener;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE; it must be set in onCreate, before the dialog
        // is built, to take effect.
        setStyle(1, R.style.Dialog_FullScreen);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        PermissionResultListener listener = this.listener;
        // Runs after the close icon, the require button or the unknown-type dismiss; the listener
        // decides what the type means.
        if (listener != null) {
            listener.onResult(this.type);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        String currentPermission;
        // Type 0 always reports the camera label; any other type, including unknown ones, checks
        // the storage read and write grants.
        if (this.type == 0) {
            currentPermission = "\u76f8\u673a";
        } else {
            // report which of the storage read/write permissions is still missing
            StandardPermissionChecker checker = (StandardPermissionChecker) PermissionCheckers.defaultChecker;
            boolean canRead = checker.hasPermission(context, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
            boolean canWrite = checker.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            // Both missing gives the combined label, one missing gives that one's label, and both
            // granted gives unknown; for example, read granted and write denied gives the write
            // label.
            if (!canRead && !canWrite) {
                currentPermission = "\u76f8\u518c-\u8bfb\u5199";
            } else if (!canRead) {
                currentPermission = "\u76f8\u518c-\u8bfb";
            } else if (!canWrite) {
                currentPermission = "\u76f8\u518c-\u5199";
            } else {
                currentPermission = "unknown";
            }
        }
        Intrinsics.checkNotNullParameter(currentPermission, "<set-?>");
        // Written before the type switch, so even an unknown type that dismisses below still
        // overwrites the shared label.
        permission = currentPermission;
        switch (this.type) {
            case 0:
                getBinding().tvExplainContent.setText(getText(R.string.camera_permission_explain));
                getBinding().btnRequire.setBackgroundResource(R.drawable.permission_explain_btn_camera);
                getBinding().tvRequirePermission.setText(getText(R.string.enable_camera));
                break;
            case 1:
                getBinding().tvExplainContent.setText(getText(R.string.album_permission_explain));
                getBinding().btnRequire.setBackgroundResource(R.drawable.permission_explain_btn_album);
                getBinding().tvRequirePermission.setText(getText(R.string.enable_album));
                break;
            case 2:
                getBinding().tvExplainContent.setText(getText(R.string.save_permission_explain));
                getBinding().btnRequire.setBackgroundResource(R.drawable.permission_explain_btn_album);
                getBinding().tvRequirePermission.setText(getText(R.string.enable_album));
                break;
            // Unknown types close the dialog at once and skip the click handlers and the display
            // event.
            default:
                dismiss();
                return;
        }
        // Scene label for analytics; the unknown default is never used here, because types outside
        // 0 to 2 have already returned above.
        String scene = "unknown";
        switch (this.type) {
            case 0:
                scene = "\u62cd\u7167\u9875";
                break;
            case 1:
                scene = "\u76f8\u518c\u5165\u53e3";
                break;
            case 2:
                scene = "\u4fdd\u5b58\u6309\u94ae";
                break;
        }
        // Close only dismisses; the result still reaches the listener through onDismiss.
        getBinding().ivClose.setOnClickListener(view1 -> dismissAllowingStateLoss());
        // Effectively final copy of scene so the lambda below can capture it.
        String clickScene = scene;
        getBinding().btnRequire.setOnClickListener(view1 -> {
            // Dismisses before tracking; the event reads the static label at tap time, which
            // another instance may have changed since.
            dismissAllowingStateLoss();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("permission", permission);
                jsonObject.put("scene", clickScene);
                Intrinsics.checkNotNullParameter("permission_guide_click", "eventName");
                ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsHolder.sdk;
                if (thinkingAnalyticsSDK != null) {
                    thinkingAnalyticsSDK.track("permission_guide_click", jsonObject);
                }
            } catch (JSONException e) {
                throw rethrow(e);
            }
        });
        // Display event carrying the missing-permission label and the scene computed above.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("permission", permission);
            jsonObject.put("scene", scene);
            Intrinsics.checkNotNullParameter("permission_guide_show", "eventName");
            ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsHolder.sdk;
            if (thinkingAnalyticsSDK != null) {
                thinkingAnalyticsSDK.track("permission_guide_show", jsonObject);
            }
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    public final void setListener(PermissionResultListener permissionResultListener) {
        this.listener = permissionResultListener;
    }

    public final void setType(int i) {
        this.type = i;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class PermissionExplainCompanion {
        public PermissionExplainCompanion(DefaultConstructorMarker marker) {
        }

        /**
         * Maps i through the same scene table as onViewCreated, so 2 gives the save-button label,
         * and adds a scope property only when i is 1.
         */
        public final void reportAuthorized(int i) {
            String scene;
            switch (i) {
                case 0:
                    scene = "\u62cd\u7167\u9875";
                    break;
                case 1:
                    scene = "\u76f8\u518c\u5165\u53e3";
                    break;
                case 2:
                    scene = "\u4fdd\u5b58\u6309\u94ae";
                    break;
                default:
                    scene = "unknown";
                    break;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // Reads the static label left by the last onViewCreated, or its initial value if
                // no dialog has been set up yet.
                jsonObject.put("permission", PermissionExplainDialog.permission);
                jsonObject.put("scene", scene);
                if (i == 1) {
                    jsonObject.put("scope", "\u5168\u90e8\u56fe\u7247");
                }
                Intrinsics.checkNotNullParameter("permission_authorized", "eventName");
                ThinkingAnalyticsSDK thinkingAnalyticsSDK = ThinkingAnalyticsHolder.sdk;
                if (thinkingAnalyticsSDK != null) {
                    thinkingAnalyticsSDK.track("permission_authorized", jsonObject);
                }
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }
    }

    public interface PermissionResultListener {
        /**
         * Receives the dialog's type, which is 0, 1 or 2 in normal use.
         */
        void onResult(int i);
    }
}
