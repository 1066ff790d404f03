/*
 * Runs an ECG measurement screen by wiring a data-bound layout to MeasureECGViewModel and
 * rendering the view model's LiveData. Button presses and the progress bar's finish event call
 * startMeasure or stopMeasure on the view model. Each state change fans out to the buttons, the
 * progress bar and the chart. Results fill two slots of a data list, and streamed ECG points go
 * into the chart. onDeviceReady sizes the chart from the device's ECG capability before the base
 * class continues, and onDestroyView stops measuring and detaches observers before the binding is
 * cleared.
 */
package com.obvero.rpm.ui.measure_ecg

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
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.helper.bluetooth.BluetoothState
import com.obvero.rpm.helper.calculateXAxis
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureECGFragment : Hilt_MeasureECGFragment<MeasureECGViewModel>() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; it is null outside that
     * window.
     */
    private var _binding: FragmentMeasureEcgBinding? = null
    /**
     * Reading this after onDestroyView throws, so callbacks that outlive the view must not touch
     * it.
     */
    private val binding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMeasureEcgBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // When the progress bar runs to its end, the measurement is stopped, so it lasts no longer
        // than the bar.
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                (viewModel as MeasureECGViewModel).stopMeasure()
            }
        })

        // The last button reads "next" when the view model's isFromDmpFeature is set, otherwise
        // "close".
        binding.buttonGroups.setNextButtonName(
            getString(
                if ((viewModel as MeasureECGViewModel).isFromDmpFeature)
                    R.string.next
                else
                    R.string.close
            )
        )

        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun start() {
                // If Bluetooth is not ready, a prompt is shown and the measurement starts only
                // when its callback reports true. The return keeps startMeasure from also running
                // right away.
                if (!(viewModel as MeasureECGViewModel).isBleReady) {
                    showBleOffMessageWithCallback {
                        if (it) {
                            (viewModel as MeasureECGViewModel).startMeasure()
                        }
                    }
                    return
                }
                (viewModel as MeasureECGViewModel).startMeasure()
            }

            override fun stop() {
                stopWithDelay()
            }

            override fun close() {
                finishMeasure {
                    // A false result from finishMeasure leaves the screen open and the measurement
                    // untouched.
                    if (!it) return@finishMeasure
                    (viewModel as MeasureECGViewModel).stopMeasure()
                    setResultAndFinish()
                }
            }
        })
        binding.cvChart.setZoomLevel(PointF(140f, -140f), PointF(400f, -400f))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (viewModel as MeasureECGViewModel).apply {
            measureState.observe(viewLifecycleOwner) {
                onMeasureStateUpdate(it)
            }
            errorMessage.observe(viewLifecycleOwner) {
                onErrorMessageUpdate(it)
            }
            measureResults.observe(viewLifecycleOwner) {
                updateResultToUI(it)
            }

            ecgDataPoints.observe(viewLifecycleOwner) {
                updateGraphPoints(it)
            }
        }

        // Slots 1 and 2 are the heart-rate and blood-pressure cells that updateResultToUI fills.
        binding.measureDataRcv.setInitData(1, 2)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        (viewModel as MeasureECGViewModel).stopMeasure()
        (viewModel as MeasureECGViewModel).measureResults.removeObservers(viewLifecycleOwner)
        (viewModel as MeasureECGViewModel).errorMessage.removeObservers(viewLifecycleOwner)
        (viewModel as MeasureECGViewModel).measureState.removeObservers(viewLifecycleOwner)
        (viewModel as MeasureECGViewModel).ecgDataPoints.removeObservers(viewLifecycleOwner)
        // Releases the Bluetooth lock for this device id as the view goes away.
        BluetoothState.unlock(hwid, 1L)
        super.onDestroyView()
        // Cleared after super so that base-class teardown can still use the view.
        _binding = null
    }

    private fun updateGraphPoints(points: List<Point>) {
        binding.cvChart.pushDataPoints(points)
    }

    private fun onErrorMessageUpdate(msg: String?) {
        binding.tvDeviceStatus.updateErrorMessage(msg)
    }

    private fun onMeasureStateUpdate(state: MeasuringState) {
        binding.buttonGroups.updateState(state)
        binding.progress.updateState(state)
        binding.cvChart.updateState(state)
        // Both start states re-initialise the two result cells, so values from an earlier run do
        // not stay on screen.
        if (state == MeasuringState.START || state == MeasuringState.START_AND_WAIT_DATA_RESPONSE) {
            binding.measureDataRcv.setInitData(
                1,
                2
            )
        }
    }

    private fun updateResultToUI(record: MeasureRecord) {
        // Invalid values are skipped, so the cell keeps whatever it showed before.
        if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
            binding.measureDataRcv.updateData(1, "${record.heartRate}")
        }

        // Both parts are checked together; for example, systolic 120 and diastolic 80 show as
        // "120/80".
        if (VitalSignValidator.isValidBloodPressure(record.systolic, record.diastolic)) {
            binding.measureDataRcv.updateData(
                2,
                "${record.systolic}/${record.diastolic}"
            )
        }
    }

    override fun onDeviceReady(device: HealthDevice) {
        // model must be non-null here. An unknown model gives a null mapper result, which falls
        // through to the default ts.
        val k210 = HardwareMapper.get(device.model!!)
        val ecgMode =
            k210?.getCapability(VSCapability.ELECTRO_CARDIO_GRAM)
        // ts comes from the ECG capability when present, else DEFAULT_ECG_TS (12), and it sets
        // both the x-axis length and the chart's own ts.
        val ts = ecgMode?.ts ?: DEFAULT_ECG_TS
        val maxXAxis =
            calculateXAxis(ts)
        val option = ECGLineChart.ChartOptions(
            maxXAxis,
            -140f,
            140f,
            ts
        )
        binding.cvChart.configChart(option)
        // The chart is configured before the base class handles the ready device.
        super.onDeviceReady(device)
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    companion object {
        private const val DEFAULT_ECG_TS = 12
        private const val MAX_XAXIS = 300
        const val CODE = "MeasureECGFragment"

        /**
         * autoStart must be non-null or the !! throws. hwid is stored under "device_id" and may be
         * null.
         */
        fun getInstance(hwid: String?, autoStart: Boolean?): MeasureECGFragment {
            return MeasureECGFragment().apply {
                arguments = Bundle().apply {
                    putString("device_id", hwid)
                    putBoolean("auto_start", autoStart!!)
                }
            }
        }
    }
}
