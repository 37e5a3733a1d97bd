/*
 * Declares the typed view holder for the fragment_introduce layout: each public final field points
 * at one view of that layout and is set once by the constructor. The static bind overloads wrap an
 * already inflated root view, and the inflate overloads inflate R.layout.fragment_introduce and
 * bind the result. Every path ends in ViewDataBinding.bind or ViewDataBinding.inflateInternal,
 * which create the binding subclass registered for that layout id; the result is cast back to this
 * type. Overloads without a component argument pass whatever DataBindingUtil.getDefaultComponent()
 * returns at call time.
 */
package com.alnolix.snaplab.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.effect.widget.TitleBar;
import com.alnolix.snaplab.main.video.VideoImageView;

import faceapp.snaplab.magikoly.ai.android.R;

/**
 * Abstract because the dirty-flag bookkeeping and executeBindings live in a subclass such as
 * FragmentIntroduceBindingImpl; this type only exposes the views.
 */
public abstract class FragmentIntroduceBinding extends ViewDataBinding {

    /**
     * Each field is final, so it keeps pointing at the view found when the binding was built even
     * if the hierarchy is changed later.
     */
    @NonNull public final TextView          btnTry;
    @NonNull public final FrameLayout       cartoonPic;
    @NonNull public final FrameLayout       cartoonVideo;
    @NonNull public final LinearLayout      cartoonVideoLy;
    @NonNull public final ImageView         ivVip;
    @NonNull public final RelativeLayout    loadingView;
    @NonNull public final Space             spaceVip;
    @NonNull public final TitleBar          titleBar;
    @NonNull public final VideoImageView    videoImageView;
    @NonNull public final View              viewShadowDown;
    @NonNull public final View              viewShadowUp;

    /**
     * localFieldCount sizes the base class's table of observed fields. The view arguments are
     * stored exactly as given, so the caller must pass them in this order.
     */
    public FragmentIntroduceBinding(Object bindingComponent, View root, int localFieldCount,
                              TextView btnTry,
                              FrameLayout cartoonPic,
                              FrameLayout cartoonVideo,
                              LinearLayout cartoonVideoLy,
                              ImageView ivVip,
                              RelativeLayout loadingView,
                              Space spaceVip,
                              TitleBar titleBar,
                              VideoImageView videoImageView,
                              View viewShadowDown,
                              View viewShadowUp) {
        super(bindingComponent, root, localFieldCount);
        this.btnTry          = btnTry;
        this.cartoonPic      = cartoonPic;
        this.cartoonVideo    = cartoonVideo;
        this.cartoonVideoLy  = cartoonVideoLy;
        this.ivVip           = ivVip;
        this.loadingView     = loadingView;
        this.spaceVip        = spaceVip;
        this.titleBar        = titleBar;
        this.videoImageView  = videoImageView;
        this.viewShadowDown  = viewShadowDown;
        this.viewShadowUp    = viewShadowUp;
    }

    /**
     * Delegates with the default component; view is expected to be the root of an inflated
     * fragment_introduce layout.
     */
    public static FragmentIntroduceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated use {@link #bind(View)} instead */
    @Deprecated
    public static FragmentIntroduceBinding bind(@NonNull View view,
                                                @Nullable Object component) {
        // The cast holds only if the binding created for R.layout.fragment_introduce extends this
        // class, as FragmentIntroduceBindingImpl does.
        return (FragmentIntroduceBinding) ViewDataBinding.bind(component, view,
                R.layout.fragment_introduce);
    }

    @NonNull
    public static FragmentIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root's layout params from the XML
        // are not resolved against a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentIntroduceBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToRoot) {
        // With a parent and attachToRoot false, the root gets layout params from that parent but
        // is left for the caller to add; with true it is added at once.
        return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /** @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead */
    @Deprecated
    @NonNull
    public static FragmentIntroduceBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToRoot,
                                                   @Nullable Object component) {
        // inflateInternal inflates the layout id and binds the inflated root in one call;
        // component may be null.
        return (FragmentIntroduceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_introduce,
                parent, attachToRoot, component);
    }

    /** @deprecated use {@link #inflate(LayoutInflater)} instead */
    @Deprecated
    @NonNull
    public static FragmentIntroduceBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable Object component) {
        // Same as the four-argument form with parent null and attachToRoot false.
        return (FragmentIntroduceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_introduce,
                null, false, component);
    }
}
