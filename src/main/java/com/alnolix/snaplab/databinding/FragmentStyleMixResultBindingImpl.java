/*
 * Wraps an inflated style-mix result layout so that the root and fourteen views with ids can be
 * reached as typed objects. A static table maps each view id to a slot. The public constructor has
 * mapBindings fill an array of that size from the view tree. The private constructor then casts
 * each slot into the parent constructor and tags the root. Rebind state lives in one dirty-flag
 * long guarded by this object's monitor: invalidateAll sets it and asks for a rebind,
 * hasPendingBindings reads it, and executeBindings clears it without touching any view.
 */
package com.alnolix.snaplab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.R;

public class FragmentStyleMixResultBindingImpl extends FragmentStyleMixResultBinding  {

    /**
     * Null, so mapBindings expands no included layouts while walking the tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the bindings array, and slot 0 is kept for the root, so ids start at
        // 1. For example, R.id.iv_close lands in bindings[2] and reaches the parent constructor
        // cast to ImageView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.view_bg, 3);
        sViewsWithIds.put(R.id.iv_img_frame, 4);
        sViewsWithIds.put(R.id.iv_origin_img, 5);
        sViewsWithIds.put(R.id.iv_result_img, 6);
        sViewsWithIds.put(R.id.tv_remove_watermark, 7);
        sViewsWithIds.put(R.id.tv_save, 8);
        sViewsWithIds.put(R.id.fl_recommend, 9);
        sViewsWithIds.put(R.id.lottie_anim_view_complete, 10);
        sViewsWithIds.put(R.id.lottie_end_view, 11);
        sViewsWithIds.put(R.id.save_text, 12);
        sViewsWithIds.put(R.id.rv_recommend, 13);
        sViewsWithIds.put(R.id.loading_view, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentStyleMixResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array length: slot 0 for the root plus the 14 slots listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentStyleMixResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which matches the empty switch in
        // onFieldChange. Each cast must match the view class in the layout, or construction fails
        // here with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.alnolix.snaplab.effect.widget.LongPressImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[14]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (com.alnolix.snaplab.effect.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the scheduled first pass of executeBindings sees
        // a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked so that a flag written on one thread is seen by hasPendingBindings and
        // executeBindings on another.
        synchronized(this) {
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
        // Stores nothing and returns true for every id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // False tells the caller that no field change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass, so views keep whatever state callers
            // set on them directly.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
