/*
 * Lists the device models that belong to the device type chosen on an earlier screen, which is
 * read from a view model shared across the activity, and lets the user pick one. onCreateView
 * inflates the binding and fills the list through AddDeviceHelper.getDevicesByType, and
 * onViewCreated then sets the activity title from that type's description. A tap stores the chosen
 * model in the shared view model and moves to the next step.
 */
package com.obvero.rpm.ui.connect_ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.databinding.FragmentAddDeviceListModelsBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.ui.connect_ble.adapter.ListDeviceAdapter
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SelectDeviceModelFragment : Hilt_SelectDeviceModelFragment() {

    private var _binding: FragmentAddDeviceListModelsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so deviceType set by an earlier step is visible here, and
     * deviceModel written here is visible to later steps.
     */
    private val shareViewModel: AddDeviceShareViewModel by activityViewModels()

    private val adapter by lazy {
        ListDeviceAdapter(::bleItemClick)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentAddDeviceListModelsBinding.inflate(layoutInflater)
        // Must run after _binding is assigned, because initView reads binding.
        initView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getTypeDescription yields a string resource id, so it is resolved through getString.
        requireActivity().title = getString(HardwareMapper.getTypeDescription(shareViewModel.deviceType))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy so the fragment holds no views after they are destroyed.
        _binding = null
    }

    private fun initView() {
        binding.rvDeviceTypes.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SelectDeviceModelFragment.adapter
        }

        adapter.setData(AddDeviceHelper.getDevicesByType(shareViewModel.deviceType))
    }

    fun bleItemClick(item: DeviceTypeModel) {
        // Written before navigating so the next destination finds the chosen model.
        shareViewModel.deviceModel = item.model
        findNavController().navigate(SelectDeviceModelFragmentDirections.actionNavigationConnectDeviceStep4())
    }

}
