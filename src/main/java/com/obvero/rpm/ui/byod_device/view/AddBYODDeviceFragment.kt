/*
 * Lets the user turn a device's vital-sign ranges into a named custom device and register it. Two
 * BYODDeviceModel JSON strings arrive as fragment arguments, are parsed in onCreate and passed to
 * the view model. Its supported-range LiveData fills vitalSignRangeSupport, and the add-more
 * dialog appends further ranges through the adapter callback. On save, the checked non-footer rows
 * become capabilities, a device request and a device, which go to the scan view model for
 * registration. Its response and exception LiveData either pop back to device management or turn
 * the error into a warning through onErrorReceived.
 */
package com.obvero.rpm.ui.byod_device.view

import android.bluetooth.BluetoothGatt
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import com.obvero.omh.schema.advance.Range
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.BYODDeviceModel
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.databinding.FragmentAddByodDeviceBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.DeviceModelDetector
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.exceptions.RegisterDeviceFailException
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.obvero.rpm.helper.extension.toThrowable
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.byod_device.adapter.AddMoreCallback
import com.obvero.rpm.ui.byod_device.adapter.CheckBookVitalSignData
import com.obvero.rpm.ui.byod_device.adapter.CheckBoxAdapter
import com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel
import com.google.gson.Gson
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.exceptions.CompositeException
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class AddBYODDeviceFragment : Hilt_AddBYODDeviceFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so reading binding outside that window
     * throws.
     */
    private var _binding: FragmentAddByodDeviceBinding? = null

    internal val viewModel: AddBYODDeviceViewModel by viewModels()

    private val connectDeviceViewModel: DeviceScanViewModel by viewModels()

    private val binding get() = _binding!!

    /**
     * Both models are assigned in onCreate, so they are already set when onViewCreated reads
     * vitalSignCustomModel.
     */
    private lateinit var vitalSignCustomModel: BYODDeviceModel
    private lateinit var vitalSignManual: BYODDeviceModel

    /**
     * After each change the list is passed to submitList as a copy from toMutableList, so the
     * adapter never holds this mutable list itself.
     */
    var vitalSignRangeSupport: ArrayList<CheckBookVitalSignData> = arrayListOf()

    // Unchecked footer entry that shows the "add more" row in the list
    val vitalSignFooter = CheckBookVitalSignData(VitalSignRange("", false, null, Range()), false, true)

    lateinit var adapter: CheckBoxAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Callers must put a JSON string under each key, and requireArguments throws if the
        // fragment has no arguments.
        val vitalSignCustomData = requireArguments().getString(BYOD_DEVICE_DATA)
        val manualDeviceData = requireArguments().getString(BYOD_MANUAL_DEVICE_DATA)

        vitalSignCustomModel = Gson().fromJson(vitalSignCustomData, BYODDeviceModel::class.java)
        vitalSignManual = Gson().fromJson(manualDeviceData, BYODDeviceModel::class.java)

        viewModel.initBYODDevice(vitalSignCustomModel, vitalSignManual)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAddByodDeviceBinding.inflate(LayoutInflater.from(requireContext()))
        requireActivity().title = requireContext().getString(R.string.custom_vital_signs)
        // The callback opens a dialog over viewModel.vitalSignListAddMore and appends the ranges
        // the user picks as checked rows.
        adapter = CheckBoxAdapter(object : AddMoreCallback {
            override fun addMore() {
                SelectVitalSignDialog.newInstance(
                    viewModel.vitalSignListAddMore,
                    object : SelectedVitalSign {
                        override fun select(data: ArrayList<VitalSignRange>) {
                            viewModel.updateAddMoreVitalSignList(data)

                            // The footer is removed first so that new rows land above it. It comes
                            // back only if vitalSignListAddMore is still non-empty after
                            // updateAddMoreVitalSignList. For example, rows A, B and the footer
                            // plus a pick of C become A, B, C and the footer, or just A, B, C if
                            // no ranges are left.
                            vitalSignRangeSupport.remove(vitalSignFooter)
                            adapter.submitList(vitalSignRangeSupport.toMutableList())

                            for (item in data) {
                                vitalSignRangeSupport.add(CheckBookVitalSignData(item, true))
                            }
                            if (viewModel.vitalSignListAddMore.size > 0) {
                                vitalSignRangeSupport.add(vitalSignFooter)
                            }
                            adapter.submitList(vitalSignRangeSupport.toMutableList())
                        }
                    }
                ).show(parentFragmentManager, "dialog")
            }

        })
        binding.apply {
            // Closing pops one back-stack entry without saving anything.
            btnClose.setOnClickListener {
                Navigation.findNavController(binding.root).popBackStack()
            }

            btnSave.setOnClickListener {
                // A name made only of whitespace counts as blank and stops the save with an error
                // dialog.
                if (binding.inputDeviceName.text.toString().isBlank()) {
                    SimpleAlertDialog.error(
                        requireContext(),
                        requireContext().getString(R.string.invalid_device_name)
                    ).show()
                    return@setOnClickListener
                }

                val data = ArrayList<VitalSignRange>()
                // isFooter skips the footer row, and isChecked drops the rows the user has
                // cleared.
                for (item in vitalSignRangeSupport) {
                    if (!item.isFooter && item.isChecked) {
                        data.add(item.vitalSignsRange)
                    }
                }

                if (data.isEmpty()) {
                    SimpleAlertDialog.error(
                        requireContext(),
                        requireContext().getString(R.string.invalid_add_byod_device)
                    ).show()
                } else {
                    val deviceName = binding.inputDeviceName.text.toString()
                    // flatMap joins each range's capability list into one list, so a single range
                    // may add several capabilities or none.
                    val capabilities = data.flatMap {
                        CapabilitiesEntity.fromTemplate(it)
                    }
                    val deviceRequest =
                        DeviceModelDetector.buildBYODDevice(deviceName, userAuth, capabilities)

                    // The !! throws if create returns null, before registration starts.
                    val device = DeviceFactory.create(requireContext(), deviceRequest)!!
                    // The result arrives later through addDeviceResponse or exception, which are
                    // observed in onViewCreated.
                    connectDeviceViewModel.registerDevice(deviceRequest!!, device)
                }
            }

        }
        binding.byodDeviceRyc.adapter = adapter
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view be released while the fragment itself stays on the
        // back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The default name fills the byod_name format with the device type's description, so the
        // user can save without typing a name.
        val typeDesc = getString(HardwareMapper.getTypeDescription(vitalSignCustomModel.deviceType))
        binding.inputDeviceName.setText(String.format(getString(R.string.byod_name), typeDesc))

        // Each emission appends its ranges to the rows already in the list rather than replacing
        // them.
        viewModel.supportedVitalSignLiveData.observe(viewLifecycleOwner) {
            for (item in it) {
                vitalSignRangeSupport.add(CheckBookVitalSignData(item, true))
            }

            if (viewModel.vitalSignListAddMore.size > 0) {
                vitalSignRangeSupport.add(vitalSignFooter)
            }
            adapter.submitList(vitalSignRangeSupport.toMutableList())
        }


        // On success it pops back to navigation_device_management and keeps that destination,
        // since the second argument is false. On failure the error body becomes a throwable, and
        // if there is no body, onErrorReceived does nothing.
        connectDeviceViewModel.addDeviceResponse.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                Navigation.findNavController(binding.root)
                    .popBackStack(R.id.navigation_device_management, false)

            } else {
                onErrorReceived(it.errorBody()?.toThrowable())
            }
        }
        connectDeviceViewModel.exception.observe(viewLifecycleOwner) {
            onErrorReceived(it)
        }
    }

    /**
     * Null does nothing. For a CompositeException only the last inner exception is checked: a
     * BondingFailedException in last place gives cannot_pair_device, and anything else there is
     * logged and gives cannot_connect_device.
     */
    private fun onErrorReceived(throwable: Throwable?): Unit = when (throwable) {
        null -> Unit
        is CompositeException -> {
            if (throwable.exceptions[throwable.size() - 1] is BondingHelper.BondingFailedException) {
                Timber.e(throwable)
                showWarning(R.string.cannot_pair_device)
            } else {
                Timber.e(throwable, "Connection to device could not be established")
                showWarning(throwable, R.string.cannot_connect_device)
            }
        }
        is BleDisconnectedException -> when (throwable.state) {
            // Only the GATT_FAILURE state maps to bluetooth_adapter_error, and it is not logged.
            // Every other disconnect state is logged and shown as cannot_connect_device.
            BluetoothGatt.GATT_FAILURE -> {
                showWarning(R.string.bluetooth_adapter_error)
            }
            else -> {
                Timber.e(throwable, "Connection to device could not be established")
                showWarning(throwable, R.string.cannot_connect_device)
            }
        }
        is RegisterDeviceFailException -> {
            // Registration failures get their own message and are not logged.
            showWarning(R.string.register_device_failed)
        }
        else -> {
            // Every other error type falls through to a logged cannot_connect_device warning.
            Timber.e(throwable, "Connection to device could not be established")
            showWarning(throwable, R.string.cannot_connect_device)
        }
    }

    companion object {

        const val CODE = "VitalSignCustomFragment"
        /**
         * The two argument keys are read in onCreate, and each must hold a BYODDeviceModel JSON
         * string.
         */
        const val BYOD_DEVICE_DATA = "BYOD_DEVICE_DATA"
        const val BYOD_MANUAL_DEVICE_DATA = "BYOD_MANUAL_DEVICE_DATA"
    }
}
