/*
 * Runs the ECG measurement screen. It inflates the binding, forwards button and progress events to
 * the view model's start and stop calls, and pushes the view model's state, error, heart-rate and
 * ECG-point LiveData into the button group, progress bar, chart and status views. When the device
 * becomes ready, it sizes the chart from the hardware's ECG capability before the base class
 * continues. The binding is usable only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.measure_vbeat

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.databinding.FragmentMeasureEcgBinding
import com.obvero.rpm.devices.hardware.HardwareMapper
import com.obvero.rpm.helper.calculateXAxis
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureVBeatFragment : Hilt_MeasureVBeatFragment<MeasureVBeatViewModel>() {

    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentMeasureEcgBinding? = null
    private val binding: FragmentMeasureEcgBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMeasureEcgBinding.inflate(
            inflater,
            container,
            false
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // When the progress widget finishes, the measurement is stopped through the view model
        // without any button press.
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                viewModel.stopMeasure()
            }
        })
        // The second button reads "next" when the screen was opened from the DMP feature and
        // "close" otherwise.
        binding.buttonGroups.setNextButtonName(
            if (viewModel.isFromDmpFeature) getString(R.string.next) else getString(R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun start() {
                // With Bluetooth off, the off message is shown and the reset-and-start runs later
                // from its callback instead of now.
                if (!viewModel.isBleReady) {
                    showBleOffMessageWithCallback { resetValuesAndStartMeasure() }
                } else {
                    resetValuesAndStartMeasure()
                }
            }

            override fun stop() {
                stopWithDelay()
            }

            override fun close() {
                finishMeasure { stopMeasureAndFinish() }
            }
        })
        // Sets the chart's zoom with a vertical span of plus and minus 140 in the first point and
        // plus and minus 400 in the second.
        binding.cvChart.setZoomLevel(
            PointF(
                DEFAULT_ECG_HEIGHT,
                -DEFAULT_ECG_HEIGHT
            ), PointF(
                400F,
                -400F
            )
        )

        // Puts placeholder data in the result list before any measurement arrives.
        resetMeasureResultView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to the view lifecycle, so they detach before the binding is cleared
        // in onDestroyView.
        viewModel.measureState.observe(viewLifecycleOwner) { onMeasureStateUpdate(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { onErrorMessageUpdate(it) }
        viewModel.measureResults.observe(viewLifecycleOwner) { onMeasureResultUpdate(it) }
        viewModel.ecgPoints.observe(viewLifecycleOwner) { onEcgPointsUpdate(it) }
    }

    override fun onDestroyView() {
        // Stops the measurement while the view still exists, so no further updates target a view
        // being torn down.
        viewModel.stopMeasure()
        super.onDestroyView()
        // Releases the binding so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    private fun onEcgPointsUpdate(points: List<Point>) {
        binding.cvChart.pushDataPoints(points)
    }

    private fun onMeasureResultUpdate(record: MeasureRecord) {
        // Invalid heart rates are dropped, leaving the slot with its previous value or its
        // placeholder.
        if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
            // Slot 1 is the same slot that resetMeasureResultView initialises.
            binding.measureDataRcv.updateData(1, "${record.heartRate}")
        }
    }

    private fun onErrorMessageUpdate(errorMessage: String?) {
        binding.tvDeviceStatus.updateErrorMessage(errorMessage)
    }

    private fun onMeasureStateUpdate(state: MeasuringState) {
        binding.buttonGroups.updateState(state)
        binding.progress.updateState(state)
        binding.cvChart.updateState(state)
    }

    private fun stopMeasureAndFinish() {
        viewModel.stopMeasure()
        setResultAndFinish()
    }

    private fun resetValuesAndStartMeasure() {
        resetMeasureResultView()
        viewModel.startMeasure()
    }

    private fun resetMeasureResultView() {
        binding.measureDataRcv.setInitData(1)
    }

    override fun onDeviceReady(device: HealthDevice) {
        // Throws if the device has no model; a model unknown to the mapper gives null hardware and
        // falls back to the default below.
        val hardware = HardwareMapper.get(device.model!!)
        val capabilities = hardware?.getCapability(VSCapability.ELECTRO_CARDIO_GRAM)
        // With no hardware or no ECG capability, the default of 8 is used.
        val deviceTs = capabilities?.ts ?: DEVICE_TS
        val numberOfPoints = calculateXAxis(deviceTs)
        // The vertical range is minus 140 to 140, and the point count comes from the same ts
        // value.
        val options = ECGLineChart.ChartOptions(
            numberOfPoints, -DEFAULT_ECG_HEIGHT, DEFAULT_ECG_HEIGHT, deviceTs,
        )
        binding.cvChart.configChart(options)

        // The chart is configured before the base class handles the ready device.
        super.onDeviceReady(device)
    }

    companion object {
        const val CODE = "MeasureVBeatFragment"
        private const val DEFAULT_ECG_HEIGHT = 140F
        private const val DEVICE_TS = 8
    }
}
