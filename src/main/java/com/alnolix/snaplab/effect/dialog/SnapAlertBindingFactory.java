/*
 * Turns a fragment into the binding for its alert layout; SnapAlertDialog hands an instance to its
 * binding property.
 */
package com.alnolix.snaplab.effect.dialog;

import androidx.fragment.app.Fragment;

import com.alnolix.snaplab.databinding.FragmentSnapAlertBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SnapAlertBindingFactory extends Lambda implements Function1 {
    public SnapAlertBindingFactory() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Fragment fragment = (Fragment) o;
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // requireView throws when the fragment has no view, so call this only while the view
        // exists.
        return FragmentSnapAlertBinding.bind(fragment.requireView());
    }
}
