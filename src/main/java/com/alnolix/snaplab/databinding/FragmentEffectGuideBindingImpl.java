/*
 * Concrete binding for fragment_effect_guide. It locates each view once through a static
 * id-to-slot table and hands the typed views to the parent. Slot 0 is the root ConstraintLayout,
 * which the parent also exposes as cslRoot, so this class keeps no separate root field. There are
 * no variables or expressions, so the dirty flag only tracks whether a pass is pending:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.alnolix.snaplab.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.R;

public class FragmentEffectGuideBindingImpl extends FragmentEffectGuideBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included binding layouts, so there is nothing to map for includes.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots start at 1 because slot 0 is the root. The 16 ids fill slots 1 to 16.
    sViewsWithIds.put(R.id.vp_video, 1);
    sViewsWithIds.put(R.id.view_bottom_shadow, 2);
    sViewsWithIds.put(R.id.view_bottom_bg, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.tv_sub_title, 5);
    sViewsWithIds.put(R.id.effect_guide_indicator, 6);
    sViewsWithIds.put(R.id.effect_guide_btn, 7);
    sViewsWithIds.put(R.id.csl_try, 8);
    sViewsWithIds.put(R.id.tv_try, 9);
    sViewsWithIds.put(R.id.iv_magic, 10);
    sViewsWithIds.put(R.id.lottie_anim_view, 11);
    sViewsWithIds.put(R.id.sub_prive_ly, 12);
    sViewsWithIds.put(R.id.sub_service, 13);
    sViewsWithIds.put(R.id.sub_privacy, 14);
    sViewsWithIds.put(R.id.sub_restore, 15);
    sViewsWithIds.put(R.id.tv_bottom_tip, 16);
  }

  /**
   * All bits are set at first, then the constructor's invalidateAll narrows this to 0x1. Zero
   * means no pass is pending.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentEffectGuideBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 17 is the root plus 16 ids and sets the slot array size. Every table slot must be
    // smaller than it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private FragmentEffectGuideBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[0] is the root and becomes cslRoot. The others follow the table; for example,
    // R.id.effect_guide_btn maps to 7, so bindings[7] is cast to BreathButton.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (com.alnolix.snaplab.sub.widget.BreathButton) bindings[7]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ImageView) bindings[10]
        , (com.airbnb.lottie.LottieAnimationView) bindings[11]
        , (android.widget.TextView) bindings[14]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[2]
        , (androidx.viewpager2.widget.ViewPager2) bindings[1]
        );
    // The root's plain tag was already consumed by mapBindings and is cleared here. setRootTag
    // then attaches this binding to the root view.
    this.cslRoot.setTag(null);
    setRootTag(root);
    // Requests the first bind pass; it does no view work because executeBindings only resets the
    // flags.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps updates to mDirtyFlags consistent between this method, hasPendingBindings and
    // executeBindings.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero flag means a pass has been requested but not yet executed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout has no variables, so the value is dropped and true is returned for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed because the field count is 0, so no change needs a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Resetting the flags to 0 is all that binding does here.
      mDirtyFlags = 0;
    }
  }
}
