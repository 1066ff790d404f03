/*
 * Third step of the add-device flow. It shows the web guide page for the model that an earlier
 * step stored in the activity-scoped AddDeviceShareViewModel, and the start button then moves to
 * step 4. If HardwareMapper has no entry for that model, the page is not loaded and the button
 * gets no listener.
 */
package com.obvero.rpm.ui.connect_ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import com.obvero.rpm.databinding.FragmentAddDeviceGuideLineBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.extension.safeNavigate
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class AddDeviceStep3GuideLineFragment : Hilt_AddDeviceStep3GuideLineFragment() {
    private var _binding: FragmentAddDeviceGuideLineBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so this step reads the same deviceModel that earlier steps of the
     * flow set.
     */
    private val shareViewModel: AddDeviceShareViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // _binding holds the binding only between view creation and onDestroyView, so binding must
        // not be used outside that window.
        _binding = FragmentAddDeviceGuideLineBinding.inflate(layoutInflater)
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        binding.wv.settings.apply {
            loadWithOverviewMode = true
            // Uses a cached copy of the guide page when one exists, even a stale one, and goes to
            // the network only when nothing is cached.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        // The early return also skips the click listener, so with an unknown model the start
        // button does nothing.
        val hardwareInfo = HardwareMapper.get(shareViewModel.deviceModel) ?: return
        binding.wv.loadUrl(hardwareInfo.guideLinePage)
        binding.btnStart.setOnClickListener {
            // The button stays disabled only while startClick runs, which limits repeated taps
            // during the navigation call.
            it.isEnabled = false
            startClick()
            it.isEnabled = true
        }
    }

    private fun startClick() {
        val action = AddDeviceStep3GuideLineFragmentDirections.actionNavigationConnectDeviceStep4()
        Navigation.findNavController(binding.root).safeNavigate(action)
    }
}
