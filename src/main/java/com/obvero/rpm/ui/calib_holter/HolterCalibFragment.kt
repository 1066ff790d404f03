/*
 * Runs the holter calibration screen, where LiveData from the view model drives the pleth
 * waveform, step indicator, vital readings and device status. When the base class reports a device
 * ready, the chart is configured and calibration settings are fetched behind a loading dialog.
 * When those settings arrive, they set the progress bar's time limit. When the progress bar
 * finishes, measuring stops, pleth data is stored, and a FragmentFactoryActivity is started for
 * CalibrationSPO2Fragment while this activity finishes. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.calib_holter

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.databinding.FragmentCalibrationHolterBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.calib_spo2.CalibrationConfigStatus
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.measure_base_component.MeasureBaseFragment
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * The Fragment for [HolterCalibViewModel]
 */
@AndroidEntryPoint(MeasureBaseFragment::class)
class HolterCalibFragment: Hilt_HolterCalibFragment<HolterCalibViewModel>() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the view's widgets are not held after
     * the view is gone.
     */
    private var _binding: FragmentCalibrationHolterBinding? = null
    /**
     * Created in fetchCalibrationInfo and dismissed once a calibration config status arrives,
     * whether it succeeded or failed.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks must only run while
     * the view exists.
     */
    private val binding: FragmentCalibrationHolterBinding
        get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        requireActivity().setTitle(requireContext().getString(R.string.device_calibration))
        _binding = FragmentCalibrationHolterBinding.inflate(inflater, container, false)
        binding.viewModel = getViewModel()
        binding.lifecycleOwner = viewLifecycleOwner
        // Completion of the progress bar ends the measurement: measuring stops first, then the
        // screen moves on with whatever pleth data was collected.
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                getViewModel().stopMeasure()
                navigateToInputBP()
            }
        })
        resetMeasureResultView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so updates arrive only while the view exists and never
        // touch a cleared binding.
        getViewModel().measureState.observe(viewLifecycleOwner) { newState: MeasuringState ->
            onMeasureStateUpdate(newState)
        }

        getViewModel().errorMessage.observe(viewLifecycleOwner) { errMsg: String? ->
            onErrorMessageUpdate(errMsg)
        }

        getViewModel().measureResults.observe(viewLifecycleOwner) { entry: MeasureRecord ->
            onMeasureResultsUpdate(entry)
        }

        getViewModel().ppgPoints.observe(viewLifecycleOwner) { points: List<Point> ->
            onPpgPointsUpdate(points)
        }

        getViewModel().progressStep.observe(viewLifecycleOwner) { st ->
            onProgressStepUpdate(st.toInt())
        }
        getViewModel().calibrationConfig.observe(viewLifecycleOwner) { status ->
            onReceiveCalibrationInfo(status)
        }

    }

    /**
     * Measuring is stopped before observers are removed and the binding is cleared, so no further
     * updates are pushed into a dead view.
     */
    override fun onDestroyView() {
        getViewModel().stopMeasure()
        getViewModel().measureState.removeObservers(viewLifecycleOwner)
        getViewModel().errorMessage.removeObservers(viewLifecycleOwner)
        getViewModel().measureResults.removeObservers(viewLifecycleOwner)
        getViewModel().ppgPoints.removeObservers(viewLifecycleOwner)
        getViewModel().progressStep.removeObservers(viewLifecycleOwner)
        getViewModel().calibrationConfig.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        _binding = null
    }

    private fun onProgressStepUpdate(step: Int) {
        binding.indicator.setStep(step)
    }

    private fun onPpgPointsUpdate(points: List<Point>) {
        binding.cvPpg.pushDataPoints(points)
    }

    // Result slots: 1 = heart rate, 3 = blood oxygen, 10 = perfusion index
    private fun onMeasureResultsUpdate(entry: MeasureRecord) {
        // Invalid readings are skipped rather than shown, so a slot keeps its last valid value;
        // perfusion index is only written alongside a valid oxygen value.
        if (VitalSignValidator.isValidHeartRate(entry.heartRate))
            binding.measureDataRcv.updateData(1, entry.heartRate.toString())

        if (VitalSignValidator.isValidOxygenSaturation(entry.bloodOxygen)) {
            binding.measureDataRcv.updateData(3, entry.bloodOxygen.toString())
            binding.measureDataRcv.updateData(10, StringHelper.formatFloat(entry.pi))
        }

    }

    private fun onMeasureStateUpdate(newState: MeasuringState) {
        binding.progress.updateState(newState)
        binding.cvPpg.updateState(newState)
    }

    private fun onErrorMessageUpdate(errMsg: String?) {
        binding.tvDeviceStatus.updateErrorMessage(errMsg)
    }

    /**
     * Forwards the connection flag from the base class to the status widget.
     */
    override fun mqttOnConnected(status: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(status)
    }

    /**
     * The chart is configured before any points arrive, and calibration info is fetched for this
     * device's model.
     */
    override fun onDeviceReady(device: HealthDevice) {
        super.onDeviceReady(device)
        val options = ECGLineChart.ChartOptions(MAX_XAXIS_SPO.toFloat(), 0f, 200f, DEVICE_TS)
        binding.cvPpg.configChart(options)
        binding.deviceView.updateDevice(device, getViewModel().mHardware)
        fetchCalibrationInfo(device)
    }

    /**
     * Reset view of all measure result widgets
     */
    private fun resetMeasureResultView() {
        binding.measureDataRcv.setInitData(3, 10)
    }

    /**
     * Success and failure both end the loading dialog; on failure a parsed server message is
     * shown, with a generic fallback string.
     */
    private fun onReceiveCalibrationInfo(info: CalibrationConfigStatus) {
        loadingDialog?.dismiss()
        if(!info.status) {
            // A false status is expected to carry a throwable; if it is null this throws.
            val message = ErrorHandler.parseServerError(info.throwable!!)
            showError(message, R.string.unexpected_error)
        } else {
            // The progress bar's time limit comes from the minimum pleth time in the fetched
            // calibration config, so it is only set after a successful fetch.
            binding.progress.configLimitTime(getViewModel().getMinPlethTime())
        }
    }

    private fun fetchCalibrationInfo(device: HealthDevice) {
        loadingDialog = CoreLoadingDialog.load(requireContext())
        // Requires the device model to be non-null.
        getViewModel().fetchCalibrationInfo(device.model!!)
    }

    /**
     * Stores the collected pleth data, then starts the input screen with its file path, start time
     * and minimum blood pressure items. Finishing the activity afterwards removes this screen from
     * the back stack.
     */
    private fun navigateToInputBP() {
        try {
            val result = getViewModel().storePlethData(8)
            Intent(requireContext(), FragmentFactoryActivity::class.java).apply {
                putExtra("fragment_name", "CalibrationSPO2Fragment")
                putExtra("measure_type", 8)
                putExtra("hwid", getViewModel().mDevice!!.hwid)
                putExtra("asset_url", result.path)
                putExtra("start_measure_time", getViewModel().getStartTime())
                putExtra("BP_MIN", getViewModel().getMinBloodPressureItems())
                requireActivity().startActivity(this)
                requireActivity().finish()
            }
        } catch (e: IllegalStateException) {
            Timber.d("can not navigate to input bp fragment")
        } catch (e: Exception) {
            Timber.e(e, "navigate to input bp failed")
        }
    }
    companion object {
        const val CODE = "HolterCalibFragment"
        /**
         * Takes no arguments, so the fragment needs no bundle setup.
         */
        fun newInstance(): HolterCalibFragment {
            return HolterCalibFragment()
        }
        private const val FPS = 30
        private const val DEVICE_TS = 8
        private const val MAX_XAXIS = 800
        private const val MAX_XAXIS_SPO = 400
        private const val MAX_XAXIS_ECG = 300
        private const val PADDING_SIZE = 20
    }
}
