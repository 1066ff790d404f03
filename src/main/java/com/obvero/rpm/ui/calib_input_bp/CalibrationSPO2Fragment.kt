/*
 * Runs the blood pressure calibration step: onCreate copies the host activity's intent extras into
 * the view model and asks it to load the hardware, and onCreateView wires the layout to the view
 * model's LiveData. Systolic and diastolic validation results recolour the inputs and fade a
 * message in or out. The add button appends an entry, and the list observer both refreshes the
 * adapter and enables submit once enough entries exist. Submit shows a loading dialog, and the
 * upload status observer dismisses it and either finishes the activity on success or shows an
 * error.
 */
package com.obvero.rpm.ui.calib_input_bp

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.databinding.CalibrationSpo2FragmentBinding
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.LocaleHelper
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.calib_input_bp.model.CalibrationModelAdapter
import com.obvero.rpm.ui.dialog.CoreLoadingDialog
import com.obvero.rpm.ui.watch_calibration.ValidateResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class CalibrationSPO2Fragment : Hilt_CalibrationSPO2Fragment() {

    /**
     * Keys for intent extras read in onCreate.
     */
    companion object {
        const val CODE = "CalibrationSPO2Fragment"
        const val START_MEASURE_TIME = "start_measure_time"
        const val BP_MIN = "BP_MIN"
    }

    private var _binding: CalibrationSpo2FragmentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    val viewModel: CalibrationSPO2ViewModel by viewModels()
    /**
     * Created on each submit click, so the upload observer checks isInitialized first, since
     * LiveData can replay an earlier status to a new view before any click.
     */
    lateinit var loading: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "hwid" and "asset_url" extras are required: if either is missing, the !! throws and
        // the fragment fails in onCreate.
        val intent = requireActivity().intent!!
        val hardwareId = intent.getStringExtra("hwid")!!
        val binaryUrl = intent.getStringExtra("asset_url")!!
        val startMeasureTime = intent.getLongExtra(START_MEASURE_TIME, 0L)
        // Defaults to 1, so without the extra one calibration entry is enough to enable submit.
        val bpMin = intent.getIntExtra(BP_MIN, 1)
        viewModel.bpMin = bpMin
        viewModel.binaryUrl = binaryUrl
        viewModel.startMeasureTime = startMeasureTime
        viewModel.getHardware(hardwareId)
        requireActivity().title = requireContext().getString(R.string.device_calibration)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = CalibrationSpo2FragmentBinding.inflate(inflater, container, false)

        binding.rycCalibration.adapter = adapter

        // An error turns only the systolic field red, while a valid result resets both fields to
        // black and fades the message out.
        viewModel.validateBP.systolicStatus.observe(viewLifecycleOwner) { result ->
            if (result is ValidateResult.Error) {
                binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
                showMsg(result.errorMsg, true)
            } else {
                binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                showMsg()
            }
        }

        viewModel.validateBP.diastolicStatus.observe(viewLifecycleOwner) { result ->
            if (result is ValidateResult.Error) {
                binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
                showMsg(result.errorMsg, true)
            } else {
                binding.edtBpDia.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                binding.edtBpSys.setTextColor(ResourceHelper.getColor(requireContext(), R.color.black))
                showMsg()
            }
        }

        // Hides the prefill notice once the user adds an entry.
        binding.btnAdd.setOnClickListener {
            viewModel.addDataFromView()
            binding.bpMsg.visibility = View.GONE
        }

        viewModel.validateBP.allValidated.observe(viewLifecycleOwner) { status ->
            binding.btnAdd.isEnabled = status
        }

        // A null log is ignored; otherwise its values prefill both fields and the log is kept on
        // the view model.
        viewModel.getPatientLog().observe(viewLifecycleOwner) { item ->
            item?.let { log ->
                binding.edtBpSys.setText(log.systolic.toString())
                binding.edtBpDia.setText(log.diastolic.toString())
                // The format string receives the device name, then the time as formatted by
                // LocaleHelper.
                binding.bpMsg.text = String.format(
                    getString(R.string.bpm_taken_by),
                    log.deviceName,
                    LocaleHelper.formatTime(log.time),
                )
                binding.bpMsg.visibility = View.VISIBLE
                viewModel.log = log
            }
        }

        // For example, with bpMin 3, two entries keep submit disabled and the third enables it.
        viewModel.calibrationList.observe(viewLifecycleOwner) { data ->
            binding.btnSubmit.isEnabled = data.size >= viewModel.bpMin
            // submit a new list: the view model keeps the same instance, so diffing would see no change
            adapter.submitList(data.toMutableList())
        }

        // first is the success flag; second is only read on failure and must then be non-null or
        // the !! throws.
        viewModel.uploadFileStatus.observe(viewLifecycleOwner) { result ->
            if (::loading.isInitialized) loading.dismiss()
            if (result.first) {
                SimpleAlertDialog.success(requireActivity(), R.string.operation_completed)
                    .onDismiss { requireActivity().finish() }
                    .show()
            } else {
                val message = ErrorHandler.getMessage(
                    requireActivity(),
                    ErrorHandler.parseServerError(result.second!!),
                    R.string.unexpected_error
                )
                showDialog(message)
            }
        }

        binding.btnSubmit.setOnClickListener {
            loading = CoreLoadingDialog.load(requireContext())
            loading.show()
            viewModel.submit()
        }

        // Setting lifecycleOwner lets the layout's bindings observe the view model's LiveData.
        binding.validateModel = viewModel.validateBP
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.indicator.setStep(3)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so they are not held after the view is destroyed.
        _binding = null
    }

    fun showDialog(msg: String) {
        SimpleAlertDialog.error(requireContext(), msg).show()
    }

    /**
     * With isShow it sets red text and fades in over one second; otherwise it only fades to
     * transparent and leaves visibility unchanged.
     */
    private fun showMsg(msg: String = "", isShow: Boolean = false) {
        if (isShow) {
            binding.validateMsg.text = msg
            binding.validateMsg.setBackgroundColor(ResourceHelper.getColor(requireContext(), R.color.cl_red))
            binding.validateMsg.visibility = View.VISIBLE
            binding.validateMsg.animate()
                .alpha(1.0f)
                .setDuration(1000)
        } else {
            binding.validateMsg.animate()
                .alpha(0.0f)
                .setDuration(1000)
        }
    }

    /**
     * Row removal goes to viewModel.removeAt, and the list on screen changes only through the
     * calibrationList observer.
     */
    val adapter: CalibrationAdapter = CalibrationAdapter(object : CalibrationItemAction {
        override fun remove(item: CalibrationModelAdapter) {
            viewModel.removeAt(item)
        }
    })
}
