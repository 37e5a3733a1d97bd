/*
 * Turns a fragment into the binding for its permission-explain layout; PermissionExplainDialog
 * hands an instance to its binding property.
 */
package com.alnolix.snaplab.effect.dialog;

import androidx.fragment.app.Fragment;

import com.alnolix.snaplab.databinding.FragmentPermissionExplainBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionExplainBindingFactory extends Lambda implements Function1 {
    public PermissionExplainBindingFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Fragment fragment = (Fragment) o;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // requireView throws when the fragment has no view, so this may only run while the view
        // exists.
        return FragmentPermissionExplainBinding.bind(fragment.requireView());
    }
}
