/*
 * Shows the pedometer measurement screen. It inflates a data-bound layout and wires the start,
 * stop and close buttons and the progress widget to PedometerViewModel. Button clicks go into the
 * view model's startMeasure and stopMeasure. Step count, error and state updates come back through
 * three LiveData streams observed with the view lifecycle. The binding exists only between
 * onCreateView and onDestroyView, so every access to it must happen in that window.
 */
package com.obvero.rpm.ui.measure_pedometer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvero.omh.HealthUnits
import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeasurePedometerBinding
import com.obvero.rpm.ui.measure_base_component.MeasureBaseFragment
import com.obvero.rpm.ui.measure_spirometer.SpirometerFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(MeasureBaseFragment::class)
class PedometerFragment : Hilt_PedometerFragment<PedometerViewModel>() {

    private var _binding: LayoutMeasurePedometerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    companion object {
        const val CODE = "PedometerFragment"

        @JvmStatic
        fun getInstance(hwid: String?, autoStart: Boolean?): PedometerFragment {
            val args = Bundle()
            args.putString("device_id", hwid)
            // The !! makes a null autoStart throw here, so callers must pass a value, while hwid
            // may be null.
            args.putBoolean("auto_start", autoStart!!)
            val fragment = PedometerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = LayoutMeasurePedometerBinding.inflate(inflater, container, false)

        binding.vm = (viewModel as PedometerViewModel)
        // Lets the layout's data-binding expressions observe LiveData on vm and stop when the view
        // is destroyed, not when the fragment is.
        binding.lifecycleOwner = this.viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.progress.setEventListener(object : ProgressListener {
            // When the progress widget reports that it has finished, the measurement is stopped.
            override fun onFinish() {
                (viewModel as PedometerViewModel).stopMeasure()
            }
        })

        binding.buttonGroups.apply {
            setNextButtonName(if ((viewModel as PedometerViewModel).isFromDmpFeature) {
                getString(R.string.next)
            } else {
                getString(R.string.close)
            })

            setButtonClickListener(object : MeasureButtonListener {
                override fun close() {
                    // The screen stops and closes only when finishMeasure grants it through
                    // isAllow. Otherwise it stays open and measuring continues.
                    finishMeasure { isAllow ->
                        if (isAllow) {
                            (viewModel as PedometerViewModel).stopMeasure()
                            setResultAndFinish()
                        }
                    }
                }

                override fun start() {
                    // Clears the previous reading before any new attempt, including one that still
                    // waits on the BLE prompt.
                    resetAdapterAndProgress()

                    if (!(viewModel as PedometerViewModel).isBleReady) {
                        // With BLE not ready, measuring starts only if the user accepts the
                        // prompt.
                        showBleOffMessageWithCallback { isOk ->
                            if (isOk) (viewModel as PedometerViewModel).startMeasure()
                        }
                    } else {
                        (viewModel as PedometerViewModel).startMeasure()
                    }
                }

                override fun stop() {
                    stopWithDelay()
                }
            })
        }

        (viewModel as PedometerViewModel).apply {

            measureState.observe(viewLifecycleOwner) {
                binding.buttonGroups.updateState(it)
                binding.progress.updateState(it)
            }

            errorMessage.observe(viewLifecycleOwner) {
                binding.tvDeviceStatus.updateErrorMessage(it)
            }

            stepCountResult.observe(viewLifecycleOwner){
                // Uses the same 11 as resetAdapterAndProgress, so the reset and the update target
                // the same entry.
                binding.measureDataRcv.updateData(11, it.toString(),
                    HealthUnits.STEPS.symbol)
            }

        }

    }


    override fun onDestroyView() {
        super.onDestroyView()

        (viewModel as PedometerViewModel).apply {
            // The observers were registered with viewLifecycleOwner, so they are removed with that
            // same owner before the binding is dropped.
            measureState.removeObservers(viewLifecycleOwner)
            errorMessage.removeObservers(viewLifecycleOwner)
            stepCountResult.removeObservers(viewLifecycleOwner)
        }

        _binding = null
    }


    fun resetAdapterAndProgress() {
        binding.measureDataRcv.setInitData(11)
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }


}
