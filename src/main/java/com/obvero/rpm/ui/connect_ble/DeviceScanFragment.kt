/*
 * Lets the user scan for Bluetooth health devices of the model held in the activity-scoped share
 * view model, pick one and register it, then moves on to calibration, history sync or back to
 * device management. The fragment mostly reacts to the scan view model. Its LiveData for Bluetooth
 * state, scan stage, found devices, registration and log-data results and errors each become view
 * visibility changes, dialogs or navigation. A READY Bluetooth state starts a scan, and a retry
 * signal stops the scan and switches Bluetooth off. A loading dialog covers the time from a device
 * press to the registration or error result.
 */
package com.obvero.rpm.ui.connect_ble

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.RegisterDeviceResponse
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.databinding.FragmentAddDeviceScannerBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.hardware.HWAttribute
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.exceptions.RegisterDeviceFailException
import com.obvero.rpm.helper.BluUtils
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.obvero.rpm.helper.extension.toThrowable
import com.obvero.rpm.ui.adapter.BLEDeviceScanAdapter
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel
import com.obvero.rpm.ui.permissions.PermissionsFragment
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment
import com.obvero.rpm.ui.watch_calibration.CalibrationFragment
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog
import io.reactivex.exceptions.CompositeException
import retrofit2.Response
import timber.log.Timber

/**
 * Hilt generates Hilt_DeviceScanFragment, which extends BaseFragment, so the view models below are
 * injected through it.
 */
@AndroidEntryPoint(BaseFragment::class)
class DeviceScanFragment : Hilt_DeviceScanFragment() {

    /**
     * Scoped to this fragment, while shareViewModel is scoped to the activity so it carries the
     * deviceModel chosen on an earlier screen.
     */
    private val vm: DeviceScanViewModel by viewModels()
    private val shareViewModel : AddDeviceShareViewModel by activityViewModels()
    private val adapter: BLEDeviceScanAdapter = BLEDeviceScanAdapter(::onBluetoothDevicePress)
    /**
     * Lazy because requireContext only works once the fragment is attached; a dismiss in
     * onDestroyView builds it even if it was never shown.
     */
    private val spotsDialog : AlertDialog by lazy { SpotsDialog
        .Builder()
        .setContext(requireContext())
        .setTheme(R.style.LoadingLoginDialog)
        .build()
    }
    /**
     * When every permission is granted the checks run again; a denial shows the scan error dialog
     * instead of another request.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) {
            verifyScanPermissions()
        } else {
            showScanErrorDialog()
        }
    }
    /**
     * Null until showGuideLine first runs; kept so hideGuideLine can dismiss the same instance.
     */
    private var guideLineDialog : GuideLineDialogFragment? = null

    private var _binding: FragmentAddDeviceScannerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be set before initView and the click listener, since both go through binding.
        _binding = FragmentAddDeviceScannerBinding.inflate(layoutInflater, container, false)
        initView()
        binding.tvRetry.setOnClickListener { restartBluetoothAndTryAgain() }

        // Runs on every view creation, so the guide reappears each time the view is rebuilt unless
        // the model is marked to skip it.
        if (shouldShowDialog()) {
            showGuideLine()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every observer is bound to viewLifecycleOwner, so none fires after onDestroyView has
        // cleared _binding.
        vm.scanStage.observe(viewLifecycleOwner) { onScanStageUpdate(it) }
        vm.retrySignal.observe(viewLifecycleOwner) { onRetrySignalUpdate(it) }
        vm.scanResponse.observe(viewLifecycleOwner) { onScanResultReceived(it) }
        vm.haveLogDataResponse.observe(viewLifecycleOwner) { logDataResponseReceived(it) }
        vm.addDeviceResponse.observe(viewLifecycleOwner) { onAddDeviceResponse(it) }
        vm.bluetoothState.observe(viewLifecycleOwner) { onBluetoothStageUpdate(it) }
        vm.errorMessage.observe(viewLifecycleOwner) { onErrorMessageUpdate(it) }
        vm.exception.observe(viewLifecycleOwner) { onErrorReceived(it) }
    }

