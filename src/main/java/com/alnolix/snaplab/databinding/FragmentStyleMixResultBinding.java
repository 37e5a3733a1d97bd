/*
 * Abstract binding for the fragment_style_mix_result layout, exposing one final field per
 * identified view, fourteen in all, and static factories that route to ViewDataBinding. The
 * overloads without a component forward to deprecated ones that add DataBindingUtil's default
 * component. Those then call inflateInternal or bind with this layout id. Fields are assigned once
 * in the constructor.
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

@SuppressWarnings("unchecked")
public abstract class FragmentStyleMixResultBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout flRecommend;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImgFrame;

  @NonNull
  public final LongPressImageView ivOriginImg;

  /**
   * Unlike ivOriginImg, the result image here is a plain ImageView, not a LongPressImageView.
   */
  @NonNull
  public final ImageView ivResultImg;

  /**
   * This is a FrameLayout, where the hair and beard bindings use a LinearLayout for loadingView.
   */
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
  public final View viewBg;

  /**
   * Parameters follow alphabetical field order; several share a type, so a subclass that swapped
   * two would still compile.
   */
  protected FragmentStyleMixResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout flRecommend, ImageView ivClose, ImageView ivImgFrame,
      LongPressImageView ivOriginImg, ImageView ivResultImg, FrameLayout loadingView,
      LottieAnimationView lottieAnimViewComplete, ImageView lottieEndView,
      RecyclerView rvRecommend, TextView saveText, TitleBar titleBar, TextView tvRemoveWatermark,
      TextView tvSave, View viewBg) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.flRecommend = flRecommend;
    this.ivClose = ivClose;
    this.ivImgFrame = ivImgFrame;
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
    this.viewBg = viewBg;
  }

  @NonNull
  public static FragmentStyleMixResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStyleMixResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentStyleMixResultBinding>inflateInternal(inflater, R.layout.fragment_style_mix_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStyleMixResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStyleMixResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout parameters.
    return ViewDataBinding.<FragmentStyleMixResultBinding>inflateInternal(inflater, R.layout.fragment_style_mix_result, null, false, component);
  }

  public static FragmentStyleMixResultBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStyleMixResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which binding class to build over the view.
    return (FragmentStyleMixResultBinding)bind(component, view, R.layout.fragment_style_mix_result);
  }
}
