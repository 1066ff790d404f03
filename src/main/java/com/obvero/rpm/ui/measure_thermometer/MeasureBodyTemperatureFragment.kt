/*
 * Runs a body temperature measurement screen. It inflates a data-bound layout, connects the
 * progress bar, button group and status widgets to the view model, and mirrors the view model's
 * LiveData into those widgets. Pressing start first checks BLE readiness. When the progress bar
 * finishes, or the user confirms the close button, the measurement is stopped. Observers are
 * attached in onViewCreated before the superclass call and removed in onDestroyView, after which
 * the binding is cleared.
 */
package com.obvero.rpm.ui.measure_thermometer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.rpm.R
import com.obvero.rpm.data.model.MeasureResult
import com.obvero.rpm.databinding.FragmentMeasureTemperatureBinding
import com.obvero.rpm.ui.measure_base_component.MeasureBaseFragment
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint(MeasureBaseFragment::class)
class MeasureBodyTemperatureFragment : Hilt_MeasureBodyTemperatureFragment<MeasureBodyTemperatureViewModel>() {

    private var _binding: FragmentMeasureTemperatureBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding: FragmentMeasureTemperatureBinding
        get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMeasureTemperatureBinding.inflate(inflater, container, false)

        binding.vm = viewModel as MeasureBodyTemperatureViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                (viewModel as MeasureBodyTemperatureViewModel).stopMeasure()
            }
        })
        // The next button reads "next" when the view model reports isFromDmpFeature, and "close"
        // otherwise.
        binding.buttonGroups.setNextButtonName(
            getString(
                if ((viewModel as MeasureBodyTemperatureViewModel).isFromDmpFeature) {
                    R.string.next
                } else {
                    R.string.close
                }
            )
        )
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun start() {
                // When BLE is not ready, the user is prompted, and the measurement starts only if
                // the callback reports BLE enabled. The return keeps it from starting right away.
                if (!(viewModel as MeasureBodyTemperatureViewModel).isBleReady) {
                    showBleOffMessageWithCallback { enabled ->
                        if (enabled) {
                            startMeasure()
                        }
                    }
                    return
                }
                startMeasure()
            }

            override fun stop() {
                stopWithDelay()
            }

            override fun close() {
                // The measurement is stopped and the result set only when finishMeasure reports
                // goBack as true. Otherwise the screen stays open.
                finishMeasure { goBack ->
                    if (goBack) {
                        (viewModel as MeasureBodyTemperatureViewModel).stopMeasure()
                        setResultAndFinish()
                    }
                }
            }
        })

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.measureDataRcv.let {
            // The same value 4 is passed to updateData below, so these calls must stay in step.
            it.setInitData(4)
        }

        (viewModel as MeasureBodyTemperatureViewModel).measureState.observe(viewLifecycleOwner) {
            onMeasureStateUpdate(it)
        }
        (viewModel as MeasureBodyTemperatureViewModel).errorMessage.observe(viewLifecycleOwner) {
            onErrorMessageUpdate(it)
        }
        (viewModel as MeasureBodyTemperatureViewModel).measureDataResponse.observe(viewLifecycleOwner) {
            // Assumes each emitted result is non-null; a null emission would throw here.
            onUpdateResultToUI(it!!)
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        (viewModel as MeasureBodyTemperatureViewModel).stopMeasure()
        (viewModel as MeasureBodyTemperatureViewModel).errorMessage.removeObservers(viewLifecycleOwner)
        (viewModel as MeasureBodyTemperatureViewModel).measureState.removeObservers(viewLifecycleOwner)
        (viewModel as MeasureBodyTemperatureViewModel).measureDataResponse.removeObservers(
            viewLifecycleOwner
        )
        super.onDestroyView()
        // Cleared last, so the stop and observer removal above can still run; any binding access
        // after this throws.
        _binding = null
    }

    private fun onMeasureStateUpdate(state: MeasuringState) {
        binding.buttonGroups.updateState(state)
        binding.progress.updateState(state)

        // At START the value is reset to the dash text, so the previous reading is not shown
        // during a new measurement.
        if (state == MeasuringState.START) {
            binding.measureDataRcv.updateData(
                4,
                getString(R.string.measure_dash_text)
            )
        }
    }

    private fun onErrorMessageUpdate(msg: String?) {
        binding.tvDeviceStatus.updateErrorMessage(msg)
    }

    private fun onUpdateResultToUI(res: MeasureResult) {

        Timber.i("measure result: %s", res.toString())

        // Results without a body temperature leave the display unchanged. Otherwise localizedUnit
        // formats the value to one decimal digit and supplies the unit label.
        res.bodyTemperature?.let { temp ->
            binding.measureDataRcv.updateData(
                4,
                localizedUnit.getTemperatureDisplay1Digit(temp.temperature.value),
                localizedUnit.getTemperatureUnitDisplay()
            )
        }
    }

    override fun mqttOnConnected(connected: Boolean) {
        // Each MQTT connection change is passed on to the device status widget.
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    internal fun startMeasure() {
        (viewModel as MeasureBodyTemperatureViewModel).startMeasure()
    }

    companion object {
        const val CODE: String = "MeasureBodyTemperatureFragment"
    }

}
