/*
 * Concrete binding for fragment_free_access. It finds each view once by id and passes them to the
 * parent by slot. Slot 0 is the root FrameLayout, kept privately as mboundView0, and the seven
 * named views take slots 1 to 7. No variables or expressions exist, so the dirty flag only signals
 * a pending, empty bind pass.
 */
package com.alnolix.snaplab.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.R;

public class FragmentFreeAccessBindingImpl extends FragmentFreeAccessBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The layout includes no other binding layouts.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Example: R.id.iv_img takes slot 1, which the constructor passes as ivImg.
    sViewsWithIds.put(R.id.iv_img, 1);
    sViewsWithIds.put(R.id.iv_close, 2);
    sViewsWithIds.put(R.id.tv_watch_video_tip, 3);
    sViewsWithIds.put(R.id.btn_play_video_bg, 4);
    sViewsWithIds.put(R.id.tv_play_video, 5);
    sViewsWithIds.put(R.id.iv_right_arrow, 6);
    sViewsWithIds.put(R.id.loading_view, 7);
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Begins with every bit set, and the constructor's invalidateAll then sets it to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentFreeAccessBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 8 slots: the root plus 7 ids. A new id's slot must be under this size.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentFreeAccessBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // For example, R.id.loading_view maps to 7, so bindings[7] becomes the LottieAnimationView
    // loadingView.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[6]
        , (com.airbnb.lottie.LottieAnimationView) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's plain tag after mapBindings read it, so setRootTag can store this binding
    // on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Marks the binding dirty and asks for a rebind under the same lock that executeBindings
        // uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True between invalidateAll and the next executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables, so any id is accepted and the value is ignored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The field count is 0, so there is never an observed change to act on.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions, so the pass only clears the pending flag.
      mDirtyFlags = 0;
    }
  }
}
