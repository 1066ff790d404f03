/*
 * Runs a calibration measurement screen on top of MeasureSPO2ViewModel. On the first device update
 * it shows a tutorial, requests the calibration config, and when the config arrives it sets the
 * progress time limit and starts measuring. It also keeps the blood pressure minimum length for
 * the next screen. The view model's LiveData streams drive the chart, the reading slots and the
 * step indicator. When the progress bar finishes, the fragment stops measuring and saves the data.
 * It then opens FragmentFactoryActivity with the saved asset URL and the device details, and
 * finishes its own activity.
 */
package com.obvero.rpm.ui.calib_spo2

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.CalibSpo2ConfigName
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureResult
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.CalibrationSpo2MeasureFragmentBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.measure_base_component.MeasureBaseFragment
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(MeasureBaseFragment::class)
class MeasureSPO2CalibFragment : Hilt_MeasureSPO2CalibFragment<MeasureSPO2ViewModel>() {
    companion object {
        const val CODE: String = "MeasureSPO2CalibFragment"
    }

    private var _binding: CalibrationSpo2MeasureFragmentBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = checkNotNull(_binding)

    /**
     * Replaced on each callConfigApi call; dismissed when any config status, success or failure,
     * reaches the observer.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Latches after the first MEASURING state, so the indicator is moved to step 2 only once.
     */
    private var showStep2Already = false

    /**
     * Stays 1 unless the config holds a BLOOD_PRESSURE entry; it is forwarded as the BP_MIN extra.
     */
    private var bpMin = 1

    /**
     * Null until the first onDeviceUpdate, so it acts as the run-once guard there. It also
     * supplies the model for the config call and the hwid for navigation.
     */
    private var healthDevice: HealthDevice? = null

    override fun onBluetoothDeviceChanged(isTurnOff: Boolean) {
        // Only a turn-off stops the measurement; a turn-on event changes nothing here.
        if (isTurnOff) {
            getViewModel().stopMeasure()
        }
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvInternetStatus.onConnectionUpdate(connected)
    }

    override fun onDeviceUpdate(device: HealthDevice) {
        // Only the first update loads the config; later ones come from each stored reading
        // moving the device's updated-at time, and must not restart the measurement.
        if (healthDevice != null) return
        // The tutorial is shown only when the host is a BaseActivity. Its key joins the
        // DEVICE_DETAIL code, the device model and the CALIBRATION code.
        if (requireActivity() is BaseActivity) {
            val baseActivity = requireActivity() as BaseActivity
            baseActivity.showTutorial(
                true,
                TutorialArg(
                    device.model,
                    TutorialKey.DEVICE_DETAIL.code + device.model + TutorialKey.CALIBRATION.code
                )
            )
        }
        // Must be assigned before callConfigApi, which reads the device through a null-safe let
        // and would skip the request otherwise.
        healthDevice = device
        callConfigApi()

        // Registered once because of the guard above, and reused by every retry from showDialog.
        getViewModel().calibrationConfig.observe(viewLifecycleOwner) { status ->
            loadingDialog?.dismiss()
            if (status.status) {
                checkNotNull(status.config)
                // Each entry is checked by name. For example, entries PLETH with min_len 30 and
                // BLOOD_PRESSURE with min_len 5 give a progress limit of 30 and a bpMin of 5. Each
                // PLETH entry also calls startMeasure.
                for (info in status.config.calibration_info) {
                    if (info.name == CalibSpo2ConfigName.PLETH.value) {
                        binding.progress.configLimitTime(info.min_len)
                        getViewModel().startMeasure()
                    }
                    if (info.name == CalibSpo2ConfigName.BLOOD_PRESSURE.value) {
                        bpMin = info.min_len
                    }
                }
            } else {
                // On failure the throwable is required; a null one throws IllegalStateException
                // instead of showing the dialog.
                checkNotNull(status.throwable)
                val e = ErrorHandler.parseServerError(status.throwable)
                showDialog(
                    ErrorHandler.getMessage(
                        requireActivity(), e, R.string.unexpected_error
                    )
                )
            }
        }
        binding.cvChart.configChart(
            ECGLineChart.ChartOptions(
                0f, 0f, 0f,
                getViewModel().devicePlethTs
            )
        )
        // The device view is only refreshed when the view model already holds mDevice.
        if (getViewModel().mDevice != null) {
            binding.deviceView.updateDevice(
                getViewModel().mDevice!!,
                getViewModel().mHardware
            )
        }
    }

