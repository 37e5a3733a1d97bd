/*
 * Holds typed references to the six views of the snap alert layout: close icon, title, content, OK
 * text, and two background views. It also provides static inflate and bind entry points. Overloads
 * lacking a component use DataBindingUtil's default component and forward to the deprecated
 * overloads. Those call ViewDataBinding.inflateInternal or the base bind lookup with
 * R.layout.fragment_snap_alert and cast the result to this type.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import faceapp.snaplab.magikoly.ai.android.R;

public abstract class FragmentSnapAlertBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvContent;

  /**
   * Typed as AppCompatTextView rather than TextView, so callers can use AppCompat text methods
   * without casting.
   */
  @NonNull
  public final AppCompatTextView tvOk;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewBtnBg;

  public FragmentSnapAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, TextView tvContent, AppCompatTextView tvOk, TextView tvTitle, View viewBg,
      View viewBtnBg) {
    // Fields are final and assigned once here; the concrete binding passes the views taken from
    // its mapped slot array.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvContent = tvContent;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
    this.viewBtnBg = viewBtnBg;
  }

  @NonNull
  public static FragmentSnapAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the two-argument overload, so the layout is inflated with no parent and not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSnapAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSnapAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given and attachToRoot is true the new tree joins root; otherwise it is
    // returned on its own.
    return ViewDataBinding.<FragmentSnapAlertBinding>inflateInternal(inflater, R.layout.fragment_snap_alert, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSnapAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSnapAlertBinding>inflateInternal(inflater, R.layout.fragment_snap_alert, null, false, component);
  }

  public static FragmentSnapAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSnapAlertBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a fragment_snap_alert layout; the base bind lookup resolves the
    // binding for that layout id before the cast.
    return (FragmentSnapAlertBinding)bind(component, view, R.layout.fragment_snap_alert);
  }
}
