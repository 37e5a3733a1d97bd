/*
 * Holds typed references to nine views of the fragment_album layout as public final fields. The
 * inflate and bind overloads are how callers get an instance. The short forms add
 * DataBindingUtil's default component, and all of them reach inflateInternal or bind with
 * R.layout.fragment_album, which builds the binding around the located views.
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

import com.alnolix.snaplab.effect.widget.TitleBar;

import faceapp.snaplab.magikoly.ai.android.R;

public abstract class FragmentAlbumBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flCategoryRoot;

  @NonNull
  public final ImageView ivDownArrow;

  @NonNull
  public final LinearLayout llCategoryEntrance;

  @NonNull
  public final TextView loadingTips;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final RecyclerView rvAlbum;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvCategoryName;

  /**
   * Views must be passed in this alphabetical parameter order; a mismatch would cause a class cast
   * failure or the wrong view in a field.
   */
  public FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flCategoryRoot, ImageView ivDownArrow, LinearLayout llCategoryEntrance,
      TextView loadingTips, FrameLayout loadingView, RecyclerView rvAlbum, RecyclerView rvCategory,
      TitleBar titleBar, TextView tvCategoryName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flCategoryRoot = flCategoryRoot;
    this.ivDownArrow = ivDownArrow;
    this.llCategoryEntrance = llCategoryEntrance;
    this.loadingTips = loadingTips;
    this.loadingView = loadingView;
    this.rvAlbum = rvAlbum;
    this.rvCategory = rvCategory;
    this.titleBar = titleBar;
    this.tvCategoryName = tvCategoryName;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the root stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A parent supplies layout params for the root; attachToRoot true also adds the root to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The shared end point of the inflate overloads, keyed by R.layout.fragment_album.
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, R.layout.fragment_album, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, R.layout.fragment_album, null, false, component);
  }

  public static FragmentAlbumBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_album, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views from fragment_album; the layout id selects the binding to
    // create.
    return (FragmentAlbumBinding)bind(component, view, R.layout.fragment_album);
  }
}