    private fun callConfigApi() {
        loadingDialog = CoreLoadingDialog.load(requireContext())
        // Throws if the device model is null; does nothing while healthDevice is unset.
        healthDevice?.let { getViewModel().callApiConfig(model = it.model!!) }
    }

    override fun onDeviceReady(device: HealthDevice) {
        onReceiveDeviceDetail(device)
    }

    private fun showDialog(message: String) {
        // The dialog is not cancelable, so the user must pick one button. Retry re-requests the
        // config and its result returns through the observer in onDeviceUpdate. Cancel closes the
        // whole activity.
        SimpleAlertDialog.error(requireActivity(), message).setCancelable(false).setPositiveButton(
            getString(R.string.retry),
            R.drawable.ic_checkmark
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            callConfigApi()
        }.setNegativeButton(getString(R.string.cancel), R.drawable.ic_cancel) { dialog, _ ->
            dialog.dismiss()
            requireActivity().finish()
        }.build().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, so the flag is in place before onDeviceUpdate can start a measurement.
        getViewModel().isShouldSendLog = false
        requireActivity().title = requireContext().getString(R.string.device_calibration)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CalibrationSpo2MeasureFragmentBinding.inflate(inflater, container, false)
        getViewModel().errorMessage.observe(viewLifecycleOwner) { message ->
            binding.tvDeviceStatus.updateErrorMessage(
                message
            )
        }
        getViewModel().graphStorageResult.observe(viewLifecycleOwner) { dataList ->
            this@MeasureSPO2CalibFragment.updateGraph(
                dataList
            )
        }
        getViewModel().measureResult.observe(viewLifecycleOwner) { measureDetailResult: MeasureResult ->
            if (measureDetailResult.oxygenSaturation != null) {
                // PI is formatted when present and left empty otherwise. The slots 3, 10 and 1
                // used here match those registered with setInitData below.
                val pi: String =
                    measureDetailResult.oxygenSaturation!!.pi?.let { StringHelper.formatFloat(it.value) } ?: ""
                binding.measureDataRcv.updateData(
                    3,
                    measureDetailResult.oxygenSaturation!!.oxygenSaturation?.value.toString()
                )
                binding.measureDataRcv.updateData(
                    10,
                    pi
                )
            }
            if (measureDetailResult.heartRate != null) {
                binding.measureDataRcv.updateData(
                    1,
                    measureDetailResult.heartRate!!.heartRate.value.toString()
                )
            }
        }
        getViewModel().measureState.observe(viewLifecycleOwner) { measuringState: MeasuringState ->
            binding.indicator.setStep(1)
            if (measuringState == MeasuringState.MEASURING && !showStep2Already) {
                binding.indicator.setStep(2)
                showStep2Already = true
            }
            binding.progress.updateState(measuringState)
            binding.cvChart.updateState(measuringState)
        }

        binding.progress.setEventListener(object : ProgressListener {
            // The measurement is stopped before navigationToInputBP calls saveData, so the saved
            // data is taken from a stopped measurement.
            override fun onFinish() {
                getViewModel().stopMeasure()
                navigationToInputBP()
            }
        })
        binding.measureDataRcv.setInitData(
            3,
            1,
            10
        )
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.viewModel = getViewModel()
        return binding.getRoot()
    }

    override fun onDestroyView() {
        // _binding is cleared last, after the observers are detached, so the binding getter throws
        // from here on.
        super.onDestroyView()
        getViewModel().graphStorageResult.removeObservers(viewLifecycleOwner)
        getViewModel().measureState.removeObservers(viewLifecycleOwner)
        getViewModel().errorMessage.removeObservers(viewLifecycleOwner)
        _binding = null
    }

    private fun updateGraph(treeList: List<Point>) {
        binding.cvChart.pushDataPoints(treeList)
    }

    fun navigationToInputBP() {
        // Nothing happens if no device was received. The activity is finished after starting the
        // next one, so Back does not return to this measurement.
        healthDevice?.let { thisDevice ->
            val assetUrl = getViewModel().saveData(requireContext())

            val intent = Intent(
                requireContext(),
                FragmentFactoryActivity::class.java
            )
            intent.putExtra("fragment_name", "CalibrationSPO2Fragment")
            intent.putExtra("measure_type", 8);
            intent.putExtra("hwid", thisDevice.hwid)
            intent.putExtra("asset_url", assetUrl)
            // The view model's start time is passed along with the other extras to
            // CalibrationSPO2Fragment.
            intent.putExtra("start_measure_time", getViewModel().startMeasureTime.get())
            intent.putExtra("BP_MIN", bpMin)
            requireActivity().startActivity(intent)
            requireActivity().finish()
        }
    }
}
