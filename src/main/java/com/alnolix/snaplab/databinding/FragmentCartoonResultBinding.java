/*
 * Abstract binding for the fragment_cartoon_result layout. It keeps a typed reference to each of
 * thirteen views in that layout and offers static factories that either inflate the layout or wrap
 * a view tree already inflated from it. Each factory without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload, which calls
 * ViewDataBinding with R.layout.fragment_cartoon_result. The concrete subclass supplies the views
 * by position, so these fields and the constructor parameters must stay in step with the layout's
 * view ids.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public abstract class FragmentCartoonResultBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout flRecommend;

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
  public final ImageView lottieEndView;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvRemoveWatermark;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final View viewBottomShadow;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and the subclass
   * passes 0. The view parameters come in alphabetical field order, not layout order, so each
   * argument must be matched to its parameter by name.
   */
  protected FragmentCartoonResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout flRecommend, ImageView ivClose, LongPressImageView ivOriginImg,
      ImageView ivResultImg, FrameLayout loadingView, LottieAnimationView lottieAnimViewComplete,
      ImageView lottieEndView, RecyclerView rvRecommend, TextView saveText, TitleBar titleBar,
      TextView tvRemoveWatermark, TextView tvSave, View viewBottomShadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flRecommend = flRecommend;
    this.ivClose = ivClose;
    this.ivOriginImg = ivOriginImg;
    this.ivResultImg = ivResultImg;
    this.loadingView = loadingView;
    this.lottieAnimViewComplete = lottieAnimViewComplete;
    this.lottieEndView = lottieEndView;
    this.rvRecommend = rvRecommend;
    this.saveText = saveText;
    this.titleBar = titleBar;
    this.tvRemoveWatermark = tvRemoveWatermark;
    this.tvSave = tvSave;
    this.viewBottomShadow = viewBottomShadow;
  }

  @NonNull
  public static FragmentCartoonResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params for the inflated view, and the
    // caller adds the view to a parent later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCartoonResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_cartoon_result and returns the binding made for that
    // layout, typed as this class.
    return ViewDataBinding.<FragmentCartoonResultBinding>inflateInternal(inflater, R.layout.fragment_cartoon_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCartoonResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCartoonResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root element's layout attributes with nothing to resolve against,
    // so the view has no layout params until it is added somewhere.
    return ViewDataBinding.<FragmentCartoonResultBinding>inflateInternal(inflater, R.layout.fragment_cartoon_result, null, false, component);
  }

  public static FragmentCartoonResultBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout, instead of inflating a new tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCartoonResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view came from fragment_cartoon_result, because the layout id
    // decides which binding class is created.
    return (FragmentCartoonResultBinding)bind(component, view, R.layout.fragment_cartoon_result);
  }
}
