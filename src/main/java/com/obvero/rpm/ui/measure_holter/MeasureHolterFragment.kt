/*
 * Runs a live measurement screen that starts and stops readings through its view model, streams
 * ECG and PPG points into two charts, and fills a result grid. Heart rate, SpO2 and PI come from
 * the view model, while blood pressure and respiratory rate come from a separate socket view
 * model. onCreateView wires the button and progress listeners, and onViewCreated subscribes to
 * LiveData and opens the socket. onDestroyView stops measuring, drops the observers, disconnects
 * and clears the binding. Result slots are addressed by integer keys that the reset and update
 * methods must agree on.
 */
package com.obvero.rpm.ui.measure_holter

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.databinding.FragmentMeasureHolterBinding
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.ui.base.PPGSocketViewModel
import com.obvero.rpm.ui.base.ProcessedPPGData
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_MeasureHolterFragment as a subclass of MeasureWithStickerFragment, so this
 * class inherits that base through the generated parent.
 */
@AndroidEntryPoint(MeasureWithStickerFragment::class)
class MeasureHolterFragment : Hilt_MeasureHolterFragment<MeasureHolterViewModel>() {

    companion object {
        const val CODE = "MeasureHolterFragment"
        /**
         * The two axis maxima become the maxX of the ECG and PPG charts in onDeviceReady, and
         * DEVICE_TS is passed to both as ts.
         */
        private const val MAX_XAXIS_ECG = 300
        private const val MAX_XAXIS_SPO = 400
        private const val PADDING_SIZE_ECG = 20
        private const val PADDING_SIZE_SPO = 5
        private const val DEVICE_TS = 8
    }

    private var _binding: FragmentMeasureHolterBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView nulls _binding, so mqttOnConnected
     * and onDeviceReady must only arrive while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * The viewModels() delegate scopes this to the fragment itself, not the activity, so each
     * fragment instance gets its own socket connection state.
     */
    private val ppgSocketViewModel: PPGSocketViewModel by viewModels()

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    override fun onDeviceReady(device: HealthDevice) {
        super.onDeviceReady(device)
        // The ECG axis is symmetric from -140 to 140, while the PPG chart below runs from 0 to
        // 200. Both charts share the same ts.
        val ecgOptions = ECGLineChart.ChartOptions(
            maxX = MAX_XAXIS_ECG.toFloat(), maxY = 140f,
            minY = -140f, ts = DEVICE_TS
        )
        binding.cvEcg.configChart(ecgOptions)

        val spoOptions = ECGLineChart.ChartOptions(
            maxX = MAX_XAXIS_SPO.toFloat(), maxY = 200f,
            minY = 0f, ts = DEVICE_TS
        )
        binding.cvPpg.configChart(spoOptions)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMeasureHolterBinding.inflate(inflater, container, false)

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // When the progress widget finishes, measuring stops directly, unlike the stop button,
        // which goes through stopWithDelay.
        binding.progress.setEventListener(object: ProgressListener {
            override fun onFinish() {
                viewModel.stopMeasure()
            }
        })

        binding.buttonGroups.setNextButtonName(
            if (viewModel.isFromDmpFeature)
                getString(R.string.next)
            else
                getString(R.string.close)
        )
        binding.buttonGroups.setButtonClickListener(object: MeasureButtonListener {
            override fun start() {
                // The old results are cleared before each start. If BLE is not ready, measuring
                // starts only when the message callback reports true.
                if (viewModel.isBleReady) {
                    resetMeasureResultView()
                    viewModel.startMeasure()
                } else {
                    showBleOffMessageWithCallback {
                        if (it) {
                            resetMeasureResultView()
                            viewModel.startMeasure()
                        }
                    }
                }
            }

            override fun stop() {
                stopWithDelay()
            }

            override fun close() {
                // The first lambda stops measuring and returns the result. The second is empty, so
                // that path leaves the screen unchanged.
                finishMeasure({
                    viewModel.stopMeasure()
                    setResultAndFinish()
                }, {})
            }
        })

        // Sets the ECG chart's zoom range as two value pairs: 140/-140 and a wider 400/-400.
        binding.cvEcg.setZoomLevel(
            PointF(140f, -140f),
            PointF(400f, -400f)
        )

        resetMeasureResultView()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.measureState.observe(viewLifecycleOwner) {
            onMeasureStateUpdate(it)
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            onErrorMessageUpdate(it)
        }
        viewModel.measureResults.observe(viewLifecycleOwner) {
            onMeasureResultsUpdate(it)
        }
        viewModel.ecgPoints.observe(viewLifecycleOwner) {
            onEcgPointsUpdate(it)
        }
        viewModel.ppgPoints.observe(viewLifecycleOwner) {
            onPpgPointsUpdate(it)
        }

        // The socket is connected before its data is observed. Its values only ever fill slots 2
        // and 9.
        ppgSocketViewModel.connect()
        ppgSocketViewModel.processedData.observe(viewLifecycleOwner) {
            onReceiveSocketData(it)
        }
    }

