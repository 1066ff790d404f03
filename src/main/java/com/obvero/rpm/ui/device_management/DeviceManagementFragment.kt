/*
 * A screen listing the user's devices. onCreate can jump straight to the add-device screen when
 * its argument flag is set. onCreateView wires the button, builds the RecyclerView adapter and
 * observes the view model's device list. onResume asks the view model to refresh, so the list is
 * checked again each time the screen returns. Only devices whose model HardwareMapper resolves are
 * shown, sorted, with an empty-state panel otherwise. Tapping a device opens a preview through
 * FragmentFactoryActivity.
 */
package com.obvero.rpm.ui.device_management

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.databinding.FragmentDeviceManagementBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.extension.safeNavigate
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.ActiveDeviceAdapter
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import java.util.Collections

@AndroidEntryPoint(Fragment::class)
class DeviceManagementFragment : Hilt_DeviceManagementFragment() {


    companion object {
        /**
         * This is the arguments key read in onCreate. If it is absent, it counts as false.
         */
        const val SHOULD_MOVE_ADD_DEVICE = "should_move_add_device"
    }

    private var _binding: FragmentDeviceManagementBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private var adapter: ActiveDeviceAdapter? = null

    private val homeViewModel: DeviceManagementViewModel by viewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireActivity().title = requireContext().getString(R.string.title_device_management)

        _binding = FragmentDeviceManagementBinding.inflate(inflater, container, false)

        binding.btnAddDevice.setOnClickListener {
            onAddDevice()
        }

        // This must run before the observer is registered, because updateDevicesToUI dereferences
        // the adapter with !!.
        initView()
        homeViewModel.devices.observe(viewLifecycleOwner) {
            updateDevicesToUI(it)
        }

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null arguments or a missing key both give false, so navigation happens only when the
        // flag is explicitly true.
        val shouldMoveAddDevice = arguments?.getBoolean(SHOULD_MOVE_ADD_DEVICE) ?: false
        if (shouldMoveAddDevice) {
            navigateToAddDevice()
        }
    }

    private fun initView() {
        adapter = ActiveDeviceAdapter()
        val layoutManager = LinearLayoutManager(requireContext())
        binding.rvDeviceOperation.layoutManager = layoutManager
        binding.rvDeviceOperation.adapter = adapter

        adapter!!.setBleItemOnclick {
            navigateToDevicePreview(it)
        }
    }

    override fun onDestroyView() {
        // Observers are detached and the binding is cleared, so any later use of binding throws
        // until onCreateView runs again.
        homeViewModel.devices.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // This re-posts the current user id. Because of distinctUntilChanged in the view model, a
        // new repository query starts only if the id differs.
        homeViewModel.refreshDevices()
    }

    private fun updateDevicesToUI(allDevices: List<HealthDevice>?) {
        // filter builds a new list, leaving the observed list untouched. For example, three
        // devices with one unknown model leave two. A null input stays null.
        val bleDevices = allDevices?.filter { HardwareMapper.get(it.model) != null }

        Timber.i("total number of devices: ${bleDevices?.size}")
        if (bleDevices.isNullOrEmpty()) {
            handleEmptyDevices()

            binding.lnlNoDeviceFound.visibility = View.VISIBLE
            binding.rvDeviceOperation.visibility = View.GONE
        } else {
            binding.lnlNoDeviceFound.visibility = View.GONE
            binding.rvDeviceOperation.visibility = View.VISIBLE
            // This sorts the filtered copy in place with DeviceHelper's comparator, so the adapter
            // receives devices in that order.
            Collections.sort(bleDevices, DeviceHelper.sortDevice())
        }
        // The adapter is updated even when the list is null or empty, so old rows from a previous
        // emission are replaced.
        adapter!!.updateDevices(bleDevices)
    }

    private fun handleEmptyDevices() {
    }

    private fun onAddDevice() {
        navigateToAddDevice()
    }

    private fun navigateToAddDevice() {
        val action =
            DeviceManagementFragmentDirections.actionNavigationHomeToNavigationConnectDevice()
        findNavController().safeNavigate(action)
    }

    private fun navigateToDevicePreview(device: HealthDevice) {
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java).apply {
            putExtra("fragment_name", "DevicePreviewFragment")
            // The preview target is identified by the fragment name string and the device's hwid,
            // both passed as intent extras.
            putExtra("device_id", device.hwid)
        }
        startActivity(intent)
    }
}
