/*
 * Connects the in-app subscribe layout's views to the fields of LayoutInAppSubscribeBinding and
 * keeps a one-bit dirty state for rebinding. A static table gives each view id a slot in a
 * 28-entry array, and the public constructor has mapBindings fill that array from the inflated
 * view tree. The private constructor then casts each slot to its view type and hands the views to
 * the superclass in that class's parameter order. No variables or observable fields are bound, so
 * a rebind only clears mDirtyFlags.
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
public class LayoutInAppSubscribeBindingImpl extends LayoutInAppSubscribeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, with ids using slots 1 to 27 and
        // none repeated; slot 0 is kept for the root view, which has no entry here. Adding a view
        // needs a new id, a free slot, a larger size in mapBindings and a matching argument in the
        // private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.csl_content_root, 1);
        sViewsWithIds.put(R.id.view_place_holder, 2);
        sViewsWithIds.put(R.id.video_Pager, 3);
        sViewsWithIds.put(R.id.view_bottom_shadow, 4);
        sViewsWithIds.put(R.id.group_far_from_btn, 5);
        sViewsWithIds.put(R.id.tv_price_tip_far_from_btn, 6);
        sViewsWithIds.put(R.id.tv_renewable_tip_far_from_btn, 7);
        sViewsWithIds.put(R.id.iv_logo, 8);
        sViewsWithIds.put(R.id.decorate1, 9);
        sViewsWithIds.put(R.id.tv_fun1, 10);
        sViewsWithIds.put(R.id.decorate2, 11);
        sViewsWithIds.put(R.id.tv_fun2, 12);
        sViewsWithIds.put(R.id.decorate3, 13);
        sViewsWithIds.put(R.id.tv_fun3, 14);
        sViewsWithIds.put(R.id.decorate4, 15);
        sViewsWithIds.put(R.id.tv_fun4, 16);
        sViewsWithIds.put(R.id.group_close_btn, 17);
        sViewsWithIds.put(R.id.tv_price_tip_close_btn, 18);
        sViewsWithIds.put(R.id.tv_renewable_tip_close_btn, 19);
        sViewsWithIds.put(R.id.space_video_bottom, 20);
        sViewsWithIds.put(R.id.sub_trial_button, 21);
        sViewsWithIds.put(R.id.btn_continue, 22);
        sViewsWithIds.put(R.id.lottie_anim_view, 23);
        sViewsWithIds.put(R.id.tv_restore_subscription, 24);
        sViewsWithIds.put(R.id.tv_bottom_tip, 25);
        sViewsWithIds.put(R.id.loading_view, 26);
        sViewsWithIds.put(R.id.iv_close, 27);
    }

    public LayoutInAppSubscribeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is one more than the highest slot in sViewsWithIds, because slots 0 through 27 are
        // all used; a smaller size would leave no room for the later ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private LayoutInAppSubscribeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, since nothing is observed, and then the views in the superclass's
        // parameter order rather than slot order; for example, slot 22, the BreathButton under
        // R.id.btn_continue, comes first. A cast throws at runtime if the layout gives that id a
        // view of another class.
        super(bindingComponent, root, 0
                , (com.alnolix.snaplab.sub.widget.BreathButton) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[11]
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[15]
                , (android.widget.FrameLayout) bindings[0]
                , (androidx.constraintlayout.widget.Group) bindings[17]
                , (androidx.constraintlayout.widget.Group) bindings[5]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.FrameLayout) bindings[26]
                , (com.airbnb.lottie.LottieAnimationView) bindings[23]
                , (android.widget.Space) bindings[20]
                , (com.alnolix.snaplab.sub.widget.SubscribeTrialButton) bindings[21]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[24]
                , (androidx.viewpager2.widget.ViewPager2) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.Space) bindings[2]
        );
        this.flRoot.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Field initializers run once super(...) returns, so mDirtyFlags holds all ones here; this
        // call sets it to 0x1 and requests a rebind, which leaves the binding pending until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks the base class to run executeBindings later; until then, hasPendingBindings reports
        // true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, so every set call looks accepted to the
        // caller.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so a rebind only resets the flags to 0, and after
        // that hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
