package com.alnolix.snaplab.effect.result

import androidx.fragment.app.Fragment
import com.alnolix.snaplab.databinding.FragmentStyleMixResultBinding

/**
 * Binds to the fragment's existing view, so this may be called only after onCreateView has
 * returned a view. requireView() throws otherwise.
 */
class BindingFactory : (Fragment) -> FragmentStyleMixResultBinding {
    override fun invoke(fragment: Fragment): FragmentStyleMixResultBinding =
        FragmentStyleMixResultBinding.bind(
            fragment.requireView()
        )
}
