/*
 * Holds typed references to the views of the fragment_age_editor_result layout as fifteen public
 * final fields, so callers never need findViewById. The static inflate and bind overloads are the
 * entry points. The short forms fill in DataBindingUtil's default component, and every path ends
 * in inflateInternal or bind with R.layout.fragment_age_editor_result. That call builds the
 * binding and passes the views it located to the constructor.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.effect.widget.AgeSelectItemView;
import com.alnolix.snaplab.effect.widget.LongPressImageView;
import com.alnolix.snaplab.effect.widget.TitleBar;

import faceapp.snaplab.magikoly.ai.android.R;

public abstract class FragmentAgeEditorResultBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout flComplete;

  @NonNull
  public final AgeSelectItemView itemCenter;

  @NonNull
  public final AgeSelectItemView itemLeft;

  @NonNull
  public final AgeSelectItemView itemLeft1;

  @NonNull
  public final AgeSelectItemView itemRight;

  @NonNull
  public final AgeSelectItemView itemRight1;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LongPressImageView ivOriginImg;

  @NonNull
  public final ImageView ivResultImg;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final LottieAnimationView lottieAnimViewComplete;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvRemoveWatermark;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final View viewBg;

  /**
   * Parameters come in alphabetical field order, not in layout order, so the caller must pass the
   * views in exactly this sequence. _localFieldCount is the number of observable fields the
   * binding watches.
   */
  public FragmentAgeEditorResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout flComplete, AgeSelectItemView itemCenter, AgeSelectItemView itemLeft,
      AgeSelectItemView itemLeft1, AgeSelectItemView itemRight, AgeSelectItemView itemRight1,
      ImageView ivClose, LongPressImageView ivOriginImg, ImageView ivResultImg,
      FrameLayout loadingView, LottieAnimationView lottieAnimViewComplete, TitleBar titleBar,
      TextView tvRemoveWatermark, TextView tvSave, View viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flComplete = flComplete;
    this.itemCenter = itemCenter;
    this.itemLeft = itemLeft;
    this.itemLeft1 = itemLeft1;
    this.itemRight = itemRight;
    this.itemRight1 = itemRight1;
    this.ivClose = ivClose;
    this.ivOriginImg = ivOriginImg;
    this.ivResultImg = ivResultImg;
    this.loadingView = loadingView;
    this.lottieAnimViewComplete = lottieAnimViewComplete;
    this.titleBar = titleBar;
    this.tvRemoveWatermark = tvRemoveWatermark;
    this.tvSave = tvSave;
    this.viewBg = viewBg;
  }

  @NonNull
  public static FragmentAgeEditorResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToRoot false, so the root view is created detached and
    // gets no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAgeEditorResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Given a parent, the root takes layout params from it; with attachToRoot true the view is
    // also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAgeEditorResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here, so the layout id decides which view tree is built and which
    // binding wraps it.
    return ViewDataBinding.<FragmentAgeEditorResultBinding>inflateInternal(inflater, R.layout.fragment_age_editor_result, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAgeEditorResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentAgeEditorResultBinding>inflateInternal(inflater, R.layout.fragment_age_editor_result, null, false, component);
  }

  public static FragmentAgeEditorResultBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from fragment_age_editor_result, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAgeEditorResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from this layout; the layout id tells the library which
    // binding to build.
    return (FragmentAgeEditorResultBinding)bind(component, view, R.layout.fragment_age_editor_result);
  }
}
