/*
 * Shows the settings screen for one paired health device, whose hardware id comes from the host
 * activity's "device_id" extra. onCreateView wires the buttons, builds the shared loading dialog
 * and observes the device from the view model. The first non-null emission creates the IDevice
 * driver, and every emission refreshes the title, the info rows and the model-specific rows in
 * lnlOther. Each user action runs an Rx chain that is added to one CompositeDisposable, which is
 * cleared in onDestroyView. The loading dialog is shown before a long action and dismissed in its
 * result or error handler. Handlers that dereference iDevice or mDevice with !! need the observer
 * to have delivered a device first.
 */
package com.obvero.rpm.ui.device_settings

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.obvero.kforminput.KFormInput
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentDeviceDetailBinding
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.devices.device_api.IDevice
import com.obvero.rpm.devices.device_api.band.IBandDevice
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.MessageHelper
import com.obvero.rpm.helper.ObjectUtils
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseRemoteFragment

import dagger.hilt.android.AndroidEntryPoint

import dmax.dialog.SpotsDialog

import es.dmoral.toasty.Toasty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * remoteUserRepository, used in handleDeleteDevice, is not declared here and comes from the
 * generated Hilt_DeviceSettingsFragment/BaseRemoteFragment chain.
 */
@AndroidEntryPoint(BaseRemoteFragment::class)
class DeviceSettingsFragment : Hilt_DeviceSettingsFragment() {
    companion object {
        const val CODE = "DeviceSettingsFragment"
        /**
         * Models that get a calibration row through configCalibrationSettingItem; "spo2a" and
         * "spo2b" open the SPO2 calibration screen and every other entry opens the Holter one.
         */
        val SUPPORTED_CALIBRATION_MODELS = arrayOf("spo2a", "spo2b", "holta")
        /**
         * Models that get the stale-data sync row; moveToSync chooses a sync fragment for each
         * model by name, so its branches must cover every entry here.
         */
        val SUPPORTED_STEAL_SYNC_MODELS = arrayOf("glucoa", "glucoc", "thermoc", "bpma", "bpmb", "bpmc", "bpmd")
    }

    /**
     * Created in onCreateView before the device is observed, and also read in handleDeleteDevice
     * and the measure-interval dialog.
     */
    private lateinit var vm: DeviceSettingsViewModel
    /**
     * Latest device from the view model; it is null until the first emission, and the observer
     * uses that null to decide when to create iDevice.
     */
    private var mDevice: HealthDevice? = null
    /**
     * Driver built once from the first emitted device; later emissions update mDevice but keep
     * this instance.
     */
    private var iDevice: IDevice? = null
    /**
     * Read from the activity intent; it is null if the extra is missing, and it is passed as-is to
     * the view model, the driver and every intent this screen starts.
     */
    private var hwid: String? = null
    /**
     * One loading dialog shared by all actions; showSetActiveDevice and
     * showTestDeviceConnectionDialog set its message before showing it.
     */
    private var spotsDialog: AlertDialog? = null
    /**
     * Set when a connection test subscribes and cleared by updateDeviceStatus or
     * handleConnectDeviceError, so a second tap cannot start an overlapping test.
     */
    private var isTestingDeviceLock = false
    /**
     * Holds every subscription this fragment starts, including nested ones, so that onDestroyView
     * can cancel them together.
     */
    private val disposables = CompositeDisposable()

    private var _binding: FragmentDeviceDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if a callback reaches it
     * outside that window.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDeviceDetailBinding.inflate(inflater, container, false)

        binding.lnlTestConnection.setOnClickListener { onTestConnectionClick() }
        binding.lnlRemoveDevice.setOnClickListener { onRemoveDeviceClick() }
        binding.lnlSetActive.setOnClickListener { onSetActiveClick() }

        // Must be read before vm.getDevice below, which takes it as the lookup key.
        hwid = requireActivity().intent.getStringExtra("device_id")

        spotsDialog = SpotsDialog.Builder()
                .setContext(context)
                .setTheme(R.style.LoadingLoginDialog)
                .build()
        resetUI()

