/*
 * Runs the SpO2 measurement screen. It inflates the layout binding and feeds the view model's
 * state, pleth points, errors and results into the status view, chart, buttons, progress widget
 * and data rows. Button and progress events go back to the view model as startMeasure or
 * stopMeasure calls. A second, fragment-scoped socket view model is connected while the view
 * exists, and its processed data fills two more rows. The binding is usable only between
 * onCreateView and onDestroyView, and viewModel is cast to MeasureSPO2ViewModel at every use.
 */
package com.obvero.rpm.ui.measure_spo2.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.obvero.omh.schema.Point
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureResult
import com.obvero.rpm.databinding.LayoutMeasureSpo2Binding
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.ui.base.PPGSocketViewModel
import com.obvero.rpm.ui.measure_base_component.MeasureBaseFragment
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel
import com.obvero.rpm.widgets.ContinueButtonToggle
import com.obvero.rpm.widgets.ECGLineChart
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint
import dmax.dialog.SpotsDialog

@AndroidEntryPoint(MeasureBaseFragment::class)
class MeasureSPO2Fragment : Hilt_MeasureSPO2Fragment<MeasureSPO2ViewModel>() {
    private var _binding: LayoutMeasureSpo2Binding? = null
    /**
     * The getter throws a NullPointerException when _binding is null, so it may only be read while
     * the view exists.
     */
    private val binding get() = _binding!!
    private var spotsDialog: AlertDialog? = null
    /**
     * viewModels() scopes this instance to the fragment, not the activity, so it lives and dies
     * with this fragment.
     */
    private val ppgSocketViewModel  by viewModels<PPGSocketViewModel>()

