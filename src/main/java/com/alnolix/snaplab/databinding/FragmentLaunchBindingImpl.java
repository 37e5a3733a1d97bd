/*
 * Builds the launch screen's typed view references from an inflated layout. The static table
 * places thirteen view ids in slots 1 to 13. mapBindings fills a 14-slot array with the root in
 * slot 0, and the private constructor casts each slot into the superclass constructor's arguments.
 * The constructor then ties this binding to the root and marks it dirty so a rebind is requested.
 * There are no variables or observed fields, so executeBindings only clears the dirty flag that
 * hasPendingBindings reads under the same lock.
 */
package com.alnolix.snaplab.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.sub.widget.LifecycleVideoView;

import faceapp.snaplab.magikoly.ai.android.R;

public class FragmentLaunchBindingImpl extends FragmentLaunchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must agree with the casts in the private constructor; for example
        // R.id.btn_start is put in slot 6, and bindings[6] is cast to TextView and passed as the
        // first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.view_bottom_shadow, 2);
        sViewsWithIds.put(R.id.view_bottom_bg, 3);
        sViewsWithIds.put(R.id.iv_logo, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.btn_start, 6);
        sViewsWithIds.put(R.id.lottie_anim_view, 7);
        sViewsWithIds.put(R.id.ll_service, 8);
        sViewsWithIds.put(R.id.tv_service, 9);
        sViewsWithIds.put(R.id.tv_privacy, 10);
        sViewsWithIds.put(R.id.sub_restore, 11);
        sViewsWithIds.put(R.id.tv_bottom_tip, 12);
        sViewsWithIds.put(R.id.effect_guide_indicator, 13);
    }

    public FragmentLaunchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 14 is one more than the highest index in sViewsWithIds (13), because slot
        // 0 is reserved for the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentLaunchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The leading 0 is the number of observable local fields; the view arguments follow the
        // superclass parameter order, not slot order.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[13]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[8]
            , (LottieAnimationView) bindings[7]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (LifecycleVideoView) bindings[1]
            , (View) bindings[3]
            , (View) bindings[2]
            );
        // The root's layout tag is cleared before setRootTag stores this binding on the root, so
        // the view can later be mapped back to this binding.
        this.cslRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a rebind is pending; 0x1L is the only bit this class
                // sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing here depends on variables, so running bindings only resets the flag, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
