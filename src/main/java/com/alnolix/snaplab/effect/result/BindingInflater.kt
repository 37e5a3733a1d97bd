/*
 * Wraps a fragment's already-created view in the cartoon result binding, usable as a function
 * value.
 */
package com.alnolix.snaplab.effect.result

import androidx.fragment.app.Fragment
import com.alnolix.snaplab.databinding.FragmentCartoonResultBinding

class BindingInflater : (Fragment) -> FragmentCartoonResultBinding {
    override fun invoke(fragment: Fragment): FragmentCartoonResultBinding {
        // Throws if called before the fragment's view exists.
        return FragmentCartoonResultBinding.bind(fragment.requireView())
    }
}