    override fun onDestroyView() {
        // The activity's help callback is cleared next so it cannot call showGuideLine for a
        // fragment whose view is gone.
        spotsDialog.dismiss()
        hideGuideLine()
        (requireActivity() as BaseActivity).onHelpPress = null
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        binding.rvDiscoveredDevices.setHasFixedSize(true)
        binding.rvDiscoveredDevices.layoutManager = LinearLayoutManager(requireContext())
        binding.rvDiscoveredDevices.adapter = adapter

        // The activity help button opens the guide only for models whose hardware entry has a
        // guide page; otherwise any earlier callback is removed.
        if(haveGuidePage())
        {
            (requireActivity() as BaseActivity).onHelpPress = { showGuideLine() }
        }else
        {
            (requireActivity() as BaseActivity).onHelpPress = null
        }
    }


    private fun haveGuidePage() : Boolean {
        // A model with no HardwareMapper entry yields false, so no guide and no help action.
        val hw = HardwareMapper[shareViewModel.deviceModel] ?: return false

        return hw.guideLinePage.isNotEmpty()
    }

    private fun shouldShowDialog() : Boolean {
        if(!haveGuidePage())
        {
            return false;
        }

        // Even with a guide page, the view model may mark this model's guide as skipped, and then
        // it is not opened automatically.
        return !vm.isSkipConnectGuide(shareViewModel.deviceModel)
    }

    private fun showGuideLine() {
        // Shown on the activity's fragment manager, not this fragment's child manager, so it must
        // be dismissed explicitly through hideGuideLine.
        guideLineDialog = GuideLineDialogFragment.newInstance(shareViewModel.deviceModel!!)
        guideLineDialog?.show(requireActivity().supportFragmentManager, GuideLineDialogFragment.TAG)
    }

    private fun hideGuideLine() {
        guideLineDialog?.let {
            // Not added once the activity has taken the guide down with itself, as when the
            // screen turns; the guide is then re-created with the activity.
            if (it.isAdded) it.dismiss()
        }
    }

    private fun onBluetoothStageUpdate(state: RxBleClient.State) {
        Timber.i("bluetooth state: $state")

        // Location problems go through the GPS and permission checks, a disabled adapter is only
        // asked to turn on, and scanning itself begins in the READY branch.
        when (state) {
            RxBleClient.State.BLUETOOTH_NOT_AVAILABLE -> {
                showError(getString(R.string.bluetooth_is_not_available_guide));
            }
            RxBleClient.State.LOCATION_PERMISSION_NOT_GRANTED,
            RxBleClient.State.LOCATION_SERVICES_NOT_ENABLED -> {
                verifyScanPermissions()
            }
            RxBleClient.State.BLUETOOTH_NOT_ENABLED -> {
                BluUtils.enable(requireContext())
            }
            RxBleClient.State.READY -> {
                vm.scanDevices(shareViewModel.deviceModel)
            }
            else -> {}
        }
    }

    /**
     * Null and false are ignored; true stops the scan and powers Bluetooth off, leaving later
     * bluetoothState updates to drive what follows.
     */
    private fun onRetrySignalUpdate(shouldRetry : Boolean?) {
        if(shouldRetry == true)
        {
            vm.stopScanDevicesSilently()
            turnOffBluetooth()
        }
    }

