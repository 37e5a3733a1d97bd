package com.alnolix.snaplab.effect.result

import androidx.fragment.app.Fragment

import com.alnolix.snaplab.databinding.FragmentStyleBeardResultBinding

class BindingFactory : (Fragment) -> FragmentStyleBeardResultBinding {
    override fun invoke(fragment: Fragment): FragmentStyleBeardResultBinding {
        // requireView means this only works once the fragment's view exists. The delegate is
        // therefore only usable from onViewCreated until the view is destroyed.
        return FragmentStyleBeardResultBinding.bind(fragment.requireView())
    }

}
