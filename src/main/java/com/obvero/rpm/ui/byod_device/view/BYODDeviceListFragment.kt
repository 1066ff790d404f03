/*
 * Shows the device templates delivered by the view model and remembers the entry whose deviceType
 * is "manual". Tapping an item opens the add-device screen, passing the tapped item and that
 * manual entry as JSON strings. A connection error hides the loading view and shows an error
 * dialog, and dismissing the dialog leaves the screen. The binding exists only from onCreateView
 * to onDestroyView, and every view access goes through it.
 */
package com.obvero.rpm.ui.byod_device.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.BYODDeviceModel
import com.obvero.rpm.databinding.FragmentByodDeviceListBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.byod_device.adapter.BYODDeviceAdapter
import com.obvero.rpm.ui.byod_device.viewModel.BYODViewModel
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class BYODDeviceListFragment : Hilt_BYODDeviceListFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter throws whenever this is
     * null.
     */
    private var _binding: FragmentByodDeviceListBinding? = null
    val viewModel: BYODViewModel by viewModels()

    private val binding get() = _binding!!

    /**
     * Holds the last "manual" entry of any list received so far. It stays null until such an entry
     * arrives, and a later list without one does not clear it.
     */
    var manualByodData: BYODDeviceModel? = null
    /**
     * Created once per fragment instance, so it outlives each view. If no manual entry has been
     * seen yet, the second navigation argument is null.
     */
    var adapter = BYODDeviceAdapter {
        val action = BYODDeviceListFragmentDirections.actionNavigationByodDeviceListToAddByodDevice(
            Gson().toJson(it),
            manualByodData?.let { it1 -> Gson().toJson(it1) }
        )
        Navigation.findNavController(binding.root).navigate(action)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentByodDeviceListBinding.inflate(inflater, container, false)
        binding.byodDeviceRyc.adapter = adapter

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy so the fragment does not keep it after the view is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().title = this.requireContext().getString(R.string.choose_device_template)

        // Observing with viewLifecycleOwner stops delivery after onDestroyView, so binding is only
        // read while it is set.
        viewModel.byodDeviceList.observe(viewLifecycleOwner) { it ->
            binding.loading.visibility = View.GONE
            binding.byodDeviceRyc.visibility = View.VISIBLE

            for (byodDevice in it) {
                if (byodDevice.deviceType == "manual")
                    manualByodData = byodDevice
            }

            // Hands the adapter a new list object rather than the one held by the LiveData.
            adapter.submitList(it.toMutableList())
        }

        viewModel.connectError.observe(viewLifecycleOwner) { result ->
            binding.loading.visibility = View.GONE
            SimpleAlertDialog.error(
                requireActivity(),
                ErrorHandler.getMessage(requireActivity(), result, R.string.unexpected_error)
            )
                .onDismiss {
                    // Leaves the screen, since no list can be shown.
                    Navigation.findNavController(binding.root).popBackStack()
                }.show()
        }
    }

    companion object {
        const val CODE = "BYODDeviceListFragment"
    }
}
