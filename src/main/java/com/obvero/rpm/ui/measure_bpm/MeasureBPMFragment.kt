/*
 * Runs the blood-pressure measuring screen. It inflates a data-bound layout tied to
 * MeasureBPMViewModel and wires the button group and the progress widget to start, stop and finish
 * calls on that view model. It then observes the view model's LiveData to refresh the measuring
 * state, errors and readings. The binding exists only between onCreateView and onDestroyView, so
 * every observer uses viewLifecycleOwner. Row 1 of the data list shows heart rate and row 2 shows
 * pressure: live values appear there with no unit until the final systolic/diastolic result
 * replaces them with the mmHg symbol.
 */
package com.obvero.rpm.ui.measure_bpm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeasureBpmBinding
import com.obvero.rpm.ui.measure_base_component.BaseMeasureFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMeasureFragment::class)
class MeasureBPMFragment : Hilt_MeasureBPMFragment<MeasureBPMViewModel>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout gets the view model and the view's lifecycle owner, so its expressions follow
        // LiveData only while the view exists.
        _binding = LayoutMeasureBpmBinding.inflate(inflater, container, false).also {
            it.vm = this.viewModel
            it.lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    private var _binding: LayoutMeasureBpmBinding? = null
    /**
     * This non-null accessor is valid only between onCreateView and onDestroyView; once _binding
     * is cleared, reading it throws.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the progress widget reports it has finished, the measurement is stopped on the view
        // model.
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                viewModel.stopMeasure()
            }
        })

        // opened from the DMP feature => show next button instead of close
        binding.buttonGroups.setNextButtonName(
            getString(if (viewModel.isFromDmpFeature) R.string.next else R.string.close)
        )
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                // finishMeasure passes true only when leaving is confirmed, and only then is the
                // measurement stopped and the result set before finishing.
                finishMeasure { doFinish ->
                    if (doFinish) {
                        viewModel.stopMeasure()
                        setResultAndFinish()
                    }
                }
            }

            override fun start() {
                // The readings list is reset before each start, so values from an earlier run are
                // not left on screen.
                resetAdapterAndProgress()
                if (viewModel.isBleReady) {
                    viewModel.startMeasure()
                } else {
                    // With Bluetooth off the user is prompted, and measuring starts only if the
                    // callback reports that it was enabled.
                    showBleOffMessageWithCallback { enabled ->
                        if (enabled) viewModel.startMeasure()
                    }
                }
            }

            override fun stop() {
                stopWithDelay()
            }
        })

        // The button group and the progress widget follow the same MeasuringState, so the
        // available buttons and the progress stay in step.
        viewModel.measureState.observe(viewLifecycleOwner) { state ->
            binding.buttonGroups.updateState(state)
            binding.progress.updateState(state)
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { msg ->
            binding.tvDeviceStatus.updateErrorMessage(msg)
        }

        viewModel.heartRateData.observe(viewLifecycleOwner,
            (Observer<String> { recordData ->
                binding.measureDataRcv.updateData(1, recordData)
            })
        )

        // In-progress pressure goes to row 2 with an empty unit; bpmResult later overwrites the
        // same row with the final value.
        viewModel.bpmResultWithoutUnit.observe(
            viewLifecycleOwner,
            (Observer<String> { result ->
                binding.measureDataRcv.updateData(2, result, "")
            })
        )

        viewModel.bpmResult.observe(
            viewLifecycleOwner,
            (Observer<String> { result ->
                binding.measureDataRcv.updateData(2, result, HealthUnits.MM_HG.symbol)
            })
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.measureState.removeObservers(viewLifecycleOwner)
        viewModel.errorMessage.removeObservers(viewLifecycleOwner)
        viewModel.heartRateData.removeObservers(viewLifecycleOwner)
        viewModel.bpmResult.removeObservers(viewLifecycleOwner)
        // Clearing the binding releases the view hierarchy while the fragment instance itself
        // survives.
        _binding = null
    }

    fun resetAdapterAndProgress() {
        binding.measureDataRcv.setInitData(1, 2)
    }

    /**
     * This writes through binding, so it may only be called while the view exists.
     */
    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    companion object {
        const val CODE = "MeasureBPMFragment"

        @JvmStatic
        fun getInstance(hwid: String?, autoStart: Boolean?): MeasureBPMFragment {
            val bundle = Bundle().apply {
                // Arguments are stored under the keys device_id and auto_start, and autoStart must
                // be non-null because of the !! unwrap.
                putString("device_id", hwid)
                putBoolean("auto_start", autoStart!!)
            }
            return MeasureBPMFragment().apply {
                arguments = bundle
            }
        }
    }
}
