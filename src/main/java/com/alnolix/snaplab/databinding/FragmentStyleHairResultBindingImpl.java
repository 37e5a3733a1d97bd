/*
 * Concrete implementation of FragmentStyleHairResultBinding: the public constructor has
 * mapBindings gather the layout's views into a 24-slot array, and the private one casts each slot
 * into the superclass constructor, then marks the binding dirty. No variables or observable fields
 * are bound, so the dirty flag only records a requested rebind. hasPendingBindings reports that
 * flag and executeBindings clears it.
 */
package com.alnolix.snaplab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.alnolix.snaplab.R;

public class FragmentStyleHairResultBindingImpl extends FragmentStyleHairResultBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 holds the root ConstraintLayout, so the 23 ids take slots 1 to 23; each value is
        // the index the private constructor reads.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.view_bg, 3);
        sViewsWithIds.put(R.id.iv_origin_img, 4);
        sViewsWithIds.put(R.id.iv_result_img, 5);
        sViewsWithIds.put(R.id.hair_tab, 6);
        sViewsWithIds.put(R.id.hair_lady, 7);
        sViewsWithIds.put(R.id.hair_lady_bar, 8);
        sViewsWithIds.put(R.id.hair_man, 9);
        sViewsWithIds.put(R.id.hair_man_bar, 10);
        sViewsWithIds.put(R.id.hair_recycleview, 11);
        sViewsWithIds.put(R.id.tv_remove_watermark, 12);
        sViewsWithIds.put(R.id.tv_save, 13);
        sViewsWithIds.put(R.id.male_second_tab_top, 14);
        sViewsWithIds.put(R.id.male_second_tab, 15);
        sViewsWithIds.put(R.id.male_second_tab_close, 16);
        sViewsWithIds.put(R.id.male_hairbear_default, 17);
        sViewsWithIds.put(R.id.male_hairbear_hair, 18);
        sViewsWithIds.put(R.id.male_hairbear_bear, 19);
        sViewsWithIds.put(R.id.hair_save_complete, 20);
        sViewsWithIds.put(R.id.hair_save_view_complete, 21);
        sViewsWithIds.put(R.id.loading_view, 22);
        sViewsWithIds.put(R.id.loading_ad_view, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentStyleHairResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 slots: the root plus 23 mapped ids, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentStyleHairResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass's alphabetical parameters, not slot order: hair_lady from
        // slot 7 goes first, and male_hairbear_bear in slot 19 comes before male_hairbear_default
        // in slot 17.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[20]
            , (com.airbnb.lottie.LottieAnimationView) bindings[21]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (com.alnolix.snaplab.effect.widget.LongPressImageView) bindings[4]
            , (com.alnolix.snaplab.effect.widget.LongPressImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.view.View) bindings[14]
            , (com.alnolix.snaplab.effect.widget.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[3]
            );
        // Slot 0 is the root itself, cast to the ConstraintLayout type it is declared as.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, which holds from construction until executeBindings
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is accepted and nothing is stored, as there are no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views, so the pass only zeroes the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
