/*
 * Declares the view fields for the launch subscribe layout and the static ways to obtain a binding
 * for it. A subclass calls the protected constructor with the views it has already found, and the
 * constructor stores each one in a public final field. The inflate overloads create views from
 * R.layout.layout_launch_subscribe through ViewDataBinding.inflateInternal, and the bind overloads
 * wrap a view that already exists. Each overload without a component argument fills in
 * DataBindingUtil's default component and delegates to the overload that takes one.
 */
package com.alnolix.snaplab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.R;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * it was built with.
 */
public abstract class LayoutLaunchSubscribeBinding extends ViewDataBinding {
    @NonNull
    public final com.alnolix.snaplab.sub.widget.BreathButton btnContinue;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cslContentRoot;
    @NonNull
    public final android.widget.FrameLayout flRoot;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupCloseBtn;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupFarFromBtn;
    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final android.widget.ImageView ivLogo;
    @NonNull
    public final android.widget.FrameLayout loadingView;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieAnimView;
    @NonNull
    public final android.widget.Space spaceVideoBottom;
    @NonNull
    public final com.alnolix.snaplab.sub.widget.SubscribeTrialButton subTrialButton;
    @NonNull
    public final android.widget.TextView tvBottomTip;
    @NonNull
    public final android.widget.TextView tvPriceTipCloseBtn;
    @NonNull
    public final android.widget.TextView tvPriceTipFarFromBtn;
    @NonNull
    public final android.widget.TextView tvPrivacy;
    @NonNull
    public final android.widget.TextView tvRenewableTipCloseBtn;
    @NonNull
    public final android.widget.TextView tvRenewableTipFarFromBtn;
    @NonNull
    public final android.widget.TextView tvRestoreSubscription;
    @NonNull
    public final android.widget.TextView tvService;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 videoPager;
    @NonNull
    public final android.view.View viewBottomShadow;
    @NonNull
    public final android.widget.Space viewPlaceHolder;

    /**
     * Parameters follow the fields' alphabetical order, and a subclass must pass views in exactly
     * this order. Eight of them share the TextView type, and two each are Group, ImageView,
     * FrameLayout and Space. Swapping two arguments of the same type still compiles but wires each
     * field to the wrong view.
     */
    protected LayoutLaunchSubscribeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.alnolix.snaplab.sub.widget.BreathButton btnContinue
        , androidx.constraintlayout.widget.ConstraintLayout cslContentRoot
        , android.widget.FrameLayout flRoot
        , androidx.constraintlayout.widget.Group groupCloseBtn
        , androidx.constraintlayout.widget.Group groupFarFromBtn
        , android.widget.ImageView ivClose
        , android.widget.ImageView ivLogo
        , android.widget.FrameLayout loadingView
        , com.airbnb.lottie.LottieAnimationView lottieAnimView
        , android.widget.Space spaceVideoBottom
        , com.alnolix.snaplab.sub.widget.SubscribeTrialButton subTrialButton
        , android.widget.TextView tvBottomTip
        , android.widget.TextView tvPriceTipCloseBtn
        , android.widget.TextView tvPriceTipFarFromBtn
        , android.widget.TextView tvPrivacy
        , android.widget.TextView tvRenewableTipCloseBtn
        , android.widget.TextView tvRenewableTipFarFromBtn
        , android.widget.TextView tvRestoreSubscription
        , android.widget.TextView tvService
        , androidx.viewpager2.widget.ViewPager2 videoPager
        , android.view.View viewBottomShadow
        , android.widget.Space viewPlaceHolder
    ) {
        // _localFieldCount tells the base class how many observable fields to track;
        // LayoutLaunchSubscribeBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnContinue = btnContinue;
        this.cslContentRoot = cslContentRoot;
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
        this.tvPriceTipCloseBtn = tvPriceTipCloseBtn;
        this.tvPriceTipFarFromBtn = tvPriceTipFarFromBtn;
        this.tvPrivacy = tvPrivacy;
        this.tvRenewableTipCloseBtn = tvRenewableTipCloseBtn;
        this.tvRenewableTipFarFromBtn = tvRenewableTipFarFromBtn;
        this.tvRestoreSubscription = tvRestoreSubscription;
        this.tvService = tvService;
        this.videoPager = videoPager;
        this.viewBottomShadow = viewBottomShadow;
        this.viewPlaceHolder = viewPlaceHolder;
    }

    @NonNull
    public static com.alnolix.snaplab.databinding.LayoutLaunchSubscribeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Behaves like the four-argument form, with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static com.alnolix.snaplab.databinding.LayoutLaunchSubscribeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object component) {
        // With a non-null root and attachToRoot false, the root only supplies layout parameters
        // and the new view is not added to it. The cast fails if the binding produced for this
        // layout id is not a LayoutLaunchSubscribeBinding.
        return (LayoutLaunchSubscribeBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_launch_subscribe, root, attachToRoot, component);
    }

    @NonNull
    public static com.alnolix.snaplab.databinding.LayoutLaunchSubscribeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Delegates with the default component; the resulting view has no parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static com.alnolix.snaplab.databinding.LayoutLaunchSubscribeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // A null parent and false mean the inflated view stays detached and gets no layout
        // parameters from a parent, so the caller must add it to a view tree itself.
        return (LayoutLaunchSubscribeBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_launch_subscribe, null, false, component);
    }

    @Nullable
    public static com.alnolix.snaplab.databinding.LayoutLaunchSubscribeBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    @Deprecated
    public static com.alnolix.snaplab.databinding.LayoutLaunchSubscribeBinding bind(@NonNull View view, @Nullable java.lang.Object component) {
        // The layout id tells ViewDataBinding.bind which binding to build for the view. The
        // annotation marks the result as possibly null, so callers should check it.
        return (LayoutLaunchSubscribeBinding) bind(component, view, R.layout.layout_launch_subscribe);
    }
}
