/*
 * Shows a spirometer measurement screen that drives a SpirometerViewModel and displays its
 * results. Button and progress-bar events go to the view model's start and stop calls. Three
 * LiveData observers send the measuring state, the error text and the latest SpirometerData back
 * into the layout. Views are reached only through the binding, which exists from onCreateView
 * until onDestroyView, so every view access must happen inside that window.
 */
package com.obvero.rpm.ui.measure_spirometer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvero.rpm.R
import com.obvero.rpm.databinding.LayoutMeasureSpirometerBinding
import com.obvero.rpm.devices.device_api.spirometer.SpirometerData
import com.obvero.rpm.ui.measure_base_component.MeasureBaseFragment
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(MeasureBaseFragment::class)
class SpirometerFragment : Hilt_SpirometerFragment<SpirometerViewModel>() {

    /**
     * Shows the MQTT connection flag in the device-status view; it reads binding, so a call while
     * no view exists throws.
     */
    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    companion object {
        const val CODE = "SpirometerFragment"

        @JvmStatic
        fun getInstance(
            hwid: String?, autoStart: Boolean?
        ): SpirometerFragment {
            // autoStart is force-unwrapped, so a null argument throws NullPointerException before
            // the fragment is built; a null hwid is simply stored.
            val bundle = Bundle().apply {
                putString("device_id", hwid)
                putBoolean("auto_start", autoStart!!)
            }
            val fragment = SpirometerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: LayoutMeasureSpirometerBinding? = null
    /**
     * Throws NullPointerException when read before onCreateView or after onDestroyView, because
     * _binding is null outside that window.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = LayoutMeasureSpirometerBinding.inflate(inflater, container, false)
        binding.vm = viewModel as SpirometerViewModel
        // Giving the binding a lifecycle owner lets LiveData expressions in the layout update
        // themselves while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the inflated views be released while the fragment instance
        // itself may outlive them.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the progress bar finishes, the measurement ends through the same stopMeasure call
        // that the view model itself uses.
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                val vm = viewModel as SpirometerViewModel
                vm.stopMeasure()
            }
        })
        // The label reads "next" when the view model reports isFromDmpFeature and "close"
        // otherwise; the listener's close() handles both cases.
        binding.buttonGroups.setNextButtonName(
            getString(
                if ((viewModel as SpirometerViewModel).isFromDmpFeature) {
                    R.string.next
                } else {
                    R.string.close
                }
            )
        )
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun close() {
                // finishMeasure reports true or false; only true stops the measurement and returns
                // the result, while false leaves the screen as it is.
                finishMeasure { result ->
                    if (result) {
                        val vm = viewModel as SpirometerViewModel
                        vm.stopMeasure()
                        setResultAndFinish()
                    }
                }
            }

            override fun start() {
                // Data cells are cleared before every new start, so values from an earlier run
                // never mix with the new one.
                resetAdapterAndProgress()
                if ((viewModel as SpirometerViewModel).isBleReady) {
                    val vm = viewModel as SpirometerViewModel
                    vm.startMeasure()
                } else {
                    // With Bluetooth off, the start waits on the message; it happens only if the
                    // callback reports true, otherwise nothing starts.
                    showBleOffMessageWithCallback { result ->
                        if (result) {
                            val vm = viewModel as SpirometerViewModel
                            vm.startMeasure()
                        }
                    }
                }
            }

            override fun stop() {
                stopWithDelay()
            }
        })
        // measure state
        (viewModel as SpirometerViewModel).measureState.observe(viewLifecycleOwner) { measureState ->
            binding.buttonGroups.updateState(measureState)
            // Buttons and progress bar follow the same state, so they switch together; observers
            // bound to viewLifecycleOwner detach when the view is destroyed.
            binding.progress.updateState(measureState)
        }
        // error message
        (viewModel as SpirometerViewModel).errorMessage.observe(viewLifecycleOwner) { error: String? ->
            binding.tvDeviceStatus.updateErrorMessage(error)
        }
        // measurement result
        (viewModel as SpirometerViewModel).spiroDataLive.observe(viewLifecycleOwner) { spiro: SpirometerData? ->
            updateMeasureResultToUI(spiro)
        }
    }

    /**
     * A null result leaves all cells unchanged, and each value is written only when present.
     * Values are formatted to two decimals in the device's default locale, so 3.456 becomes
     * "3.46".
     */
    private fun updateMeasureResultToUI(spiro: SpirometerData?) {
        if (spiro == null) {
            return
        }
        // fvc
        spiro.fvc?.toDouble()?.let {
            binding.measureDataRcv.updateData(
                13, String.format("%.2f", it)
            )
        }
        // fev1
        spiro.fev1?.toDouble()?.let {
            binding.measureDataRcv.updateData(
                14, String.format("%.2f", it)
            )
        }
        // fev6
        spiro.fev6?.toDouble()?.let {
            binding.measureDataRcv.updateData(
                15, String.format("%.2f", it)
            )
        }
        // fev1/fvc %
        if (spiro.fvc != null && spiro.fev1 != null) {
            // The ratio is truncated, not rounded: fev1 2.39 and fvc 3.0 give 79.67, which is
            // shown as "79".
            binding.measureDataRcv.updateData(
                16, (spiro.fev1!! / spiro.fvc!!.toDouble() * 100).toInt().toString()
            )
        }
        // fef25_75
        spiro.fef2575?.toDouble()?.let {
            binding.measureDataRcv.updateData(
                17, String.format("%.2f", it)
            )
        }
        // pef
        spiro.pef?.toDouble()?.let {
            binding.measureDataRcv.updateData(
                18, String.format("%.2f", it)
            )
        }
    }

    /**
     * Resets exactly the ids 13 to 18 that updateMeasureResultToUI fills, so a new result field
     * must be added in both places.
     */
    fun resetAdapterAndProgress() {
        binding.measureDataRcv.setInitData(
            13,
            14,
            15,
            16,
            17,
            18
        )
    }
}
