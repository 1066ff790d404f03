/*
 * Shows the welcome layout as a fragment. It keeps the view binding only between onCreateView and
 * onDestroyView, so the fragment holds no reference to a destroyed view hierarchy.
 */
package com.obvero.rpm.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.rpm.databinding.FragmentWelcomeBinding
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class WelcomeFragment : Hilt_WelcomeFragment() {
    var binding: FragmentWelcomeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWelcomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding when the view is destroyed; the fragment instance itself can
        // outlive its view.
        binding = null
    }
}
