/*
 * Abstract binding for the fragment_style_beard_result layout, exposing one final field per
 * identified view plus static factories. The inflate and bind overloads without a component
 * forward to the deprecated ones with DataBindingUtil's default component. Those call
 * inflateInternal or bind with this layout id, and ViewDataBinding builds the concrete
 * implementation. Fields are set once in the constructor and never reassigned.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.R;
import com.alnolix.snaplab.effect.widget.LongPressImageView;
import com.alnolix.snaplab.effect.widget.TitleBar;

@SuppressWarnings("unchecked")
public abstract class FragmentStyleBeardResultBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView hairRecycleview;

  @NonNull
  public final LinearLayout hairSaveComplete;

  @NonNull
  public final LottieAnimationView hairSaveViewComplete;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LongPressImageView ivOriginImg;

  @NonNull
  public final LongPressImageView ivResultImg;

  @NonNull
  public final LinearLayout loadingAdView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvRemoveWatermark;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final View viewBg;

  /**
   * Only subclasses call this, with the views already found; each is stored as given, so the
   * non-null annotations depend on the caller.
   */
  protected FragmentStyleBeardResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView hairRecycleview, LinearLayout hairSaveComplete,
      LottieAnimationView hairSaveViewComplete, ImageView ivClose, LongPressImageView ivOriginImg,
      LongPressImageView ivResultImg, LinearLayout loadingAdView, LinearLayout loadingView,
      TitleBar titleBar, TextView tvRemoveWatermark, TextView tvSave, View viewBg) {
    // _localFieldCount tells the base class how many observable fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.hairRecycleview = hairRecycleview;
    this.hairSaveComplete = hairSaveComplete;
    this.hairSaveViewComplete = hairSaveViewComplete;
    this.ivClose = ivClose;
    this.ivOriginImg = ivOriginImg;
    this.ivResultImg = ivResultImg;
    this.loadingAdView = loadingAdView;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
    this.tvRemoveWatermark = tvRemoveWatermark;
    this.tvSave = tvSave;
    this.viewBg = viewBg;
  }

  @NonNull
  public static FragmentStyleBeardResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStyleBeardResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentStyleBeardResultBinding>inflateInternal(inflater, R.layout.fragment_style_beard_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStyleBeardResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default component, as the three-argument form does.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStyleBeardResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout parameters.
    return ViewDataBinding.<FragmentStyleBeardResultBinding>inflateInternal(inflater, R.layout.fragment_style_beard_result, null, false, component);
  }

  public static FragmentStyleBeardResultBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStyleBeardResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which binding class to build over the existing view.
    return (FragmentStyleBeardResultBinding)bind(component, view, R.layout.fragment_style_beard_result);
  }
}
