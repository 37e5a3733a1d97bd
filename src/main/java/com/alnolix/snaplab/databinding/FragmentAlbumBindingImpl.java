/*
 * Concrete binding for fragment_album without variables or expressions. The static id map assigns
 * slots, and mapBindings fills a 10-entry array: slot 0 is the root ConstraintLayout and slots 1
 * to 9 are the views with ids. The private constructor reads those slots in the parent's parameter
 * order, and after that only a dirty flag is tracked.
 */
package com.alnolix.snaplab.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import faceapp.snaplab.magikoly.ai.android.R;

public class FragmentAlbumBindingImpl extends FragmentAlbumBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.ll_category_entrance, 2);
    sViewsWithIds.put(R.id.tv_category_name, 3);
    sViewsWithIds.put(R.id.iv_down_arrow, 4);
    sViewsWithIds.put(R.id.rv_album, 5);
    sViewsWithIds.put(R.id.fl_category_root, 6);
    sViewsWithIds.put(R.id.rv_category, 7);
    sViewsWithIds.put(R.id.loading_view, 8);
    sViewsWithIds.put(R.id.loading_tips, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // dirty flags
  private long mDirtyFlags = -1L;

  public FragmentAlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 covers the root plus the nine mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private FragmentAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[6]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.LinearLayout) bindings[2]
      , (android.widget.TextView) bindings[9]
      , (android.widget.FrameLayout) bindings[8]
      , (androidx.recyclerview.widget.RecyclerView) bindings[5]
      , (androidx.recyclerview.widget.RecyclerView) bindings[7]
      , (com.alnolix.snaplab.effect.widget.TitleBar) bindings[1]
      , (android.widget.TextView) bindings[3]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's layout tag is cleared after mapping, and setRootTag links the root view to this
    // binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Queues an executeBindings pass.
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
    // No observables are registered, so a field change never asks for a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    // Nothing needs evaluating, so a rebind only resets the flags and hasPendingBindings then
    // returns false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
