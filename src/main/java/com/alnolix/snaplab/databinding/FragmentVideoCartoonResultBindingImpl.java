/*
 * Connects the video-cartoon result view tree to the fields of FragmentVideoCartoonResultBinding.
 * A static table assigns eighteen view ids to slots 1 through 18, and mapBindings fills a 19-slot
 * array starting from the root. The private constructor casts each slot into the parent
 * constructor in the parent's field order. Here the root is itself a declared field, videoParent,
 * so no separate root field is kept. One dirty-flag long, read and written under this object's
 * lock, drives invalidateAll, hasPendingBindings and executeBindings, and no pass writes to a
 * view.
 */
package com.alnolix.snaplab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.R;

public class FragmentVideoCartoonResultBindingImpl extends FragmentVideoCartoonResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings expands no included layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Traced example: R.id.loading_tips is put at 18, mapBindings stores that view in
        // bindings[18], and the constructor passes it third, as loadingTips.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.view_bg, 3);
        sViewsWithIds.put(R.id.video_image_view, 4);
        sViewsWithIds.put(R.id.video_watermark, 5);
        sViewsWithIds.put(R.id.video_result_after, 6);
        sViewsWithIds.put(R.id.video_result_before, 7);
        sViewsWithIds.put(R.id.tv_remove_ly, 8);
        sViewsWithIds.put(R.id.tv_remove_watermark, 9);
        sViewsWithIds.put(R.id.tv_save, 10);
        sViewsWithIds.put(R.id.tv_save_vip, 11);
        sViewsWithIds.put(R.id.fl_recommend, 12);
        sViewsWithIds.put(R.id.lottie_anim_view_complete, 13);
        sViewsWithIds.put(R.id.lottie_end_view, 14);
        sViewsWithIds.put(R.id.save_text, 15);
        sViewsWithIds.put(R.id.rv_recommend, 16);
        sViewsWithIds.put(R.id.loading_view, 17);
        sViewsWithIds.put(R.id.loading_tips, 18);
    }

    public FragmentVideoCartoonResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array length: slot 0 for the root plus the eighteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentVideoCartoonResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. Slot 0, the root, is passed as
        // videoParent, so a root of any class other than ConstraintLayout fails this cast.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[17]
            , (com.airbnb.lottie.LottieAnimationView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (com.alnolix.snaplab.effect.widget.TitleBar) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.alnolix.snaplab.main.video.VideoImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[3]
            );
        // Goes through the inherited field because it holds the root. The plain tag is cleared
        // before setRootTag records this binding on root.
        this.videoParent.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and schedules one executeBindings pass once all fields are ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the field's initial all-ones value to a single pending bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked so the flag value is read consistently against writes from invalidateAll and
        // executeBindings on other threads.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // False for every field change, so no rebind is ever requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire binding pass. Afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
