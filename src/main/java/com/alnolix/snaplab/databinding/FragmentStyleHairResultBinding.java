/*
 * Abstract binding for the fragment_style_hair_result layout, exposing one final field per
 * identified view, twenty-three in all. Its static factories build the concrete binding through
 * ViewDataBinding. The overloads without a component forward to deprecated ones that add
 * DataBindingUtil's default component, and those call inflateInternal or bind with this layout id.
 * Beyond the views of the beard result binding it adds the hair_tab, hair_lady, hair_man,
 * male_second_tab and male_hairbear views. Every field is set once in the constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.snaplab.R;
import com.alnolix.snaplab.effect.widget.LongPressImageView;
import com.alnolix.snaplab.effect.widget.TitleBar;

@SuppressWarnings("unchecked")
public abstract class FragmentStyleHairResultBinding extends ViewDataBinding {
  /**
   * hairLady and hairMan are text labels, each paired with an ImageView bar field.
   */
  @NonNull
  public final TextView hairLady;

  @NonNull
  public final ImageView hairLadyBar;

  @NonNull
  public final TextView hairMan;

  @NonNull
  public final ImageView hairManBar;

  @NonNull
  public final RecyclerView hairRecycleview;

  @NonNull
  public final LinearLayout hairSaveComplete;

  @NonNull
  public final LottieAnimationView hairSaveViewComplete;

  @NonNull
  public final LinearLayout hairTab;

  @NonNull
  public final ImageView ivClose;

  /**
   * The origin and result images use LongPressImageView, unlike the plain ImageView fields.
   */
  @NonNull
  public final LongPressImageView ivOriginImg;

  @NonNull
  public final LongPressImageView ivResultImg;

  @NonNull
  public final LinearLayout loadingAdView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final LinearLayout maleHairbearBear;

  @NonNull
  public final LinearLayout maleHairbearDefault;

  @NonNull
  public final LinearLayout maleHairbearHair;

  @NonNull
  public final ConstraintLayout maleSecondTab;

  @NonNull
  public final ImageView maleSecondTabClose;

  @NonNull
  public final View maleSecondTabTop;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvRemoveWatermark;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final View viewBg;

  /**
   * Parameters follow alphabetical field order; subclasses must pass views in exactly this order,
   * because several share a type and a swap would still compile.
   */
  protected FragmentStyleHairResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView hairLady, ImageView hairLadyBar, TextView hairMan,
      ImageView hairManBar, RecyclerView hairRecycleview, LinearLayout hairSaveComplete,
      LottieAnimationView hairSaveViewComplete, LinearLayout hairTab, ImageView ivClose,
      LongPressImageView ivOriginImg, LongPressImageView ivResultImg, LinearLayout loadingAdView,
      LinearLayout loadingView, LinearLayout maleHairbearBear, LinearLayout maleHairbearDefault,
      LinearLayout maleHairbearHair, ConstraintLayout maleSecondTab, ImageView maleSecondTabClose,
      View maleSecondTabTop, TitleBar titleBar, TextView tvRemoveWatermark, TextView tvSave,
      View viewBg) {
    // _localFieldCount tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.hairLady = hairLady;
    this.hairLadyBar = hairLadyBar;
    this.hairMan = hairMan;
    this.hairManBar = hairManBar;
    this.hairRecycleview = hairRecycleview;
    this.hairSaveComplete = hairSaveComplete;
    this.hairSaveViewComplete = hairSaveViewComplete;
    this.hairTab = hairTab;
    this.ivClose = ivClose;
    this.ivOriginImg = ivOriginImg;
    this.ivResultImg = ivResultImg;
    this.loadingAdView = loadingAdView;
    this.loadingView = loadingView;
    this.maleHairbearBear = maleHairbearBear;
    this.maleHairbearDefault = maleHairbearDefault;
    this.maleHairbearHair = maleHairbearHair;
    this.maleSecondTab = maleSecondTab;
    this.maleSecondTabClose = maleSecondTabClose;
    this.maleSecondTabTop = maleSecondTabTop;
    this.titleBar = titleBar;
    this.tvRemoveWatermark = tvRemoveWatermark;
    this.tvSave = tvSave;
    this.viewBg = viewBg;
  }

  @NonNull
  public static FragmentStyleHairResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless the app sets one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStyleHairResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentStyleHairResultBinding>inflateInternal(inflater, R.layout.fragment_style_hair_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStyleHairResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the same default component as the three-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentStyleHairResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view with no parent layout parameters.
    return ViewDataBinding.<FragmentStyleHairResultBinding>inflateInternal(inflater, R.layout.fragment_style_hair_result, null, false, component);
  }

  public static FragmentStyleHairResultBinding bind(@NonNull View view) {
    // Binds a view that was already inflated, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStyleHairResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which binding class to build over the view; the cast
    // relies on that class being this one's implementation.
    return (FragmentStyleHairResultBinding)bind(component, view, R.layout.fragment_style_hair_result);
  }
}
