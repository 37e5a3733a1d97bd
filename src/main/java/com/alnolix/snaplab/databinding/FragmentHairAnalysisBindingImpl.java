/*
 * Concrete binding for fragment_hair_analysis. It maps three view ids to slots 1 to 3, with the
 * ConstraintLayout root in slot 0 held privately, and hands the typed views to the parent. With no
 * variables or expressions, the dirty flag only records a pending bind pass, which does no view
 * work.
 */
package com.alnolix.snaplab.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.R;

public class FragmentHairAnalysisBindingImpl extends FragmentHairAnalysisBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here select which bindings element each constructor argument reads, for example
    // slot 1 becomes hairAnalysisView.
    sViewsWithIds.put(R.id.hair_analysis_view, 1);
    sViewsWithIds.put(R.id.title_bar, 2);
    sViewsWithIds.put(R.id.tv_processing, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with all bits set, and the constructor's invalidateAll resets it to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentHairAnalysisBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 is the slot count, the root plus three ids, and it bounds every slot in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentHairAnalysisBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.alnolix.snaplab.effect.widget.HairAnalysisView) bindings[1]
        , (com.alnolix.snaplab.effect.widget.TitleBar) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's plain tag once mapBindings has read it, then setRootTag attaches this
    // binding to the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets the pending flag under the lock shared with executeBindings, then requests a
        // rebind.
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
    // Any variable id is accepted and its value ignored, since none are declared.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The pass only resets the flag, so hasPendingBindings returns false afterwards.
      mDirtyFlags = 0;
    }
  }
}
