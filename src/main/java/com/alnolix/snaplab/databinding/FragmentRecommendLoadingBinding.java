/*
 * Holds the single typed reference for the recommendation loading layout, its FrameLayout
 * loadingView. It also supplies the static inflate and bind entry points. Overloads without a
 * component pass DataBindingUtil's default component. Every inflate path reaches
 * ViewDataBinding.inflateInternal with R.layout.fragment_recommend_loading, and every bind path
 * reaches the base bind lookup with that same layout id.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import faceapp.snaplab.magikoly.ai.android.R;

public abstract class FragmentRecommendLoadingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout loadingView;

  public FragmentRecommendLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout loadingView) {
    // The local field count is forwarded to the base class; the subclass in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
  }

  @NonNull
  public static FragmentRecommendLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates without a parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRecommendLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecommendLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot then has nothing to attach to, and the tree is returned on
    // its own.
    return ViewDataBinding.<FragmentRecommendLoadingBinding>inflateInternal(inflater, R.layout.fragment_recommend_loading, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentRecommendLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRecommendLoadingBinding>inflateInternal(inflater, R.layout.fragment_recommend_loading, null, false, component);
  }

  public static FragmentRecommendLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecommendLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of a fragment_recommend_loading layout, for which the base
    // bind lookup produces this binding type.
    return (FragmentRecommendLoadingBinding)bind(component, view, R.layout.fragment_recommend_loading);
  }
}
