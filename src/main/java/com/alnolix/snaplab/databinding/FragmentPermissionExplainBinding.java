/*
 * Holds typed references to the six views of the permission explanation layout and offers static
 * entry points that inflate or bind that layout. Overloads without a component fill in
 * DataBindingUtil's default component. Every inflate path ends in ViewDataBinding.inflateInternal
 * with R.layout.fragment_permission_explain. Every bind path ends in the base bind lookup with the
 * same layout id, and the result is cast to this type.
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

import faceapp.snaplab.magikoly.ai.android.R;

public abstract class FragmentPermissionExplainBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRequire;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView tvExplainContent;

  @NonNull
  public final TextView tvRequirePermission;

  public FragmentPermissionExplainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnRequire, ImageView ivArrow, ImageView ivClose,
      ImageView ivTitle, TextView tvExplainContent, TextView tvRequirePermission) {
    // _localFieldCount tells the base class how many observable fields to track; the concrete
    // subclass in this package passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRequire = btnRequire;
    this.ivArrow = ivArrow;
    this.ivClose = ivClose;
    this.ivTitle = ivTitle;
    this.tvExplainContent = tvExplainContent;
    this.tvRequirePermission = tvRequirePermission;
  }

  @NonNull
  public static FragmentPermissionExplainBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with no parent and attachToRoot
    // false, so the new tree is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPermissionExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPermissionExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated tree is added to root. With
    // attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentPermissionExplainBinding>inflateInternal(inflater, R.layout.fragment_permission_explain, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentPermissionExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPermissionExplainBinding>inflateInternal(inflater, R.layout.fragment_permission_explain, null, false, component);
  }

  public static FragmentPermissionExplainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPermissionExplainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_permission_explain layout; the base bind call
    // resolves the binding for that layout id, and the cast assumes it produced this type.
    return (FragmentPermissionExplainBinding)bind(component, view, R.layout.fragment_permission_explain);
  }
}
