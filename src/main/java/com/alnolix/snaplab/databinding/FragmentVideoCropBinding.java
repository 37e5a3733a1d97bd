/*
 * Holds typed references to the eleven views of the video-crop layout, among them a
 * LifecycleVideoView, a ThumbnailView and a RecyclerView, and offers static factories to create or
 * find the binding. The inflate and bind overloads without a component fetch DataBindingUtil's
 * default component and forward to the overloads that take one. Those overloads inflate
 * R.layout.fragment_video_crop or bind an existing view, and they return the concrete subclass
 * chosen for that layout. The constructor copies its views into final fields after
 * ViewDataBinding's constructor runs.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolix.snaplab.R;
import com.alnolix.snaplab.effect.video.ThumbnailView;
import com.alnolix.snaplab.effect.widget.TitleBar;
import com.alnolix.snaplab.sub.widget.LifecycleVideoView;

/**
 * Abstract: the views are filled in by FragmentVideoCropBindingImpl from its slot array.
 */
public abstract class FragmentVideoCropBinding extends ViewDataBinding {
  
  @NonNull
  public final TextView loadingTips;
  @NonNull
  public final FrameLayout loadingView;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final ThumbnailView videoCropThumbview;
  @NonNull
  public final TextView videoCropTips;
  @NonNull
  public final LinearLayout videoCropTipsLy;
  @NonNull
  public final FrameLayout videoFrameLayout;
  @NonNull
  public final TextView videoNext;
  @NonNull
  public final RecyclerView videoRecyclerView;
  @NonNull
  public final ImageView videoThumbviewTime;
  @NonNull
  public final LifecycleVideoView videoView;
  
  /**
   * Views must arrive in field-declaration order. Several share a type, such as the three
   * TextViews, so a swap compiles but wires the wrong view.
   */
  protected FragmentVideoCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView loadingTips, FrameLayout loadingView, TitleBar titleBar,
      ThumbnailView videoCropThumbview, TextView videoCropTips, LinearLayout videoCropTipsLy,
      FrameLayout videoFrameLayout, TextView videoNext, RecyclerView videoRecyclerView,
      ImageView videoThumbviewTime, LifecycleVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingTips = loadingTips;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
    this.videoCropThumbview = videoCropThumbview;
    this.videoCropTips = videoCropTips;
    this.videoCropTipsLy = videoCropTipsLy;
    this.videoFrameLayout = videoFrameLayout;
    this.videoNext = videoNext;
    this.videoRecyclerView = videoRecyclerView;
    this.videoThumbviewTime = videoThumbviewTime;
    this.videoView = videoView;
  }
  
  @NonNull
  public static FragmentVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest path: the default component is fetched once here and then passed on with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  @Deprecated
  public static FragmentVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the caller must add binding.getRoot() to a container
    // itself.
    return ViewDataBinding.<FragmentVideoCropBinding>inflateInternal(inflater, R.layout.fragment_video_crop, null, false, component);
  }
  
  @NonNull
  public static FragmentVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent. With false, parent only supplies
    // layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  @Deprecated
  public static FragmentVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoCropBinding>inflateInternal(inflater, R.layout.fragment_video_crop, parent, attachToParent, component);
  }
  
  public static FragmentVideoCropBinding bind(@NonNull View view) {
    // Expects the root of a view tree inflated from fragment_video_crop.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static FragmentVideoCropBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id, because ViewDataBinding.bind selects the binding class by
    // that id.
    return (FragmentVideoCropBinding)bind(component, view, R.layout.fragment_video_crop);
  }
}
