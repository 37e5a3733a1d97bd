/*
 * Fills FragmentVideoCropBinding's fields from an inflated video-crop view tree and tracks whether
 * a binding pass is pending. A static table assigns eleven view ids to slots 1 through 11, and
 * mapBindings collects those views into a 12-slot array with the root in slot 0. The private
 * constructor casts the slots into the parent constructor, keeps the root in a private field, and
 * clears the root's tag. It then calls invalidateAll, which schedules a single pass. One
 * lock-guarded dirty-flag long links invalidateAll, hasPendingBindings and executeBindings.
 */
package com.alnolix.snaplab.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.R;

public class FragmentVideoCropBindingImpl extends FragmentVideoCropBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings expands no included layouts.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Traced example: R.id.video_crop_thumbview is put at 3, so bindings[3] is cast to
        // ThumbnailView and passed fourth, as videoCropThumbview.
        sViewsWithIds.put(R.id.video_frame_layout, 1);
        sViewsWithIds.put(R.id.video_recycler_view, 2);
        sViewsWithIds.put(R.id.video_crop_thumbview, 3);
        sViewsWithIds.put(R.id.video_thumbview_time, 4);
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.video_next, 6);
        sViewsWithIds.put(R.id.video_crop_tips_ly, 7);
        sViewsWithIds.put(R.id.video_crop_tips, 8);
        sViewsWithIds.put(R.id.video_view, 9);
        sViewsWithIds.put(R.id.loading_view, 10);
        sViewsWithIds.put(R.id.loading_tips, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentVideoCropBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length: the root slot plus eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentVideoCropBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked. The argument order follows the parent's
        // fields, not the slot numbers.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (com.alnolix.snaplab.effect.widget.TitleBar) bindings[5]
            , (com.alnolix.snaplab.effect.video.ThumbnailView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.alnolix.snaplab.sub.widget.LifecycleVideoView) bindings[9]
            );
        // The root is not one of the parent's public fields, so this class keeps its own reference
        // to slot 0.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag on the root before setRootTag records this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the initial all-ones value to one pending bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // False for every field change, so no rebind is requested from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire binding pass; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
