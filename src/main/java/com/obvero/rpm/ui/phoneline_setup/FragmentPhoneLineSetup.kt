/*
 * Configures a wired phone-line connection from a phone number, a ConnectionMode spinner, a
 * wired-connection switch and a list of USB devices. User input goes to
 * FragmentPhoneLineSetupViewModel. Device lists and permission results come back as LiveData
 * observed on the view lifecycle. The saved config fills the form when the view is created. Saving
 * writes the config and leaves the screen.
 */
package com.obvero.rpm.ui.phoneline_setup

import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import com.obvero.rpm.R
import com.obvero.rpm.data.model.ConnectionMode
import com.obvero.rpm.databinding.FragmentPhoneLineSetupBinding
import com.obvero.rpm.interfaces.AfterTextChangedWatcher
import com.obvero.rpm.interfaces.OnItemClickListener
import com.obvero.rpm.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import timber.log.Timber

@AndroidEntryPoint(BaseFragment::class)
class FragmentPhoneLineSetup : Hilt_FragmentPhoneLineSetup(), OnItemClickListener<UsbDevice> {
    private var _binding: FragmentPhoneLineSetupBinding? = null
    private lateinit var connectionModeAdapter: ArrayAdapter<String>
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the force-unwrap
     * throws.
     */
    private val binding: FragmentPhoneLineSetupBinding
        get() = _binding!!
    /**
     * The fragment is the adapter's click listener, so a tapped device arrives in onItemClick.
     */
    private val adapter: PhoneDevicesAdapter = PhoneDevicesAdapter(this)
    private val vm: FragmentPhoneLineSetupViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPhoneLineSetupBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.vm = vm
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swEnableWiredConnection.setOnCheckedChangeListener { _, isChecked ->
            onUseWiredConnectionToggled(isChecked)
        }

        binding.kfiPhoneNumber.addTextChangedListener(object : AfterTextChangedWatcher {
            override fun afterTextChanged(it: Editable) {
                onValidate()
            }
        })

        binding.rcvDevices.adapter = adapter

        // Entries follow ConnectionMode.values() order. Spinner position i therefore maps back to
        // values()[i] in the selection listener.
        connectionModeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            ConnectionMode.values().map { getString(it.displayName) }
        )

        binding.spnConnectionMode.apply {
            adapter = connectionModeAdapter
        }

        binding.spnConnectionMode.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                vm.selectMode(ConnectionMode.values()[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // With nothing selected, the mode falls back to AUTO.
                vm.selectMode(ConnectionMode.AUTO)
            }
        }

        val savedConfig = vm.getSavedConfig()
        binding.kfiPhoneNumber.setText(savedConfig.phoneNumber)
        // indexOf returns -1 when the saved mode is not among the enum values. The spinner then
        // starts at entry 0.
        val position = ConnectionMode.values().indexOf(savedConfig.mode)
        binding.spnConnectionMode.setSelection(if (position != -1) position else 0)
        binding.btnSave.setOnClickListener {
            saveConfig()
        }

        vm.devices.observe(viewLifecycleOwner) {
            onDevicesUpdate(it)
        }



        vm.phoneLinePermissionGrant.observe(viewLifecycleOwner) {
            onPermissionUpdate(it)
        }

    }

    override fun onDestroyView() {
        // The binding is cleared first, so any callback after this point that touches binding will
        // throw.
        _binding = null
        vm.devices.removeObservers(viewLifecycleOwner)
        vm.phoneLinePermissionGrant.removeObservers(viewLifecycleOwner)
        // clear() disposes the current subscriptions but leaves the container usable for the next
        // view.
        vm.compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * A null value means no permission result yet, so nothing is shown.
     */
    private fun onPermissionUpdate(it: Boolean?) {
        if (it != null) {
            if (it) {
                Toasty.success(requireContext(), "Permission is granted").show()
            } else {
                Toasty.error(requireContext(), "Required permission is rejected. ").show()
            }
        }
    }

    /**
     * A null config shows an error and saves nothing. Either way the back stack is popped and the
     * screen closes.
     */
    private fun saveConfig() {
        vm.getConfig()?.let {
            vm.saveWiredConnectionConfig(it)
            Toasty.success(
                requireContext(),
                getString(R.string.successful),
            ).show()
        } ?: run {
            Toasty.error(
                requireContext(),
                getString(R.string.unexpected_error_with_retry),
            ).show()
        }

        Navigation.findNavController(binding.root).popBackStack()
    }

    /**
     * A null list leaves the displayed devices unchanged.
     */
    private fun onDevicesUpdate(devices: List<UsbDeviceWithPermission>?) {
        devices?.let {
            adapter.updateDevices(devices)
        }
    }

    /**
     * Runs on every text change, passing the current field text, or null if there is none.
     */
    private fun onValidate() {
        vm.validateData(binding.kfiPhoneNumber.text?.toString())
    }

    private fun onUseWiredConnectionToggled(isEnabled: Boolean) {
        Timber.i("use wired connection: $isEnabled")
        vm.useWiredConnection(isEnabled)
    }

    /**
     * Any exception from selecting a device is treated as missing access, and USB permission is
     * requested instead. The answer returns through phoneLinePermissionGrant.
     */
    override fun onItemClick(data: UsbDevice) {
        try {
            vm.onDeviceSelected(data)
            Toasty.success(
                requireContext(),
                String.format(getString(R.string.device_ready_with_name), data.productName)
            ).show()
        } catch (e: Exception) {
            vm.requestPermission(requireContext(), data)
        }
    }

    companion object {
        /**
         * Takes no arguments; the screen reads its state from the view model.
         */
        fun newInstance(): FragmentPhoneLineSetup {
            return FragmentPhoneLineSetup()
        }
    }
}
