/*
 * Abstract binding for the fragment_effect_guide layout. It keeps typed references to seventeen
 * views, including the root ConstraintLayout itself as cslRoot, and offers static factories to
 * inflate the layout or wrap an existing tree. The short inflate and bind overloads supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms, which call
 * ViewDataBinding with R.layout.fragment_effect_guide. The subclass fills the fields from its
 * id-to-slot table, so a view added to or removed from the layout needs a matching field,
 * parameter and slot.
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
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.R;
import com.alnolix.snaplab.sub.widget.BreathButton;

public abstract class FragmentEffectGuideBinding extends ViewDataBinding {
  /**
   * Unlike the other view fields, this one is the layout's root, so it is the same view the
   * binding returns as its root.
   */
  @NonNull
  public final ConstraintLayout cslRoot;

  @NonNull
  public final ConstraintLayout cslTry;

  /**
   * BreathButton and ViewPager2 are specific types, so the view with each matching id in the
   * layout must be of that class or the subclass's cast fails.
   */
  @NonNull
  public final BreathButton effectGuideBtn;

  @NonNull
  public final LinearLayout effectGuideIndicator;

  @NonNull
  public final ImageView ivMagic;

  @NonNull
  public final LottieAnimationView lottieAnimView;

  @NonNull
  public final TextView subPrivacy;

  @NonNull
  public final LinearLayout subPriveLy;

  @NonNull
  public final TextView subRestore;

  @NonNull
  public final TextView subService;

  @NonNull
  public final TextView tvBottomTip;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTry;

  @NonNull
  public final View viewBottomBg;

  @NonNull
  public final View viewBottomShadow;

  @NonNull
  public final ViewPager2 vpVideo;

  /**
   * The parameters follow alphabetical field order. _localFieldCount is 0 from the subclass
   * because no observable fields are tracked.
   */
  protected FragmentEffectGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cslRoot, ConstraintLayout cslTry, BreathButton effectGuideBtn,
      LinearLayout effectGuideIndicator, ImageView ivMagic, LottieAnimationView lottieAnimView,
      TextView subPrivacy, LinearLayout subPriveLy, TextView subRestore, TextView subService,
      TextView tvBottomTip, TextView tvSubTitle, TextView tvTitle, TextView tvTry, View viewBottomBg,
      View viewBottomShadow, ViewPager2 vpVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cslRoot = cslRoot;
    this.cslTry = cslTry;
    this.effectGuideBtn = effectGuideBtn;
    this.effectGuideIndicator = effectGuideIndicator;
    this.ivMagic = ivMagic;
    this.lottieAnimView = lottieAnimView;
    this.subPrivacy = subPrivacy;
    this.subPriveLy = subPriveLy;
    this.subRestore = subRestore;
    this.subService = subService;
    this.tvBottomTip = tvBottomTip;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvTry = tvTry;
    this.viewBottomBg = viewBottomBg;
    this.viewBottomShadow = viewBottomShadow;
    this.vpVideo = vpVideo;
  }

  @NonNull
  public static FragmentEffectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false lets the inflater size the view for that parent without
    // adding it, as a fragment's onCreateView needs.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEffectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_effect_guide through inflateInternal and returns the binding typed as this
    // class. The component may be null.
    return ViewDataBinding.<FragmentEffectGuideBinding>inflateInternal(inflater, R.layout.fragment_effect_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEffectGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEffectGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentEffectGuideBinding>inflateInternal(inflater, R.layout.fragment_effect_guide, null, false, component);
  }

  public static FragmentEffectGuideBinding bind(@NonNull View view) {
    // Use this when the view tree was inflated elsewhere but still came from
    // fragment_effect_guide.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEffectGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id: a view inflated from another layout would yield a
    // different binding class.
    return (FragmentEffectGuideBinding)bind(component, view, R.layout.fragment_effect_guide);
  }
}