    companion object {
        const val CODE = "MeasureSPO2Fragment"
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    override fun onDeviceReady(device: HealthDevice) {
        super.onDeviceReady(device)
        // The chart is configured only once a device is ready, after the base class has handled
        // the device, because the pleth timestamp comes from the view model at that point.
        binding.cvChart.configChart(
            ECGLineChart.ChartOptions(
            ts = (viewModel as MeasureSPO2ViewModel).devicePlethTs
            )
        )
    }






    private fun updateGraph(plethList: List<Point>) {
        binding.cvChart.pushDataPoints(plethList)
    }

    /**
     * A single state is passed to the buttons, progress and chart together, which keeps the three
     * widgets showing the same phase.
     */
    private fun updateMeasureState(measuringState: MeasuringState) {
        binding.buttonGroups.updateState(measuringState)
        binding.progress.updateState(measuringState)
        binding.cvChart.updateState(measuringState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutMeasureSpo2Binding.inflate(inflater, container, false)
        binding.viewModel = viewModel as MeasureSPO2ViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        (viewModel as MeasureSPO2ViewModel).errorMessage.observe(viewLifecycleOwner, Observer {
            binding.tvDeviceStatus.updateErrorMessage(it)
        })
        (viewModel as MeasureSPO2ViewModel).isSupportPleth.observe(viewLifecycleOwner, Observer {
            // GONE also removes the chart's space from the layout when pleth is unsupported.
            binding.cvChart.visibility = if(it) View.VISIBLE else View.GONE
        })
        (viewModel as MeasureSPO2ViewModel).measureState.observe(viewLifecycleOwner){
            updateMeasureState(it)
        }
        (viewModel as MeasureSPO2ViewModel).graphStorageResult.observe(viewLifecycleOwner){
            updateGraph(it)
        }
        // The label is "next" when isFromDmpFeature is set and "close" otherwise.
        binding.buttonGroups.setNextButtonName(getString(if ((viewModel as MeasureSPO2ViewModel).isFromDmpFeature) R.string.next else R.string.close))
        binding.buttonGroups.setButtonClickListener(object :
            MeasureButtonListener {
            override fun close() {
                // The measurement is stopped and the result returned only when the callback
                // reports true; otherwise the screen stays as it is.
                finishMeasure { isFinish ->
                    if (isFinish) {
                        (viewModel as MeasureSPO2ViewModel).stopMeasure()
                        setResultAndFinish()
                    }

                }
            }

            override fun start() {

                // If BLE is not ready, the user is prompted first and the rows are reset and
                // measurement started only on success; either way the reset comes before
                // startMeasure, so old values are cleared.
                if (!(viewModel as MeasureSPO2ViewModel).isBleReady) {
                    showBleOffMessageWithCallback { isSuccess ->
                        if (isSuccess) {
                            resetAdapterAndProgress()
                            (viewModel as MeasureSPO2ViewModel).startMeasure()
                        }
                    }
                } else  {
                    resetAdapterAndProgress()
                    (viewModel as MeasureSPO2ViewModel).startMeasure()
                }
            }

            override fun stop() {
                stopWithDelay()
            }
        })
        binding.progress.setEventListener(object : ProgressListener {
            // When the progress widget finishes, stopMeasure is called directly rather than going
            // through stopWithDelay.
            override fun onFinish() {
                (viewModel as MeasureSPO2ViewModel).stopMeasure()
            }
        })
        binding.progress.setToggleListener(object : ContinueButtonToggle {
            override fun onToggle(isOn: Boolean) {

            }
        })
        (viewModel as MeasureSPO2ViewModel).measureResult.observe(viewLifecycleOwner) { result ->
            updateResultToUI(result)
        }
        // The socket is connected here and disconnected in onDestroyView, so a view recreated
        // from the back stack connects again.
        ppgSocketViewModel.connect()
        // Blood pressure is written to row key 2 as "systolic/diastolic", for example 120 and 80
        // give "120/80". Respiratory rate goes to key 9.
        ppgSocketViewModel.processedData.observe(viewLifecycleOwner) {
            it.bloodPressure?.apply {
                binding.measureDataRcv.updateData(
                    2,
                    "${systolic.value}/${diastolic.value}"
                )

            }
            it.respiratoryRate?.apply {
                binding.measureDataRcv.updateData(
                    9,
                    rr.value.toString()
                )

            }
        }
        resetAdapterAndProgress()
        // The loading dialog is built once per view and dismissed in onDestroyView.
        spotsDialog = SpotsDialog.Builder()
            .setContext(context)
            .setTheme(R.style.LoadingLoginDialog)
            .build()
        return binding.root
    }

    fun resetAdapterAndProgress() {
        // These keys, 3, 1 and 10, match the rows that updateResultToUI writes for saturation,
        // heart rate and PI.
        binding.measureDataRcv.setInitData(3, 1, 10)
    }

    override fun onDestroyView() {
        spotsDialog!!.dismiss()
        // Disconnecting here pairs with the connect call in onCreateView.
        ppgSocketViewModel.disconnect()

        val myViewModel = viewModel as MeasureSPO2ViewModel
        // Observers are removed before super.onDestroyView, and _binding is cleared last so it is
        // still valid up to that point.
        myViewModel.measureState.removeObservers(viewLifecycleOwner)
        myViewModel.graphStorageResult.removeObservers(viewLifecycleOwner)
        myViewModel.errorMessage.removeObservers(viewLifecycleOwner)
        myViewModel.isSupportPleth.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        _binding = null
    }

    private fun updateResultToUI(res: MeasureResult) {
        res.oxygenSaturation?.let {
            // A null PI becomes an empty string, which blanks row 10 instead of leaving an old
            // value.
            val piStrTemp = it.pi?.let { pi-> StringHelper.formatFloat(pi.value) } ?: ""
            binding.measureDataRcv.updateData(3, "${it.oxygenSaturation?.value}")
            binding.measureDataRcv.updateData(
                10,
                piStrTemp
            )
        }
        res.heartRate?.let {
            // Heart rate is written only when the result carries one; otherwise row 1 keeps its
            // previous text.
            binding.measureDataRcv.updateData(1, "${it.heartRate.value}")
        }
    }
}
