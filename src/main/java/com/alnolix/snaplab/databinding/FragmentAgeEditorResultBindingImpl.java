/*
 * Concrete binding for fragment_age_editor_result with no variables and no expressions: it finds
 * the views once in the constructor and afterwards only tracks a dirty flag. The static id map
 * gives each view id a slot, and mapBindings fills an array of that size. Slot 0 is the root
 * ConstraintLayout and slots 1 to 15 are the views with ids. The private constructor then hands
 * those slots to the parent in the parent's parameter order.
 */
package com.alnolix.snaplab.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import faceapp.snaplab.magikoly.ai.android.R;

public class FragmentAgeEditorResultBindingImpl extends FragmentAgeEditorResultBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.iv_close, 2);
    sViewsWithIds.put(R.id.view_bg, 3);
    sViewsWithIds.put(R.id.iv_origin_img, 4);
    sViewsWithIds.put(R.id.iv_result_img, 5);
    sViewsWithIds.put(R.id.item_left, 6);
    sViewsWithIds.put(R.id.item_left1, 7);
    sViewsWithIds.put(R.id.item_center, 8);
    sViewsWithIds.put(R.id.item_right1, 9);
    sViewsWithIds.put(R.id.item_right, 10);
    sViewsWithIds.put(R.id.tv_remove_watermark, 11);
    sViewsWithIds.put(R.id.tv_save, 12);
    sViewsWithIds.put(R.id.fl_complete, 13);
    sViewsWithIds.put(R.id.lottie_anim_view_complete, 14);
    sViewsWithIds.put(R.id.loading_view, 15);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // dirty flags
  private long mDirtyFlags = -1L;

  public FragmentAgeEditorResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 is the array size: the root plus the 15 mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private FragmentAgeEditorResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means no observables are watched, so onFieldChange never triggers a
    // rebind.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[13]
      , (com.alnolix.snaplab.effect.widget.AgeSelectItemView) bindings[8]
      , (com.alnolix.snaplab.effect.widget.AgeSelectItemView) bindings[6]
      , (com.alnolix.snaplab.effect.widget.AgeSelectItemView) bindings[7]
      , (com.alnolix.snaplab.effect.widget.AgeSelectItemView) bindings[10]
      , (com.alnolix.snaplab.effect.widget.AgeSelectItemView) bindings[9]
      , (android.widget.ImageView) bindings[2]
      , (com.alnolix.snaplab.effect.widget.LongPressImageView) bindings[4]
      , (android.widget.ImageView) bindings[5]
      , (android.widget.FrameLayout) bindings[15]
      , (com.airbnb.lottie.LottieAnimationView) bindings[14]
      , (com.alnolix.snaplab.effect.widget.TitleBar) bindings[1]
      , (android.widget.TextView) bindings[11]
      , (android.widget.TextView) bindings[12]
      , (android.view.View) bindings[3]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Once the views are mapped, the root's layout tag is cleared; setRootTag then ties this
    // binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Schedules an executeBindings pass, which here only resets the flags.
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
    // No variables are declared, so nothing is stored whatever the id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // With no expressions to evaluate, a rebind only clears the flags, which makes
    // hasPendingBindings return false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
