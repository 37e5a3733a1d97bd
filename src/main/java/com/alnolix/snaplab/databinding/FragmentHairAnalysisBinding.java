/*
 * Abstract binding for the fragment_hair_analysis layout, exposing three typed views. Its static
 * factories inflate that layout or wrap an existing tree, and the short overloads fill in
 * DataBindingUtil.getDefaultComponent() before delegating. The subclass supplies the views through
 * the constructor.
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

import com.alnolix.snaplab.R;
import com.alnolix.snaplab.effect.widget.HairAnalysisView;
import com.alnolix.snaplab.effect.widget.TitleBar;

public abstract class FragmentHairAnalysisBinding extends ViewDataBinding {
  /**
   * HairAnalysisView and TitleBar are this project's widget types, so the views with these ids
   * must be of those classes.
   */
  @NonNull
  public final HairAnalysisView hairAnalysisView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvProcessing;

  /**
   * _localFieldCount is 0 from the subclass, and the views arrive in alphabetical field order.
   */
  protected FragmentHairAnalysisBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HairAnalysisView hairAnalysisView, TitleBar titleBar, TextView tvProcessing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hairAnalysisView = hairAnalysisView;
    this.titleBar = titleBar;
    this.tvProcessing = tvProcessing;
  }

  @NonNull
  public static FragmentHairAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // The view is built against root's layout params but left unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHairAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_hair_analysis through inflateInternal and returns the typed binding.
    return ViewDataBinding.<FragmentHairAnalysisBinding>inflateInternal(inflater, R.layout.fragment_hair_analysis, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHairAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHairAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must attach the returned root.
    return ViewDataBinding.<FragmentHairAnalysisBinding>inflateInternal(inflater, R.layout.fragment_hair_analysis, null, false, component);
  }

  public static FragmentHairAnalysisBinding bind(@NonNull View view) {
    // Wraps an already inflated fragment_hair_analysis tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHairAnalysisBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only when the view came from fragment_hair_analysis, since the layout id picks the
    // binding class.
    return (FragmentHairAnalysisBinding)bind(component, view, R.layout.fragment_hair_analysis);
  }
}
