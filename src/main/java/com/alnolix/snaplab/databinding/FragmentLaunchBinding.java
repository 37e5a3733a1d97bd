/*
 * Declares the typed view holder for the fragment_launch layout: fourteen public final fields, one
 * per view, each set once by the constructor. The static bind overloads wrap an already inflated
 * root view, and the inflate overloads inflate R.layout.fragment_launch and bind it. Every path
 * ends in ViewDataBinding.bind or ViewDataBinding.inflateInternal, which create the binding
 * subclass registered for that layout id, and the result is cast back to this type. Overloads
 * without a component argument use whatever DataBindingUtil.getDefaultComponent() returns at call
 * time, so a default component set beforehand is picked up automatically.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.sub.widget.LifecycleVideoView;

import faceapp.snaplab.magikoly.ai.android.R;

/**
 * Abstract; a subclass registered for fragment_launch supplies the views and the binding logic.
 */
public abstract class FragmentLaunchBinding extends ViewDataBinding {

    @NonNull public final TextView            btnStart;
    @NonNull public final ConstraintLayout    cslRoot;
    @NonNull public final LinearLayout        effectGuideIndicator;
    @NonNull public final ImageView           ivLogo;
    @NonNull public final LinearLayout        llService;
    /**
     * Typed as the Lottie view and the app's LifecycleVideoView so callers reach their APIs
     * without casting.
     */
    @NonNull public final LottieAnimationView lottieAnimView;
    @NonNull public final TextView            subRestore;
    @NonNull public final TextView            tvBottomTip;
    @NonNull public final TextView            tvPrivacy;
    @NonNull public final TextView            tvService;
    @NonNull public final TextView            tvTitle;
    @NonNull public final LifecycleVideoView  videoView;
    @NonNull public final View                viewBottomBg;
    @NonNull public final View                viewBottomShadow;

    /**
     * Stores the views exactly as passed, so a subclass must hand them over in this parameter
     * order. Swapping two of the TextView or View arguments would still compile but point fields
     * at the wrong views.
     */
    public FragmentLaunchBinding(Object bindingComponent, View root, int localFieldCount,
                          TextView btnStart,
                          ConstraintLayout cslRoot,
                          LinearLayout effectGuideIndicator,
                          ImageView ivLogo,
                          LinearLayout llService,
                          LottieAnimationView lottieAnimView,
                          TextView subRestore,
                          TextView tvBottomTip,
                          TextView tvPrivacy,
                          TextView tvService,
                          TextView tvTitle,
                          LifecycleVideoView videoView,
                          View viewBottomBg,
                          View viewBottomShadow) {
        // localFieldCount goes to the base class, which sizes its table of observed fields from
        // it.
        super(bindingComponent, root, localFieldCount);
        this.btnStart               = btnStart;
        this.cslRoot                = cslRoot;
        this.effectGuideIndicator   = effectGuideIndicator;
        this.ivLogo                 = ivLogo;
        this.llService              = llService;
        this.lottieAnimView         = lottieAnimView;
        this.subRestore             = subRestore;
        this.tvBottomTip            = tvBottomTip;
        this.tvPrivacy              = tvPrivacy;
        this.tvService              = tvService;
        this.tvTitle                = tvTitle;
        this.videoView              = videoView;
        this.viewBottomBg           = viewBottomBg;
        this.viewBottomShadow       = viewBottomShadow;
    }

    /**
     * Delegates with the default component; view is expected to be the root of an inflated
     * fragment_launch layout.
     */
    public static FragmentLaunchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated use {@link #bind(View)} instead */
    @Deprecated
    public static FragmentLaunchBinding bind(@NonNull View view,
                                             @Nullable Object component) {
        // The cast holds only if the binding created for R.layout.fragment_launch extends this
        // class.
        return (FragmentLaunchBinding) ViewDataBinding.bind(component, view,
                R.layout.fragment_launch);
    }

    @NonNull
    public static FragmentLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's layout params from the XML
        // are not resolved against a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLaunchBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToRoot) {
        // With a parent and attachToRoot false, the root gets layout params from that parent but
        // is left for the caller to add; with true it is added at once.
        return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead */
    @Deprecated
    @NonNull
    public static FragmentLaunchBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToRoot,
                                                @Nullable Object component) {
        // inflateInternal inflates the layout id and binds the inflated root in one call;
        // component may be null.
        return (FragmentLaunchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_launch,
                parent, attachToRoot, component);
    }

    /** @deprecated use {@link #inflate(LayoutInflater)} instead */
    @Deprecated
    @NonNull
    public static FragmentLaunchBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object component) {
        // Equivalent to the four-argument form with parent null and attachToRoot false, so the
        // returned root is not attached anywhere.
        return (FragmentLaunchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_launch,
                null, false, component);
    }
}
