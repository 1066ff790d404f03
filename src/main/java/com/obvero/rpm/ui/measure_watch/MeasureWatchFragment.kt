/*
 * Shows the watch measurement screen and passes user actions to MeasureWatchViewModel.
 * onCreateView reads the measure type from the activity intent, sets the title and buttons, and
 * wires start, stop and close to the view model. onViewCreated then observes measuring state,
 * error text and results, and updates the buttons, progress bar, device status and result grid.
 * The grid's slots are set up again when the device becomes ready and before each start.
 */
package com.obvero.rpm.ui.measure_watch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.databinding.FragmentMeasureWatchBinding
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener

import dagger.hilt.android.AndroidEntryPoint

/**
 * The Hilt-generated base class Hilt_MeasureWatchFragment sits between this fragment and
 * BaseMeasureFragment, as named in the annotation.
 */
@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureWatchFragment : Hilt_MeasureWatchFragment<MeasureWatchViewModel>() {
    private var _binding: FragmentMeasureWatchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * through the !!.
     */
    private val binding get() = _binding!!

    companion object {
        const val CODE = "MeasureWatchFragment"
    }

    /**
     * The MQTT connection status is shown on the same status view that also displays error
     * messages.
     */
    override fun mqttOnConnected(isConnected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(isConnected)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMeasureWatchBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel as MeasureWatchViewModel?
        binding.lifecycleOwner = viewLifecycleOwner

        // 0 is the default when the extra is missing, and resetMeasureResultView treats it as
        // showing several vitals for the current device.
        val measureType = requireActivity().intent.getIntExtra("measure_type", 0)

        val title = ResourceHelper.getMeasureName(requireContext(), measureType)

        requireActivity().title = title
        (viewModel as MeasureWatchViewModel).measureType = measureType

        // When the progress bar finishes, the measurement is stopped the same way as the stop
        // button.
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                (viewModel as MeasureWatchViewModel).stopMeasure()
            }
        })

        // The last button reads "next" when isFromDmpFeature is set and "close" otherwise.
        val nextLabel = if ((viewModel as MeasureWatchViewModel).isFromDmpFeature) {
            R.string.next
        } else
            R.string.close

        binding.buttonGroups.setNextButtonName(getString(nextLabel))

        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun start() {
                // When BLE is not ready, the user is prompted, and measuring starts only if the
                // callback gets true; otherwise nothing happens.
                if (!(viewModel as MeasureWatchViewModel).isBleReady) {
                    showBleOffMessageWithCallback {
                        if (it) {
                            resetMeasureResultView()
                            (viewModel as MeasureWatchViewModel).startMeasure()
                        }
                    }
                } else {
                    resetMeasureResultView()
                    (viewModel as MeasureWatchViewModel).startMeasure()
                }
            }

            override fun stop() {
                (viewModel as MeasureWatchViewModel).stopMeasure()
            }

            override fun close() {
                // The first lambda stops measuring before setResultAndFinish; the second does
                // nothing.
                finishMeasure({
                    (viewModel as MeasureWatchViewModel).stopMeasure()
                    setResultAndFinish()
                }, {})
            }
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (viewModel as MeasureWatchViewModel).measureState.observe(viewLifecycleOwner) {
            onMeasureStateUpdate(it)
        }

        (viewModel as MeasureWatchViewModel).errorMessage.observe(viewLifecycleOwner) {
            onErrorMessageUpdate(it)
        }

        (viewModel as MeasureWatchViewModel).measureResults.observe(viewLifecycleOwner) {
            onMeasureResultUpdate(it)
        }
    }

    override fun onDestroyView() {
        (viewModel as MeasureWatchViewModel).stopMeasure()
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; any later binding access throws.
        _binding = null
    }

    /**
     * Each slot is updated only when its value passes validation, so an invalid value leaves the
     * previous text in place. Slot 1 is heart rate, 2 blood pressure, 3 SpO2 and 4 body
     * temperature; for example, systolic 120 and diastolic 80 show as "120/80" in slot 2.
     */
    private fun onMeasureResultUpdate(data: MeasureRecord) {
        if (VitalSignValidator.isValidHeartRate(data.heartRate)) {
            binding.measureDataRcv.updateData(1, data.heartRate.toString())
        }

        if (VitalSignValidator.isValidBloodPressure(data.systolic, data.diastolic)) {
            binding.measureDataRcv.updateData(
                2,
                "${data.systolic}/${data.diastolic}"
            )
        }

        if (VitalSignValidator.isValidOxygenSaturation(data.bloodOxygen)) {
            binding.measureDataRcv.updateData(3, data.bloodOxygen.toString())
        }

        if (VitalSignValidator.isValidTemp(data.bodyThermal)) {
            binding.measureDataRcv.updateData(4, data.bodyThermal.toString())
        }
    }

    private fun onErrorMessageUpdate(msg: String?) {
        binding.tvDeviceStatus.updateErrorMessage(msg)
    }

    private fun onMeasureStateUpdate(state: MeasuringState) {
        // The same state drives both the buttons and the progress bar, so they change together.
        binding.buttonGroups.updateState(state)
        binding.progress.updateState(state)
    }

    override fun onDeviceReady(device: HealthDevice) {
        super.onDeviceReady(device)

        // Resetting here lets the grid follow the connected device's model.
        resetMeasureResultView()
    }

    fun resetMeasureResultView() {
        // With type 0 the grid gets slots 1, 3 and 2 in that order, plus 4 for models other than
        // the two listed; any other type is used directly as the one slot id.
        if ((viewModel as MeasureWatchViewModel).measureType == 0) {
            val device = (viewModel as MeasureWatchViewModel).mDevice

            // With no device the grid is not initialised at all.
            device?.run {
                var arr = mutableListOf(
                    1,
                    3,
                    2,
                )

                // Body temperature is not shown for these watch models
                if (model != "wva"
                    && model != "wvb") {
                    arr.add(4)
                }

                binding.measureDataRcv.setInitData(*arr.toIntArray())
            }
        } else {
            binding.measureDataRcv.setInitData((viewModel as MeasureWatchViewModel).measureType)
        }
    }
}
