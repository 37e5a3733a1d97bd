/*
 * Holds typed references to the three views of the fragment_analysis layout. The static inflate
 * and bind overloads supply DataBindingUtil's default component where none is given, and they end
 * in inflateInternal or bind with R.layout.fragment_analysis to build the binding.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.effect.widget.FaceAnalysisView;
import com.alnolix.snaplab.effect.widget.TitleBar;

import faceapp.snaplab.magikoly.ai.android.R;

public abstract class FragmentAnalysisBinding extends ViewDataBinding {
  @NonNull
  public final FaceAnalysisView faceAnalysisView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvProcessing;

  /**
   * The caller must pass the views in this parameter order.
   */
  public FragmentAnalysisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FaceAnalysisView faceAnalysisView, TitleBar titleBar, TextView tvProcessing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.faceAnalysisView = faceAnalysisView;
    this.titleBar = titleBar;
    this.tvProcessing = tvProcessing;
  }

  @NonNull
  public static FragmentAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and attachToRoot false, leaving the root detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, the root gets layout params from it, and attachToRoot true also adds the root
    // to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here with R.layout.fragment_analysis.
    return ViewDataBinding.<FragmentAnalysisBinding>inflateInternal(inflater, R.layout.fragment_analysis, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAnalysisBinding>inflateInternal(inflater, R.layout.fragment_analysis, null, false, component);
  }

  public static FragmentAnalysisBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_analysis.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAnalysisBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views from fragment_analysis.
    return (FragmentAnalysisBinding)bind(component, view, R.layout.fragment_analysis);
  }
}
