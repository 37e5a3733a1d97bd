/*
 * Wires the launch subscribe layout's views into the fields of LayoutLaunchSubscribeBinding. A
 * static table gives each view id a slot in a 22-entry array, and mapBindings fills that array
 * from the inflated tree. The private constructor casts the slots and passes them to the
 * superclass constructor in its alphabetical parameter order. Nothing is bound to data, so
 * mDirtyFlags is the only state, and a rebind just resets it.
 */
package com.alnolix.snaplab.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.R;

@SuppressLint("RestrictedApi")
public class LayoutLaunchSubscribeBindingImpl extends LayoutLaunchSubscribeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 21 each go to one id; slot 0 holds the root FrameLayout, which has no entry
        // here and ends up in flRoot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.csl_content_root, 1);
        sViewsWithIds.put(R.id.view_place_holder, 2);
        sViewsWithIds.put(R.id.video_Pager, 3);
        sViewsWithIds.put(R.id.view_bottom_shadow, 4);
        sViewsWithIds.put(R.id.group_far_from_btn, 5);
        sViewsWithIds.put(R.id.tv_price_tip_far_from_btn, 6);
        sViewsWithIds.put(R.id.tv_renewable_tip_far_from_btn, 7);
        sViewsWithIds.put(R.id.iv_logo, 8);
        sViewsWithIds.put(R.id.group_close_btn, 9);
        sViewsWithIds.put(R.id.tv_price_tip_close_btn, 10);
        sViewsWithIds.put(R.id.tv_renewable_tip_close_btn, 11);
        sViewsWithIds.put(R.id.space_video_bottom, 12);
        sViewsWithIds.put(R.id.sub_trial_button, 13);
        sViewsWithIds.put(R.id.btn_continue, 14);
        sViewsWithIds.put(R.id.lottie_anim_view, 15);
        sViewsWithIds.put(R.id.tv_service, 16);
        sViewsWithIds.put(R.id.tv_privacy, 17);
        sViewsWithIds.put(R.id.tv_restore_subscription, 18);
        sViewsWithIds.put(R.id.tv_bottom_tip, 19);
        sViewsWithIds.put(R.id.loading_view, 20);
        sViewsWithIds.put(R.id.iv_close, 21);
    }

    public LayoutLaunchSubscribeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 covers slot 0 plus the 21 mapped ids; any view added to the table needs this count
        // raised to stay inside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private LayoutLaunchSubscribeBindingImpl(DataBindingComponent bindingComponent
            , View root
            , Object[] bindings
    ) {
        // The order follows the superclass parameters, not the slot numbers: slot 14 goes first,
        // to btnContinue; slot 0 goes third, to flRoot; and slots 17 and 16 fill tvPrivacy and
        // tvService.
        super(bindingComponent, root, 0
                , (com.alnolix.snaplab.sub.widget.BreathButton) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.FrameLayout) bindings[0]
                , (androidx.constraintlayout.widget.Group) bindings[9]
                , (androidx.constraintlayout.widget.Group) bindings[5]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.FrameLayout) bindings[20]
                , (com.airbnb.lottie.LottieAnimationView) bindings[15]
                , (android.widget.Space) bindings[12]
                , (com.alnolix.snaplab.sub.widget.SubscribeTrialButton) bindings[13]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[16]
                , (androidx.viewpager2.widget.ViewPager2) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.Space) bindings[2]
        );
        // flRoot is the root view taken from slot 0, and its tag is cleared once the view has been
        // found.
        this.flRoot.setTag(null);
        setRootTag(root);
        // Its initializer set mDirtyFlags to all ones after super(...) returned; here it becomes
        // 0x1 and a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until executeBindings next runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every id as set, though no value is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so observable changes never schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all that is needed, as no view property is set from an
            // expression.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
