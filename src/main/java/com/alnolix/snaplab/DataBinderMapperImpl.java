/*
 * Turns inflated views into typed binding objects for twenty layouts, and answers the reverse
 * lookups asked of a DataBinderMapper. A layout resource id is first mapped to a small internal
 * code in INTERNAL_LAYOUT_ID_LOOKUP. That code picks a switch case, where the root view's tag is
 * matched against that layout's expected tag string before the matching BindingImpl is built.
 * InnerLayoutIdLookup holds the same twenty pairs keyed the other way, from tag string to resource
 * id, for getLayoutId. All tables are static, filled once in static initializers, and only read
 * afterwards.
 */
package com.alnolix.snaplab;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.databinding.FragmentAgeEditorResultBindingImpl;
import com.alnolix.snaplab.databinding.FragmentAlbumBindingImpl;
import com.alnolix.snaplab.databinding.FragmentAnalysisBindingImpl;
import com.alnolix.snaplab.databinding.FragmentCameraBindingImpl;
import com.alnolix.snaplab.databinding.FragmentCartoonResultBindingImpl;
import com.alnolix.snaplab.databinding.FragmentEffectGuideBindingImpl;
import com.alnolix.snaplab.databinding.FragmentFreeAccessBindingImpl;
import com.alnolix.snaplab.databinding.FragmentHairAnalysisBindingImpl;
import com.alnolix.snaplab.databinding.FragmentIntroduceBindingImpl;
import com.alnolix.snaplab.databinding.FragmentLaunchBindingImpl;
import com.alnolix.snaplab.databinding.FragmentPermissionExplainBindingImpl;
import com.alnolix.snaplab.databinding.FragmentRecommendLoadingBindingImpl;
import com.alnolix.snaplab.databinding.FragmentSnapAlertBindingImpl;
import com.alnolix.snaplab.databinding.FragmentStyleBeardResultBindingImpl;
import com.alnolix.snaplab.databinding.FragmentStyleHairResultBindingImpl;
import com.alnolix.snaplab.databinding.FragmentStyleMixResultBindingImpl;
import com.alnolix.snaplab.databinding.FragmentVideoCartoonResultBindingImpl;
import com.alnolix.snaplab.databinding.FragmentVideoCropBindingImpl;
import com.alnolix.snaplab.databinding.LayoutInAppSubscribeBindingImpl;
import com.alnolix.snaplab.databinding.LayoutLaunchSubscribeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in four places that must agree: a LAYOUT_ constant, an entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. Adding or renaming a layout means changing all four.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 and run without gaps to 20. 0 is kept free because SparseIntArray.get returns
   * 0 for a missing key, and getDataBinder reads any value above 0 as a known layout.
   */
  private static final int LAYOUT_FRAGMENTAGEEDITORRESULT = 1;

  private static final int LAYOUT_FRAGMENTALBUM = 2;

  private static final int LAYOUT_FRAGMENTANALYSIS = 3;

  private static final int LAYOUT_FRAGMENTCAMERA = 4;

  private static final int LAYOUT_FRAGMENTCARTOONRESULT = 5;

  private static final int LAYOUT_FRAGMENTEFFECTGUIDE = 6;

  private static final int LAYOUT_FRAGMENTFREEACCESS = 7;

  private static final int LAYOUT_FRAGMENTHAIRANALYSIS = 8;

  private static final int LAYOUT_FRAGMENTINTRODUCE = 9;

  private static final int LAYOUT_FRAGMENTLAUNCH = 10;

  private static final int LAYOUT_FRAGMENTPERMISSIONEXPLAIN = 11;

  private static final int LAYOUT_FRAGMENTRECOMMENDLOADING = 12;

  private static final int LAYOUT_FRAGMENTSNAPALERT = 13;

  private static final int LAYOUT_FRAGMENTSTYLEBEARDRESULT = 14;

  private static final int LAYOUT_FRAGMENTSTYLEHAIRRESULT = 15;

  private static final int LAYOUT_FRAGMENTSTYLEMIXRESULT = 16;

  private static final int LAYOUT_FRAGMENTVIDEOCARTOONRESULT = 17;

  private static final int LAYOUT_FRAGMENTVIDEOCROP = 18;

  private static final int LAYOUT_LAYOUTINAPPSUBSCRIBE = 19;

  /**
   * The highest code, 20, equals the number of layouts and the initial capacity given to both
   * lookup tables.
   */
  private static final int LAYOUT_LAYOUTLAUNCHSUBSCRIBE = 20;

  /**
   * Maps an R.layout resource id to its internal code; resource ids are large and sparse, so they
   * are folded into 1 through 20 for the switch in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Every code is used exactly once here, so each switch case below serves a single layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_age_editor_result, LAYOUT_FRAGMENTAGEEDITORRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_analysis, LAYOUT_FRAGMENTANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera, LAYOUT_FRAGMENTCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cartoon_result, LAYOUT_FRAGMENTCARTOONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_effect_guide, LAYOUT_FRAGMENTEFFECTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_free_access, LAYOUT_FRAGMENTFREEACCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hair_analysis, LAYOUT_FRAGMENTHAIRANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_introduce, LAYOUT_FRAGMENTINTRODUCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_launch, LAYOUT_FRAGMENTLAUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_explain, LAYOUT_FRAGMENTPERMISSIONEXPLAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recommend_loading, LAYOUT_FRAGMENTRECOMMENDLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_snap_alert, LAYOUT_FRAGMENTSNAPALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_style_beard_result, LAYOUT_FRAGMENTSTYLEBEARDRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_style_hair_result, LAYOUT_FRAGMENTSTYLEHAIRRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_style_mix_result, LAYOUT_FRAGMENTSTYLEMIXRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_cartoon_result, LAYOUT_FRAGMENTVIDEOCARTOONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_crop, LAYOUT_FRAGMENTVIDEOCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_in_app_subscribe, LAYOUT_LAYOUTINAPPSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_launch_subscribe, LAYOUT_LAYOUTLAUNCHSUBSCRIBE);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not in the table,
   * throws RuntimeException when the view has no tag, and throws IllegalArgumentException when the
   * tag differs from the layout's expected string. Otherwise it returns a new BindingImpl
   * constructed from the component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, which skips the block and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked for null before the switch, so a missing tag fails the same way for
      // every layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.fragment_album looks up code 2 and reaches
      // LAYOUT_FRAGMENTALBUM. A view tagged "layout/fragment_album_0" then yields a
      // FragmentAlbumBindingImpl, while any other tag, such as "layout/fragment_camera_0", throws.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTAGEEDITORRESULT: {
          // Comparison uses equals on the literal, so a tag that is not a String, or a string with
          // any other suffix, fails the check.
          if ("layout/fragment_age_editor_result_0".equals(tag)) {
            return new FragmentAgeEditorResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_age_editor_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUM: {
          if ("layout/fragment_album_0".equals(tag)) {
            return new FragmentAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTANALYSIS: {
          if ("layout/fragment_analysis_0".equals(tag)) {
            return new FragmentAnalysisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMERA: {
          if ("layout/fragment_camera_0".equals(tag)) {
            return new FragmentCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARTOONRESULT: {
          if ("layout/fragment_cartoon_result_0".equals(tag)) {
            return new FragmentCartoonResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cartoon_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEFFECTGUIDE: {
          if ("layout/fragment_effect_guide_0".equals(tag)) {
            return new FragmentEffectGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_effect_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFREEACCESS: {
          if ("layout/fragment_free_access_0".equals(tag)) {
            return new FragmentFreeAccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_free_access is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHAIRANALYSIS: {
          if ("layout/fragment_hair_analysis_0".equals(tag)) {
            return new FragmentHairAnalysisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_hair_analysis is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTRODUCE: {
          if ("layout/fragment_introduce_0".equals(tag)) {
            return new FragmentIntroduceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_introduce is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLAUNCH: {
          if ("layout/fragment_launch_0".equals(tag)) {
            return new FragmentLaunchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_launch is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSIONEXPLAIN: {
          if ("layout/fragment_permission_explain_0".equals(tag)) {
            return new FragmentPermissionExplainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_explain is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECOMMENDLOADING: {
          if ("layout/fragment_recommend_loading_0".equals(tag)) {
            return new FragmentRecommendLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recommend_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSNAPALERT: {
          if ("layout/fragment_snap_alert_0".equals(tag)) {
            return new FragmentSnapAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_snap_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTYLEBEARDRESULT: {
          if ("layout/fragment_style_beard_result_0".equals(tag)) {
            return new FragmentStyleBeardResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_style_beard_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTYLEHAIRRESULT: {
          if ("layout/fragment_style_hair_result_0".equals(tag)) {
            return new FragmentStyleHairResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_style_hair_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTYLEMIXRESULT: {
          if ("layout/fragment_style_mix_result_0".equals(tag)) {
            return new FragmentStyleMixResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_style_mix_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOCARTOONRESULT: {
          if ("layout/fragment_video_cartoon_result_0".equals(tag)) {
            return new FragmentVideoCartoonResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_cartoon_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOCROP: {
          if ("layout/fragment_video_crop_0".equals(tag)) {
            return new FragmentVideoCropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINAPPSUBSCRIBE: {
          if ("layout/layout_in_app_subscribe_0".equals(tag)) {
            return new LayoutInAppSubscribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_in_app_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLAUNCHSUBSCRIBE: {
          if ("layout/layout_launch_subscribe_0".equals(tag)) {
            return new LayoutLaunchSubscribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_launch_subscribe is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, since each of the
    // twenty cases either returns or throws.
    return null;
  }

  /**
   * Multi-view variant: a null or empty array returns null at once. For a layout in the table, the
   * first view must carry a tag or RuntimeException is thrown. Every other path returns null,
   * since no switch over layouts follows the check.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; later views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned both for unknown layouts and for known layouts whose first view has a tag.
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id. A null tag, or a tag not among the twenty
   * keys, gives 0 rather than null, because the Integer is unboxed only after its null check.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Referencing InnerLayoutIdLookup here triggers its class initialization on first use, so the
    // map is filled before this get runs.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name for a binding-variable id. Only id 0 is present, mapping to "_all", and
   * SparseArray.get returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh one-element list holding a new mapper from the androidx base adapters library.
   * New objects are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding-variable id to name, read only by convertBrIdToString. It is held in a
   * nested class, so it is built on first access rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Its keys must match, character for
   * character, the literals tested in the single-view getDataBinder; otherwise a tag accepted by
   * one method is unknown to the other.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      // Example: "layout/fragment_album_0" maps back to R.layout.fragment_album, which
      // INTERNAL_LAYOUT_ID_LOOKUP turns into code 2.
      sKeys.put("layout/fragment_age_editor_result_0", R.layout.fragment_age_editor_result);
      sKeys.put("layout/fragment_album_0", R.layout.fragment_album);
      sKeys.put("layout/fragment_analysis_0", R.layout.fragment_analysis);
      sKeys.put("layout/fragment_camera_0", R.layout.fragment_camera);
      sKeys.put("layout/fragment_cartoon_result_0", R.layout.fragment_cartoon_result);
      sKeys.put("layout/fragment_effect_guide_0", R.layout.fragment_effect_guide);
      sKeys.put("layout/fragment_free_access_0", R.layout.fragment_free_access);
      sKeys.put("layout/fragment_hair_analysis_0", R.layout.fragment_hair_analysis);
      sKeys.put("layout/fragment_introduce_0", R.layout.fragment_introduce);
      sKeys.put("layout/fragment_launch_0", R.layout.fragment_launch);
      sKeys.put("layout/fragment_permission_explain_0", R.layout.fragment_permission_explain);
      sKeys.put("layout/fragment_recommend_loading_0", R.layout.fragment_recommend_loading);
      sKeys.put("layout/fragment_snap_alert_0", R.layout.fragment_snap_alert);
      sKeys.put("layout/fragment_style_beard_result_0", R.layout.fragment_style_beard_result);
      sKeys.put("layout/fragment_style_hair_result_0", R.layout.fragment_style_hair_result);
      sKeys.put("layout/fragment_style_mix_result_0", R.layout.fragment_style_mix_result);
      sKeys.put("layout/fragment_video_cartoon_result_0", R.layout.fragment_video_cartoon_result);
      sKeys.put("layout/fragment_video_crop_0", R.layout.fragment_video_crop);
      sKeys.put("layout/layout_in_app_subscribe_0", R.layout.layout_in_app_subscribe);
      sKeys.put("layout/layout_launch_subscribe_0", R.layout.layout_launch_subscribe);
    }
  }
}
