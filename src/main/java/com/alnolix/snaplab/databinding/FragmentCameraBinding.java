package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.effect.widget.CameraMaskView;
import com.alnolix.snaplab.effect.widget.TitleBar;
import com.otaliastudios.cameraview.CameraView;

import com.alnolix.snaplab.R;

/**
 * Typed access to the camera page views, all non-null and set once.
 */
public abstract class FragmentCameraBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cameraPerfectLy;

  @NonNull
  public final ImageView cameraPerfectTip;

  @NonNull
  public final TextView cameraTips;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final CameraMaskView maskView;

  @NonNull
  public final TitleBar titleBar;

  protected FragmentCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cameraPerfectLy, ImageView cameraPerfectTip, TextView cameraTips,
      CameraView cameraView, ImageView ivAlbum, ImageView ivSwitch, ImageView ivTakePhoto,
      CameraMaskView maskView, TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPerfectLy = cameraPerfectLy;
    this.cameraPerfectTip = cameraPerfectTip;
    this.cameraTips = cameraTips;
    this.cameraView = cameraView;
    this.ivAlbum = ivAlbum;
    this.ivSwitch = ivSwitch;
    this.ivTakePhoto = ivTakePhoto;
    this.maskView = maskView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCameraBinding>inflateInternal(inflater, R.layout.fragment_camera, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCameraBinding>inflateInternal(inflater, R.layout.fragment_camera, null, false, component);
  }

  public static FragmentCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCameraBinding)bind(component, view, R.layout.fragment_camera);
  }
}
