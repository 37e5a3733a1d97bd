/*
 * Two function objects each turn a fragment into a view binding by binding its existing root view,
 * one for the beard result layout and one for the style mix layout.
 */
package com.alnolix.snaplab.effect.result

import androidx.fragment.app.Fragment

import com.alnolix.snaplab.databinding.FragmentStyleBeardResultBinding
import com.alnolix.snaplab.databinding.FragmentStyleMixResultBinding

class BindingFactory : (Fragment) -> FragmentStyleBeardResultBinding {
    override fun invoke(fragment: Fragment): FragmentStyleBeardResultBinding {
        // requireView throws when the fragment has no view, so call this only while its view
        // exists.
        return FragmentStyleBeardResultBinding.bind(fragment.requireView())
    }

}

class StyleMixBindingFactory : (Fragment) -> FragmentStyleMixResultBinding {
    /**
     * Same rule as above: call only while the fragment's view exists.
     */
    override fun invoke(fragment: Fragment): FragmentStyleMixResultBinding =
        FragmentStyleMixResultBinding.bind(
            fragment.requireView()
        )
}