    // Result slots: 1 = heart rate, 3 = SpO2, 10 = PI
    fun resetMeasureResultView() {
        binding.measureDataRcv.setInitData(
            1,
            3,
            10)
    }

    override fun onDestroyView() {
        // Measuring is stopped and the socket disconnected before the binding is cleared, so no
        // late update reaches a null binding through these observers.
        viewModel.stopMeasure()
        viewModel.measureState.removeObservers(viewLifecycleOwner)
        viewModel.errorMessage.removeObservers(viewLifecycleOwner)
        viewModel.measureResults.removeObservers(viewLifecycleOwner)
        viewModel.ecgPoints.removeObservers(viewLifecycleOwner)
        viewModel.ppgPoints.removeObservers(viewLifecycleOwner)
        ppgSocketViewModel.disconnect()
        super.onDestroyView()
        _binding = null
    }

    private fun onEcgPointsUpdate(data: List<Point>) {
        binding.cvEcg.pushDataPoints(data)
    }

    private fun onPpgPointsUpdate(data: List<Point>) {
        binding.cvPpg.pushDataPoints(data)
    }

    private fun onMeasureResultsUpdate(data: MeasureRecord) {
        // An invalid reading leaves the slot's previous value in place. PI is updated only when
        // SpO2 passes validation.
        if (VitalSignValidator.isValidHeartRate(data.heartRate)) {
            binding.measureDataRcv.updateData(1, data.heartRate.toString())
        }
        if (VitalSignValidator.isValidOxygenSaturation(data.bloodOxygen)) {
            binding.measureDataRcv.updateData(3, data.bloodOxygen.toString())
            binding.measureDataRcv.updateData(10, StringHelper.formatFloat(data.pi))
        }
    }

    private fun onErrorMessageUpdate(msg: String?) {
        binding.tvDeviceStatus.updateErrorMessage(msg)
    }

    /**
     * One state change is sent to the buttons, the progress widget and both charts, so they switch
     * together.
     */
    private fun onMeasureStateUpdate(state: MeasuringState) {
        binding.buttonGroups.updateState(state)
        binding.progress.updateState(state)
        binding.cvEcg.updateState(state)
        binding.cvPpg.updateState(state)
    }

    // Slot 2 = blood pressure, 9 = respiratory rate
    private fun onReceiveSocketData(socketData: ProcessedPPGData?) {
        // A null socketData skips both slots. For example, systolic 120 and diastolic 80 produce
        // "120/80" in slot 2.
        socketData?.bloodPressure?.let { bloodPressure ->
            val bloodPressureValue = "${bloodPressure.systolic.value}/${bloodPressure.diastolic.value}"
            binding.measureDataRcv.updateData(2, bloodPressureValue)
        }
        socketData?.respiratoryRate?.let { respiratoryRate ->
            binding.measureDataRcv.updateData(9, respiratoryRate.rr.value.toString())
        }
    }
}