    private fun onScanStageUpdate(stage: DeviceScanViewModel.ScanStage) {
        // INIT hides everything, SCANNING shows progress and list, STOP keeps the list but hides
        // progress, and ERROR shows only the retry row plus the error dialog.
        when (stage) {
            DeviceScanViewModel.ScanStage.INIT -> {
                binding.lnlRetry.visibility = View.GONE
                binding.pbScanning.visibility = View.INVISIBLE
                binding.rvDiscoveredDevices.visibility = View.GONE
            }
            DeviceScanViewModel.ScanStage.SCANNING -> {
                binding.lnlRetry.visibility = View.GONE
                binding.pbScanning.visibility = View.VISIBLE
                binding.rvDiscoveredDevices.visibility = View.VISIBLE
            }
            DeviceScanViewModel.ScanStage.STOP -> {
                binding.lnlRetry.visibility = View.GONE
                binding.pbScanning.visibility = View.INVISIBLE
                binding.rvDiscoveredDevices.visibility = View.VISIBLE
            }
            DeviceScanViewModel.ScanStage.ERROR -> {
                binding.lnlRetry.visibility = View.VISIBLE
                binding.pbScanning.visibility = View.INVISIBLE
                binding.rvDiscoveredDevices.visibility = View.GONE

                showScanErrorDialog()
            }
        }
    }

    /**
     * Null or blank messages are ignored, so the previous text stays on screen.
     */
    private fun onErrorMessageUpdate(message: String?) {
        if (!message.isNullOrBlank()) {
            binding.tvErrorMessage.text = message
        }
    }

    private fun onAddDeviceResponse(response: Response<RegisterDeviceResponse>) {
        // A successful response with no selectedDevice still takes the error branch; there
        // errorBody is null, so onErrorReceived only dismisses the loading dialog.
        if (response.isSuccessful && vm.selectedDevice != null) {
            // continuar -> navegar
            val device = vm.selectedDevice!!
            val hardware = HardwareMapper[device.model] ?: return

            // SYNC_IMMEDIATE devices read their log data first, and the result comes back through
            // haveLogDataResponse to logDataResponseReceived.
            if (hardware.attributes.contains(HWAttribute.SYNC_IMMEDIATE)) {
                val deviceWrapper = DeviceFactory.create(requireContext(), device)!!

                vm.readLogData(deviceWrapper, device)
            } else {
                spotsDialog.dismiss()
                val navController = Navigation.findNavController(binding.root)
                // Pops back to device management, keeping that destination; a PPG device then gets
                // the calibration screen pushed on top of it.
                navController.popBackStack(R.id.navigation_device_management, false)

                if (hardware.attributes.contains(HWAttribute.PPG))
                {
                    CalibrationFragment.navigate(navController, device)
                }
            }
        } else {
            // algo salio mal. mostrar mensaje.
            val error = response.errorBody()?.toThrowable()
            onErrorReceived(error)
        }
    }

    private fun onErrorReceived(throwable: Throwable?) {
        // Dismissed before the null check so every outcome, including a null throwable, clears the
        // loading dialog.
        spotsDialog.dismiss()

        throwable ?: return

        if (throwable is CompositeException) {
            // Only the last wrapped exception is inspected; a bonding failure there gives the
            // pairing warning, and anything else falls through to the generic warning.
            val cause = throwable.exceptions.last()

            if (cause is BondingHelper.BondingFailedException) {
                Timber.e(throwable)
                showWarning(R.string.cannot_pair_device)
                return;
            }
        } else if (throwable is BleDisconnectedException && throwable.state == 257) {
            showWarning(R.string.bluetooth_adapter_error)
            return;
        } else if (throwable is RegisterDeviceFailException) {
            showWarning(R.string.register_device_failed);
            return;
        }

        // Generic fallback: the warning is built from the throwable together with the
        // connect-failure text.
        Timber.e(throwable, "Connection to device could not be established")
        showWarning(throwable, R.string.cannot_connect_device);
    }

    private fun onScanResultReceived(device: HealthDevice?) {
        // Each non-null result is passed to the adapter, and the guide is closed once devices
        // start appearing.
        device?.let {
            adapter.updateDataSet(it)
            hideGuideLine()
        }
    }

