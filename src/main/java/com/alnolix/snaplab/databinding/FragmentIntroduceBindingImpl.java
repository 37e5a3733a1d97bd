/*
 * Concrete binding for fragment_introduce that fills the base class's view fields and keeps the
 * data-binding bookkeeping, although the layout has no variables or observed fields. The public
 * constructor calls mapBindings with 12 slots: slot 0 is the root ConstraintLayout, and slots 1 to
 * 11 come from the id table built in the static block. The private constructor casts each slot to
 * its field type, tags the root with this binding and calls invalidateAll, which sets the dirty
 * flag and requests a rebind. executeBindings later only clears that flag.
 */
package com.alnolix.snaplab.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alnolix.snaplab.effect.widget.TitleBar;
import com.alnolix.snaplab.main.video.VideoImageView;

import faceapp.snaplab.magikoly.ai.android.R;

public class FragmentIntroduceBindingImpl extends FragmentIntroduceBinding {

    /**
     * No included layouts are bound, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts    = null;
    @Nullable
    private static final SparseIntArray viewsWithIds        = new SparseIntArray();

    /**
     * Starts at -1, all bits set, so hasPendingBindings reports true until the first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        // Each view id maps to a slot in the bindings array, and these numbers must match the
        // indexes read in the private constructor; for example R.id.btn_try goes to slot 5, which
        // is cast to TextView and becomes btnTry.
        viewsWithIds.put(R.id.video_image_view, 1);
        viewsWithIds.put(R.id.view_shadow_up,   2);
        viewsWithIds.put(R.id.view_shadow_down, 3);
        viewsWithIds.put(R.id.loading_view,     4);
        viewsWithIds.put(R.id.btn_try,          5);
        viewsWithIds.put(R.id.space_vip,        6);
        viewsWithIds.put(R.id.iv_vip,           7);
        viewsWithIds.put(R.id.cartoon_video_ly, 8);
        viewsWithIds.put(R.id.cartoon_pic,      9);
        viewsWithIds.put(R.id.cartoon_video,    10);
        viewsWithIds.put(R.id.title_bar,        11);
    }

    public FragmentIntroduceBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                        @NonNull View root) {
        // The count 12 is one more than the largest slot, 11, so that slot 0 is left for the root.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
    }

    private FragmentIntroduceBindingImpl(DataBindingComponent bindingComponent, View root,
                                         Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView)       bindings[5],
                (FrameLayout)    bindings[9],
                (FrameLayout)    bindings[10],
                (LinearLayout)   bindings[8],
                (ImageView)      bindings[7],
                (RelativeLayout) bindings[4],
                (Space)          bindings[6],
                (TitleBar)       bindings[11],
                (VideoImageView) bindings[1],
                (View)           bindings[3],
                (View)           bindings[2]);

        // Slot 0 holds the root view that mapBindings found, not one of the views from the id
        // table.
        rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain view tag once mapBindings has used it.
        rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // With no bound expressions there is nothing to update. The flag is reset under the same
        // lock that hasPendingBindings and invalidateAll use.
        synchronized (this) { dirtyFlags = 0; }
        // No data-bound views to update
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Sets a single bit rather than -1; any nonzero value counts as pending.
        synchronized (this) { dirtyFlags = 1L; }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because localFieldCount is 0, so no observable field is ever registered
        // and no change calls for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables defined in this layout's <data> block
        return true;
    }
}
