/*
 * Abstract binding for the fragment_free_access layout. It holds seven typed views and static
 * inflate and bind factories. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms, which call ViewDataBinding with
 * R.layout.fragment_free_access. The concrete subclass builds an instance by giving the
 * constructor the views it found by id.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.R;

public abstract class FragmentFreeAccessBinding extends ViewDataBinding {
  /**
   * A plain View rather than a widget type, so it exposes only View methods.
   */
  @NonNull
  public final View btnPlayVideoBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivRightArrow;

  /**
   * In this layout loading_view is a LottieAnimationView, not a container, so code written against
   * another binding's loadingView may not carry over.
   */
  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final TextView tvPlayVideo;

  @NonNull
  public final TextView tvWatchVideoTip;

  /**
   * Parameters are in alphabetical field order, and the subclass passes 0 for _localFieldCount.
   */
  protected FragmentFreeAccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnPlayVideoBg, ImageView ivClose, ImageView ivImg, ImageView ivRightArrow,
      LottieAnimationView loadingView, TextView tvPlayVideo, TextView tvWatchVideoTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlayVideoBg = btnPlayVideoBg;
    this.ivClose = ivClose;
    this.ivImg = ivImg;
    this.ivRightArrow = ivRightArrow;
    this.loadingView = loadingView;
    this.tvPlayVideo = tvPlayVideo;
    this.tvWatchVideoTip = tvWatchVideoTip;
  }

  @NonNull
  public static FragmentFreeAccessBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // attachToRoot false means the view is sized for root but not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFreeAccessBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_free_access via inflateInternal and returns its binding as this type.
    return ViewDataBinding.<FragmentFreeAccessBinding>inflateInternal(inflater, R.layout.fragment_free_access, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFreeAccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less inflate: the returned root carries no layout params until it is placed.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFreeAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFreeAccessBinding>inflateInternal(inflater, R.layout.fragment_free_access, null, false, component);
  }

  public static FragmentFreeAccessBinding bind(@NonNull View view) {
    // Binds to a tree already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFreeAccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, so the cast holds only for a view from
    // fragment_free_access.
    return (FragmentFreeAccessBinding)bind(component, view, R.layout.fragment_free_access);
  }
}
