/*
 * Declares typed handles to the nineteen views of the video-cartoon result layout, along with
 * static entry points that create or find the binding. Each inflate overload without a component
 * fetches DataBindingUtil's default component and forwards to the overload that takes one. That
 * overload inflates R.layout.fragment_video_cartoon_result through inflateInternal. bind follows
 * the same two-step path for a view that is already inflated. The constructor only stores views in
 * final fields, so the subclass decides which view fills which field;
 * FragmentVideoCartoonResultBindingImpl does this from its slot array.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.R;
import com.alnolix.snaplab.effect.widget.TitleBar;
import com.alnolix.snaplab.main.video.VideoImageView;

/**
 * Abstract: instances come from the inflate and bind factories, which return the concrete binding
 * for this layout.
 */
public abstract class FragmentVideoCartoonResultBinding extends ViewDataBinding {
  
  @NonNull
  public final RelativeLayout flRecommend;
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final TextView loadingTips;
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
  public final LinearLayout tvRemoveLy;
  @NonNull
  public final TextView tvRemoveWatermark;
  @NonNull
  public final TextView tvSave;
  @NonNull
  public final TextView tvSaveVip;
  @NonNull
  public final VideoImageView videoImageView;
  /**
   * In FragmentVideoCartoonResultBindingImpl this is the root view itself, taken from slot 0
   * rather than from the id table.
   */
  @NonNull
  public final ConstraintLayout videoParent;
  @NonNull
  public final LinearLayout videoResultAfter;
  @NonNull
  public final LinearLayout videoResultBefore;
  @NonNull
  public final ImageView videoWatermark;
  @NonNull
  public final View viewBg;
  
  /**
   * Views arrive in the order the fields are declared, after ViewDataBinding's constructor runs.
   * _localFieldCount is the number of observable fields the subclass tracks. Swapping two
   * arguments of the same type here would still compile but would wire the wrong view to a field.
   */
  protected FragmentVideoCartoonResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout flRecommend, ImageView ivClose, TextView loadingTips,
      FrameLayout loadingView, LottieAnimationView lottieAnimViewComplete, ImageView lottieEndView,
      RecyclerView rvRecommend, TextView saveText, TitleBar titleBar, LinearLayout tvRemoveLy,
      TextView tvRemoveWatermark, TextView tvSave, TextView tvSaveVip,
      VideoImageView videoImageView, ConstraintLayout videoParent, LinearLayout videoResultAfter,
      LinearLayout videoResultBefore, ImageView videoWatermark, View viewBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flRecommend = flRecommend;
    this.ivClose = ivClose;
    this.loadingTips = loadingTips;
    this.loadingView = loadingView;
    this.lottieAnimViewComplete = lottieAnimViewComplete;
    this.lottieEndView = lottieEndView;
    this.rvRecommend = rvRecommend;
    this.saveText = saveText;
    this.titleBar = titleBar;
    this.tvRemoveLy = tvRemoveLy;
    this.tvRemoveWatermark = tvRemoveWatermark;
    this.tvSave = tvSave;
    this.tvSaveVip = tvSaveVip;
    this.videoImageView = videoImageView;
    this.videoParent = videoParent;
    this.videoResultAfter = videoResultAfter;
    this.videoResultBefore = videoResultBefore;
    this.videoWatermark = videoWatermark;
    this.viewBg = viewBg;
  }
  
  @NonNull
  public static FragmentVideoCartoonResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest path: inflate(inflater) becomes inflate(inflater, defaultComponent), which calls
    // inflateInternal with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  @Deprecated
  public static FragmentVideoCartoonResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the new root gets no parent layout params and is not
    // added to any view, so the caller must place binding.getRoot() itself.
    return ViewDataBinding.<FragmentVideoCartoonResultBinding>inflateInternal(inflater, R.layout.fragment_video_cartoon_result, null, false, component);
  }
  
  @NonNull
  public static FragmentVideoCartoonResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent. With false, parent only supplies
    // layout params for the root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  @Deprecated
  public static FragmentVideoCartoonResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoCartoonResultBinding>inflateInternal(inflater, R.layout.fragment_video_cartoon_result, parent, attachToParent, component);
  }
  
  /**
   * Expects the root of a view tree already inflated from fragment_video_cartoon_result, and
   * returns the binding for that tree.
   */
  public static FragmentVideoCartoonResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static FragmentVideoCartoonResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id passed here, because ViewDataBinding.bind picks the binding
    // class from that id.
    return (FragmentVideoCartoonResultBinding)bind(component, view, R.layout.fragment_video_cartoon_result);
  }
}