    @SuppressLint("MissingPermission")
    private fun restartBluetoothAndTryAgain() {
        // Shows the scanning layout at once rather than waiting for a scan stage update.
        binding.lnlRetry.visibility = View.GONE
        binding.pbScanning.visibility = View.VISIBLE
        binding.rvDiscoveredDevices.visibility = View.VISIBLE

        turnOffBluetooth()

        // The retry count is reset after Bluetooth is switched off.
        vm.resetRetryCount()
    }

    private fun turnOffBluetooth() {
        BluUtils.disable(requireContext())
    }

    private fun verifyScanPermissions() {
        // The order matters: GPS first, which only sets an error message, then the runtime
        // permission request, whose result re-enters here through requestPermissionLauncher, and
        // scanning only when both pass.
        when {
            !DeviceHelper.isGPSEnabled(requireContext()) -> {
                vm.setError(getString(R.string.gps_disabled_guide))
            }
            !vm.isBluetoothPermissionGranted() -> {
                requestPermissionLauncher.launch(vm.bluPermissions)
            }
            else -> {
                vm.scanDevices(shareViewModel.deviceModel)
            }
        }
    }

    private fun showScanErrorDialog() {
        // Closed first so the guide does not sit over the error dialog; Diagnostic then opens the
        // permissions screen.
        hideGuideLine()

        Timber.i("show scan error dialog")
        SimpleAlertDialog.error(requireContext(), getString(R.string.scan_bluetooth_devices_error))
            .setPositiveButton(getString(R.string.diagnostic)) { it, _ ->
                it.dismiss()

                PermissionsFragment.navigate(findNavController())
            }
            .show()
    }

    private fun registerDevice(device: HealthDevice) {
        val wrapper = DeviceFactory.create(requireContext(), device)

        // A null wrapper means DeviceFactory has no implementation for this device, so the loading
        // dialog is closed here because no registration result will arrive.
        if (wrapper == null) {
            spotsDialog.dismiss()
            showWarning(R.string.not_supported_ble_device);
        } else {
            vm.registerDevice(device, wrapper)
        }
    }

    private fun onBluetoothDevicePress(device: HealthDevice) {
        // The scan is stopped before registering so scanning and connecting do not overlap.
        spotsDialog.setMessage(resources.getString(R.string.connecting_to_device))
        spotsDialog.show()
        vm.stopScanDevices()
        registerDevice(device)
    }

    private fun logDataResponseReceived(response : Pair<HealthDevice,Any>?)
    {
        // Null is ignored. A non-empty list prompts the user, while an empty list or a non-list
        // result returns straight to device management.
        if(response == null)
        {
            return;
        }

        val (device, logData) = response;
        if(logData is List<*> && logData.isNotEmpty()) {
            // The time in the message is the current clock time at the prompt, formatted by
            // LocaleHelper, not a time taken from the log data.
            val date = System.currentTimeMillis();
            val time = LocaleHelper.getDisplayPairTime(date);
            val message = StringHelper.format(getString(R.string.old_data_detected),time);
            // Not cancelable, so the user must choose between syncing and skipping.
            SimpleAlertDialog.warning(requireContext(),message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    syncDeviceHistory(device);
                }
                .setNegativeButton(getString(R.string.skip), R.drawable.ic_close_24) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    skipSyncHistory(device);
                }
                .show()
        }else
        {
            findNavController().popBackStack(R.id.navigation_device_management, false)
        }
    }

    private fun skipSyncHistory(device: HealthDevice) {
        // The skip flag is stored against the device's hwid.
        vm.storeSkipStaleFlag(device.hwid);
        findNavController().popBackStack(R.id.navigation_device_management, false)
    }

    private fun syncDeviceHistory(device: HealthDevice) {
        // Pops to device management first, then pushes the sync screen for "physical_glucose" or
        // "thermo"; any other type only pops.
        findNavController().popBackStack(R.id.navigation_device_management, false)
        when(device.type)
        {
            "physical_glucose" -> {
                SyncContureOneHistoryFragment.navigate(findNavController(),device);
            }
            "thermo" -> {
                SyncForaIr20Fragment.navigate(findNavController(),device);
            }
        }
    }


}
