/*
 * Exposes typed references to the twenty-eight views of the in-app subscription layout, and
 * provides static factories that inflate R.layout.layout_in_app_subscribe or bind an
 * already-inflated tree. The inflate and bind overloads without a component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads that accept one.
 * Those overloads call inflateInternal or ViewDataBinding.bind with this layout's id. The
 * protected constructor runs ViewDataBinding's constructor and then copies each view into a final
 * field. That leaves it to the concrete subclass for this layout to find every view and pass them
 * in field order.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.R;
import com.alnolix.snaplab.sub.widget.BreathButton;
import com.alnolix.snaplab.sub.widget.SubscribeTrialButton;

/**
 * Abstract: inflate and bind return the concrete binding for layout_in_app_subscribe.
 */
public abstract class LayoutInAppSubscribeBinding extends ViewDataBinding {
  
  @NonNull
  public final BreathButton btnContinue;
  @NonNull
  public final ConstraintLayout cslContentRoot;
  @NonNull
  public final View decorate1;
  @NonNull
  public final View decorate2;
  @NonNull
  public final View decorate3;
  @NonNull
  public final View decorate4;
  @NonNull
  public final FrameLayout flRoot;
  /**
   * A ConstraintLayout Group. Setting its visibility also applies that visibility to every view
   * the layout lists as referenced by the group.
   */
  @NonNull
  public final Group groupCloseBtn;
  /**
   * A second Group, so the two view sets it and groupCloseBtn reference can be shown or hidden
   * independently.
   */
  @NonNull
  public final Group groupFarFromBtn;
  @NonNull
  public final ImageView ivClose;
  @NonNull
  public final ImageView ivLogo;
  @NonNull
  public final FrameLayout loadingView;
  @NonNull
  public final LottieAnimationView lottieAnimView;
  /**
   * A Space takes room in the layout but draws nothing, so it only serves as a spacing or
   * constraint anchor.
   */
  @NonNull
  public final Space spaceVideoBottom;
  @NonNull
  public final SubscribeTrialButton subTrialButton;
  @NonNull
  public final TextView tvBottomTip;
  @NonNull
  public final TextView tvFun1;
  @NonNull
  public final TextView tvFun2;
  @NonNull
  public final TextView tvFun3;
  @NonNull
  public final TextView tvFun4;
  @NonNull
  public final TextView tvPriceTipCloseBtn;
  @NonNull
  public final TextView tvPriceTipFarFromBtn;
  @NonNull
  public final TextView tvRenewableTipCloseBtn;
  @NonNull
  public final TextView tvRenewableTipFarFromBtn;
  @NonNull
  public final TextView tvRestoreSubscription;
  /**
   * ViewPager2 shows nothing until an adapter is set on it.
   */
  @NonNull
  public final ViewPager2 videoPager;
  @NonNull
  public final View viewBottomShadow;
  /**
   * Also a Space, so it reserves room without drawing, despite its View-like name.
   */
  @NonNull
  public final Space viewPlaceHolder;
  
  /**
   * Arguments must follow field-declaration order. Many share a type, such as the TextViews and
   * the four decorate Views, so a swap compiles but wires the wrong view.
   */
  protected LayoutInAppSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BreathButton btnContinue, ConstraintLayout cslContentRoot, View decorate1, View decorate2,
      View decorate3, View decorate4, FrameLayout flRoot, Group groupCloseBtn, Group groupFarFromBtn,
      ImageView ivClose, ImageView ivLogo, FrameLayout loadingView,
      LottieAnimationView lottieAnimView, Space spaceVideoBottom, SubscribeTrialButton subTrialButton,
      TextView tvBottomTip, TextView tvFun1, TextView tvFun2, TextView tvFun3, TextView tvFun4,
      TextView tvPriceTipCloseBtn, TextView tvPriceTipFarFromBtn, TextView tvRenewableTipCloseBtn,
      TextView tvRenewableTipFarFromBtn, TextView tvRestoreSubscription, ViewPager2 videoPager,
      View viewBottomShadow, Space viewPlaceHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.cslContentRoot = cslContentRoot;
    this.decorate1 = decorate1;
    this.decorate2 = decorate2;
    this.decorate3 = decorate3;
    this.decorate4 = decorate4;
    this.flRoot = flRoot;
    this.groupCloseBtn = groupCloseBtn;
    this.groupFarFromBtn = groupFarFromBtn;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.loadingView = loadingView;
    this.lottieAnimView = lottieAnimView;
    this.spaceVideoBottom = spaceVideoBottom;
    this.subTrialButton = subTrialButton;
    this.tvBottomTip = tvBottomTip;
    this.tvFun1 = tvFun1;
    this.tvFun2 = tvFun2;
    this.tvFun3 = tvFun3;
    this.tvFun4 = tvFun4;
    this.tvPriceTipCloseBtn = tvPriceTipCloseBtn;
    this.tvPriceTipFarFromBtn = tvPriceTipFarFromBtn;
    this.tvRenewableTipCloseBtn = tvRenewableTipCloseBtn;
    this.tvRenewableTipFarFromBtn = tvRenewableTipFarFromBtn;
    this.tvRestoreSubscription = tvRestoreSubscription;
    this.videoPager = videoPager;
    this.viewBottomShadow = viewBottomShadow;
    this.viewPlaceHolder = viewPlaceHolder;
  }
  
  @NonNull
  public static LayoutInAppSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest path: the default component is fetched here and inflation proceeds with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  @Deprecated
  public static LayoutInAppSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the caller must add binding.getRoot() to a container
    // itself.
    return ViewDataBinding.<LayoutInAppSubscribeBinding>inflateInternal(inflater, R.layout.layout_in_app_subscribe, null, false, component);
  }
  
  @NonNull
  public static LayoutInAppSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added to parent. With false, parent only supplies
    // layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  @Deprecated
  public static LayoutInAppSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<LayoutInAppSubscribeBinding>inflateInternal(inflater, R.layout.layout_in_app_subscribe, parent, attachToParent, component);
  }
  
  public static LayoutInAppSubscribeBinding bind(@NonNull View view) {
    // Expects the root of a view tree inflated from layout_in_app_subscribe.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static LayoutInAppSubscribeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id, because ViewDataBinding.bind picks the binding class by
    // that id.
    return (LayoutInAppSubscribeBinding)bind(component, view, R.layout.layout_in_app_subscribe);
  }
}