        vm = ViewModelProvider(this).get(DeviceSettingsViewModel::class.java)
        // Runs on every change of the stored device. Example: the first emission creates iDevice
        // and fills the UI. A later emission with only a new status just redraws the text, icon
        // and rows.
        vm.getDevice(hwid).observe(viewLifecycleOwner) { device ->
            if (device != null) {
                if (mDevice == null) {
                    iDevice = DeviceFactory.create(requireContext(), device)
                }
                mDevice = device
                updateActivityTitle(device)
                updateDeviceInfoToUI(device)
            }
        }

        return binding.root
    }

    private fun updateActivityTitle(device: HealthDevice) {
        val typeDes = HardwareMapper.getTypeDescription(device.type)
        requireActivity().title = getString(typeDes)
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(true,
                    TutorialArg(device.model, TutorialKey.DEVICE_DETAIL.code + device.model + TutorialKey.DEVICE_SETTING.code))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposables are cleared before _binding is nulled, so no pending result callback can
        // reach the binding afterwards.
        spotsDialog!!.dismiss()
        disposables.clear()
        _binding = null
    }

    /**
     * Checks reachability once. firstOrError keeps the first value from isConnectible, and a
     * stream that completes empty becomes an error that handleConnectDeviceError reports.
     */
    private fun testConnectToDevice() {
        if (isTestingDeviceLock) {
            Timber.i("another test connection is running")
            return
        }

        // With no driver, only a warning is shown and the lock stays unset.
        iDevice?.also {
            isTestingDeviceLock = true
            disposables.add(it.isConnectible(context, hwid, mDevice!!.deviceName)
                    .subscribeOn(Schedulers.io())
                    .firstOrError()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ isOk ->
                        if (isOk) {
                            SimpleAlertDialog.success(requireActivity(), R.string.success_check_connection).show()
                        } else {
                            SimpleAlertDialog.warning(requireActivity(), R.string.connection_to_device_failed).show()
                        }
                        updateDeviceStatus(isOk)
                    }, { this.handleConnectDeviceError(it) }))
        } ?: run {
            showWarning(R.string.unexpected_error)
        }
    }

    /**
     * Icon rules: reachable and status "active" shows connected/green, reachable but not active
     * shows disconnected/grey, unreachable shows warn/orange. It also ends the test by releasing
     * the lock and closing the dialog.
     */
    private fun updateDeviceStatus(isConnectible: Boolean) {
        isTestingDeviceLock = false
        spotsDialog!!.dismiss()
        if (isConnectible) {
            if (mDevice != null && mDevice?.status == "active") {
                binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_connected)
                binding.imvDeviceIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.successColor))
            } else {
                binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_disconnected)
                binding.imvDeviceIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.disabledColor))
            }
        } else {
            binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_warn)
            binding.imvDeviceIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.warningColor))
        }
    }

    /**
     * Shared by the connection-test and set-active paths; it clears the test lock and closes the
     * dialog whichever path failed.
     */
    private fun handleConnectDeviceError(throwable: Throwable) {
        Timber.w(throwable, "handleConnectDeviceError")
        isTestingDeviceLock = false
        spotsDialog!!.dismiss()
        showWarning(R.string.connection_to_device_failed)
        binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_warn)
        binding.imvDeviceIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.warningColor))
    }

    private fun updateDeviceInfoToUI(device: HealthDevice) { 

        // Manual-entry devices show a fixed label instead of a formatted hardware name.
        if (device.type == "manual") {
            binding.tvDeviceName.text = "BYOD"
        } else {
            binding.tvDeviceName.text = MessageHelper.formatDeviceShortName(device)
        }

        binding.tvHwid.text = device.hwid

        // Only "active" and "disabled" are translated; any other status string is shown as stored.
        val deviceStatusMsg = when (device.status) {
            "active" -> getString(R.string.activated)
            "disabled" -> getString(R.string.disabled)
            else -> device.status
        }
        binding.tvDeviceStatus.text = deviceStatusMsg

        if (device.status == "active") {
            binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_connected)
            binding.imvDeviceIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.successColor))
        } else {
            binding.imvDeviceIcon.setImageResource(R.drawable.ic_band_disconnected)
            binding.imvDeviceIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.disabledColor))
        }

        // The row is only made visible here, when the data is present and non-empty; the value is
        // uppercased with the default locale.
        if (device.manufacturerData != null && device.manufacturerData!!.isNotEmpty()) {
            binding.tvManufacturerData.text = String.format(getString(R.string.manufacturer_data), device.manufacturerData!!.uppercase(Locale.getDefault()))
            binding.tvManufacturerData.visibility = View.VISIBLE
        }

        if (device.status != "active") {
            binding.lnlSetActive.visibility = View.VISIBLE
        } else {
            binding.lnlSetActive.visibility = View.GONE
        }

        // This method runs on every emission, so the dynamic rows are removed first; without this,
        // each update would append duplicate rows.
        binding.lnlOther.removeAllViews()
        // The "wea", "web" and "wec" models get both the measure-interval row and the generic
        // calibration row.
        if (device.model == "wea"
            || device.model == "web"
            || device.model == "wec"
        ) {
            configUIForWEA()
            configCalibrationMenu()
        }

        if (device.model in SUPPORTED_STEAL_SYNC_MODELS) {
            configForceSyncMenu(device)
        }

        if (device.model in SUPPORTED_CALIBRATION_MODELS) {
            configCalibrationSettingItem(device)
        }

        // Runs last so that it overrides the visibility set above. For example, a "manual" device
        // with manufacturer data still ends up with that row hidden.
        if (device.type == "cloud_glucose" || device.type == "manual") {
            binding.lnlTestConnection.visibility = View.GONE
            binding.tvDeviceStatus.visibility = View.GONE
            binding.tvManufacturerData.visibility = View.GONE
        }

    }

    private fun configCalibrationSettingItem(device: HealthDevice) {
        val inflater = requireActivity().layoutInflater
        // lnlContainer is passed only for layout params (attachToRoot is false); the row is
        // attached to lnlOther below.
        val itemLayout: View = inflater.inflate(R.layout.item_device_setting, binding.lnlContainer, false)

        val settingItem = itemLayout.findViewById<TextView>(R.id.tvSetting)!!
        settingItem.setText(R.string.device_calibration)
        settingItem.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_sync_settings
            ), null, null, null
        )
        settingItem.setOnClickListener {
            navigateToCalibrationScreen(device.model, device.hwid)
        }
        binding.lnlOther.addView(itemLayout)
    }

    /**
     * Any model other than "spo2a"/"spo2b" opens HolterCalibFragment. The measure_type and
     * auto_start extras are fixed values read by the opened fragment.
     */
    private fun navigateToCalibrationScreen(model: String?, hwid: String) {
        val intent = Intent(requireContext(), FragmentFactoryActivity::class.java).apply {
            putExtra("fragment_name", if (model == "spo2a" || model == "spo2b") {
                "MeasureSPO2CalibFragment"
            } else {
                "HolterCalibFragment"
            })
            putExtra("measure_type", 8)
            putExtra("device_id", hwid)
            putExtra("auto_start", true)
        }
        requireContext().startActivity(intent)
    }

    /**
     * Unlike configCalibrationSettingItem, this opens CalibrationFragment and passes the
     * fragment's hwid field rather than the device's own hwid.
     */
    private fun configCalibrationMenu() {
        val inflater = requireActivity().layoutInflater
        val itemLayout: View = inflater.inflate(R.layout.item_device_setting, binding.lnlContainer, false)

        val settingItem = itemLayout.findViewById<TextView>(R.id.tvSetting)!!
        settingItem.setText(R.string.device_calibration)
        settingItem.setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sync_settings),
                null, null, null
        )
        settingItem.setOnClickListener {
            val i = Intent(requireContext(), FragmentFactoryActivity::class.java)
            i.putExtra("fragment_name", "CalibrationFragment")
            i.putExtra("device_id", hwid)
            startActivity(i)
        }
        binding.lnlOther.addView(itemLayout)
    }

    private fun configForceSyncMenu(device: HealthDevice) {
        val inflater = requireActivity().layoutInflater
        val itemLayout: View = inflater.inflate(R.layout.item_device_setting, binding.lnlContainer, false)

        val settingItem = itemLayout.findViewById<TextView>(R.id.tvSetting)!!
        settingItem.setText(R.string.stale_data_synchronization)
        settingItem.setCompoundDrawablesRelativeWithIntrinsicBounds(
                AppCompatResources.getDrawable(requireContext(), R.drawable.ic_sync_24),
                null, null, null
        )
        settingItem.setOnClickListener {
            moveToSync(device)
        }
        binding.lnlOther.addView(itemLayout)
    }

    /**
     * The warning text uses the pairing time of mDevice, while the passed device chooses the
     * target screen. For example, "bpmc" opens SyncHistoryFragmentBp with is_force_sync set to
     * true.
     */
    private fun moveToSync(device: HealthDevice) {
        val dateString = LocaleHelper.getDisplayPairTime(mDevice!!.pairedAt)
        val msg = StringHelper.format(getString(R.string.sync_stale_msg), dateString)
        SimpleAlertDialog.warning(requireContext(), msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), R.drawable.ic_check_white_24dp) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()

                    val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
                    // A model not matched here leaves the fragment name as an empty string.
                    val fragmentName = if (device.model == "glucoa" || device.model == "glucoc") "SyncContureOneHistoryFragment"
                    else if (device.model == "thermoc") "SyncTemperatureFragment"
                    else if (device.model == "bpma" || device.model == "bpmb" || device.model == "bpmc" || device.model == "bpmd") "SyncHistoryFragmentBp"
                    else ""

                    intent.putExtra("fragment_name", fragmentName)
                    intent.putExtra("device_id", hwid)
                    intent.putExtra("is_force_sync", true)
                    startActivity(intent)
                }
                .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                }
                .show()
    }

    /**
     * Adds the measure-interval row. The click listener sits on the whole row layout rather than
     * on the TextView used by the other rows.
     */
    private fun configUIForWEA() { 
        val inflater = requireActivity().layoutInflater
        val itemLayout: View = inflater.inflate(R.layout.item_device_setting, binding.lnlContainer, false)
        val settingItem = itemLayout.findViewById<TextView>(R.id.tvSetting)!!
        settingItem.setText(R.string.measure_interval)
        settingItem.setCompoundDrawablesRelativeWithIntrinsicBounds(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_timelapse_24), null, null, null)

        itemLayout.setOnClickListener {
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(getString(R.string.measure_interval_min))
            val viewInflated: View = inflater.inflate(R.layout.dialog_measure_interval, binding.lnlContainer, false)
            val input = viewInflated.findViewById<KFormInput>(R.id.edtInterval)!!
            input.setInputType(InputType.TYPE_CLASS_NUMBER)
            // Prefills the dialog with the interval stored on the current device.
            input.setText(mDevice!!.measureInterval.toString())

            builder.setView(viewInflated)

            builder.setPositiveButton(getString(R.string.ok)) { _: DialogInterface?, _: Int ->
                if (ObjectUtils.isNotEmpty(input.text)) {
                    try {
                        val intervalTime = input.text.toString().toInt()
                        // The minimum is 10. Entering 5 shows the formatted "must be higher than
                        // 10" message. Entering 15 starts the write chain.
                        if (intervalTime >= 10) {
                            spotsDialog!!.show()
                            // The interval is written to the band first, and andThen stores it
                            // through the view model only after that write completes. A failure in
                            // either step shows the error toast. The cast requires the driver to
                            // be an IBandDevice.
                            val dis = (iDevice as IBandDevice?)!!.setupMeasureInterval(intervalTime)
                                    .subscribeOn(Schedulers.computation())
                                    .andThen(vm.updateMeasureInterval(mDevice!!.hwid, intervalTime))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        Toasty.success(requireContext(), R.string.setup_measure_interval_success).show()
                                        spotsDialog!!.dismiss()
                                    }) {
                                        Toasty.error(requireContext(), R.string.set_measure_interval_failed).show()
                                        spotsDialog!!.dismiss()
                                    }
                            disposables.add(dis)
                        } else {
                            val msg: String = StringHelper.format(getString(R.string.measure_time_must_higher_than), 10)
                            Toasty.error(requireContext(), msg).show()
                        }
                    } catch (ex: Exception) {
                        Toasty.error(requireContext(), R.string.measure_time_should_be_number).show()
                        spotsDialog!!.dismiss()
                        disposables.clear()
                    }
                }
            }

            builder.setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }

            builder.show()
        }
        binding.lnlOther.addView(itemLayout)
    }

    /**
     * An active device needs confirmation before removal; any other status is removed straight
     * away.
     */
    private fun onRemoveDeviceClick() {
        if (mDevice?.status == "active") {
            SimpleAlertDialog.Builder(requireActivity())
                    .setTitle(resources.getString(R.string.remove_active_device_title))
                    .setMessage(resources.getString(R.string.remove_active_device_confirm))
                    .setCancelable(false)
                    .setPositiveButton(resources.getString(R.string.delete), R.drawable.ic_delete_24) { dialogInterface: DialogInterface, _: Int ->
                        handleDeleteDevice()
                        dialogInterface.dismiss()
                    }
                    .setNegativeButton(getString(R.string.cancel), R.drawable.ic_close_24) { dialogInterface: DialogInterface, _: Int ->
                        dialogInterface.dismiss()
                    }
                    .build()
                    .show()
        } else {
            handleDeleteDevice()
        }
    }

    /**
     * Removal runs on the driver first. toSingleDefault turns that Completable into a Single so
     * flatMap can chain the view model's removeDevice, which runs only after the driver step
     * succeeds. On success, the activity is finished with RESULT_OK and is_skip_activity set; on
     * any error, a retry warning is shown.
     */
    private fun handleDeleteDevice() {
        disposables.add(iDevice!!.remove(vm.repo, remoteUserRepository)
                .subscribeOn(Schedulers.io())
                .toSingleDefault(1)
                .flatMap { vm.removeDevice(hwid).subscribeOn(Schedulers.io()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val data = Intent()
                    data.putExtra("is_skip_activity", true)
                    requireActivity().setResult(Activity.RESULT_OK, data)
                    requireActivity().finish()
                }) { e: Throwable ->
                    Timber.w(e, "delete device")
                    showWarning(R.string.unexpected_error_with_retry)
                })
    }

    /**
     * Activation first checks reachability with a 30-second timeout; a timeout or error goes to
     * handleConnectDeviceError. This path neither checks nor sets isTestingDeviceLock, although
     * that handler clears it.
     */
    private fun onSetActiveClick() {
        showSetActiveDevice()

        disposables.add(iDevice!!.isConnectible(context, hwid, mDevice!!.deviceName)
                .firstOrError()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isConnected ->
                    if (!isConnected) {
                        spotsDialog!!.dismiss()
                        showWarning(R.string.connection_to_device_failed)
                        return@subscribe
                    }
                    // The nested subscription goes into the same container. doOnEvent closes the
                    // dialog on both success and error, so only a warning is needed on failure.
                    disposables.add(vm.setActive(hwid, mDevice!!.type)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnEvent { _, _ -> spotsDialog!!.dismiss() }
                            .subscribe({
                            }) { throwable: Throwable ->
                                showWarning(R.string.unexpected_error)
                            })
                }) { e: Throwable ->
                    handleConnectDeviceError(e)
                })
    }

    private fun showSetActiveDevice() {
        // Message is set before show because the same dialog instance is reused for each action.
        spotsDialog!!.setMessage(resources.getString(R.string.activating_device))
        spotsDialog!!.show()
    }

    private fun onTestConnectionClick() {
        // The dialog is shown before the lock check in testConnectToDevice.
        showTestDeviceConnectionDialog()
        testConnectToDevice()
    }

    private fun showTestDeviceConnectionDialog() {
        spotsDialog!!.setMessage(resources.getString(R.string.testing_device_connection))
        spotsDialog!!.show()
    }

    private fun resetUI() {}
}
