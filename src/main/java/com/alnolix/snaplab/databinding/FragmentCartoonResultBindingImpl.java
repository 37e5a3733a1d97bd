/*
 * Concrete binding for fragment_cartoon_result that finds every view by id in one pass and passes
 * them to the abstract parent by array slot. A static table maps view ids to slots in the array
 * that mapBindings fills, with slot 0 holding the ConstraintLayout root. The layout declares no
 * variables or expressions, so the dirty flag only records that a bind pass is pending. The
 * constructor sets it and executeBindings clears it without touching any view.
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

public class FragmentCartoonResultBindingImpl extends FragmentCartoonResultBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Null because this layout pulls in no other binding layouts.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is reserved for the root, so the ids take slots 1 to 13.
    sViewsWithIds.put(R.id.iv_origin_img, 1);
    sViewsWithIds.put(R.id.iv_result_img, 2);
    sViewsWithIds.put(R.id.title_bar, 3);
    sViewsWithIds.put(R.id.iv_close, 4);
    sViewsWithIds.put(R.id.view_bottom_shadow, 5);
    sViewsWithIds.put(R.id.tv_save, 6);
    sViewsWithIds.put(R.id.tv_remove_watermark, 7);
    sViewsWithIds.put(R.id.fl_recommend, 8);
    sViewsWithIds.put(R.id.lottie_anim_view_complete, 9);
    sViewsWithIds.put(R.id.lottie_end_view, 10);
    sViewsWithIds.put(R.id.save_text, 11);
    sViewsWithIds.put(R.id.rv_recommend, 12);
    sViewsWithIds.put(R.id.loading_view, 13);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set, and the constructor's invalidateAll resets it to 0x1. A value of 0
   * means nothing is waiting to be bound.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentCartoonResultBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 14 is the size of the slot array: the root plus 13 ids. Any slot added to the table must
    // stay below this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private FragmentCartoonResultBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots follow the id table. For example, R.id.iv_close maps to 4, so bindings[4] becomes
    // ivClose, and R.id.fl_recommend maps to 8, giving flRecommend.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[8]
        , (android.widget.ImageView) bindings[4]
        , (com.alnolix.snaplab.effect.widget.LongPressImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[13]
        , (com.airbnb.lottie.LottieAnimationView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (com.alnolix.snaplab.effect.widget.TitleBar) bindings[3]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[5]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's plain tag, which mapBindings has already read. setRootTag then records
    // this binding on the root view so the binding can be looked up from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so that a first pass is requested.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps this write from interleaving with the read in hasPendingBindings and the
    // reset in executeBindings.
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Stays true from invalidateAll until executeBindings sets the flags to 0.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so the id and value are ignored and every call reports success.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields nothing is observed, so no field change can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass, because there are no expressions to evaluate.
      mDirtyFlags = 0;
    }
  }
}
