/*
 * Lets the user type or pick measurement values for one health device together with the date and
 * time of the reading, and passes them to DeviceManualInputViewModel. onCreate loads the device
 * from the "device_id" argument. onCreateView builds the binding and a vital-sign adapter whose
 * callback writes each edited row back to the view model. onViewCreated observes errors, the
 * device, the range list and the submit result. The date and time fields and both pickers all feed
 * validateDateTime, which parses the text into the view model's inputDateTime and posts two
 * validity flags. The binding exists only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.device_manual_input

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.MeasureDataResultManualInputModel
import com.obvero.rpm.data.model.TutorialArg
import com.obvero.rpm.data.model.TutorialKey
import com.obvero.rpm.databinding.FragmentDeviceManualInputBinding
import com.obvero.rpm.helper.DateTimeHelper
import com.obvero.rpm.helper.DateValidator
import com.obvero.rpm.helper.ErrorHandler
import com.obvero.rpm.helper.SimpleAlertDialog
import com.obvero.rpm.ui.base.BaseActivity
import com.obvero.rpm.ui.base.BaseFragment
import com.obvero.rpm.ui.device_manual_input.adapter.ManualInputAdapterCallback
import com.obvero.rpm.ui.device_manual_input.adapter.ManualInputVitalSignAdapter
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import timber.log.Timber
import java.util.Calendar

@AndroidEntryPoint(BaseFragment::class)
class DeviceManualInputFragment : Hilt_DeviceManualInputFragment() {
    companion object {
        const val CODE = "DeviceManualInputFragment"
    }

    private var _binding: FragmentDeviceManualInputBinding? = null
    /**
     * Throws if read outside the view lifecycle, so it is used only between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView, before the vitalSignsRangeList observer in onViewCreated first
     * uses it.
     */
    lateinit var adapter: ManualInputVitalSignAdapter

    val viewModel by viewModels<DeviceManualInputViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "device_id" argument is required: missing arguments or a missing key throw here.
        // This runs before any view exists, so the observers added later receive whatever the view
        // model has loaded.
        val deviceId = requireArguments().getString("device_id")!!
        viewModel.initData(deviceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentDeviceManualInputBinding.inflate(inflater, container, false)
        // Lets data-binding expressions in the layout observe the view model's LiveData, and stop
        // when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        requireActivity().title = requireContext().getString(R.string.manual_input_data)

        val unitConfig = localizedUnit.config
        // Each adapter row reports its position and edited model, so the view model always holds
        // the values entered so far.
        val callback = ManualInputAdapterCallback { position: Int, data: MeasureDataResultManualInputModel ->
            viewModel.updateVitalData(position, data)
        }
        adapter = ManualInputVitalSignAdapter(viewLifecycleOwner, unitConfig, callback)
        binding.rycManualInput.adapter = adapter

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy; the binding getter throws after
        // this.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.connectError.observe(viewLifecycleOwner) {
            // Any connection error ends the screen: the activity finishes once the alert is
            // dismissed.
            val message = ErrorHandler.getMessage(requireActivity(), it, R.string.unexpected_error)
            SimpleAlertDialog.error(requireActivity(), message)
                .onDismiss { requireActivity().finish() }
                .show()
        }

        viewModel.healthDevice.observe(viewLifecycleOwner) { device ->
            binding.deviceView.updateDevice(device!!, viewModel.mHardware)
            updateTutorialPage(device)
        }

        binding.btnCancel.setOnClickListener {
            requireActivity().finish()
        }

        initDateTimeInput()

        viewModel.vitalSignsRangeList.observe(viewLifecycleOwner) {
            // A new list copy is submitted on every emission.
            adapter.submitList(it.toMutableList())
        }
        viewModel.submittedData.observe(viewLifecycleOwner) {
            // Only a true value closes the screen; false emissions are ignored.
            if (it) {
                Toasty.success(requireContext(), getString(R.string.add_measure_record_successful)).show()
                requireActivity().finish()
            }
        }
    }

    private fun updateTutorialPage(device: HealthDevice) {
        // Tutorials are shown only when the host is a BaseActivity; otherwise nothing happens.
        if (requireActivity() is BaseActivity) {
            (requireActivity() as BaseActivity).showTutorial(true, TutorialArg(
                device.model,
                TutorialKey.DEVICE_DETAIL.code + TutorialKey.DEVICE_MANUAL_INPUT.code
            ))
        }
    }

    /**
     * Checks each field in order: empty, format rejected by DateValidator, then parse. Only if
     * both fields parse are the combined date and time checked against the future and too-old
     * limits. It sets or clears each field's error and publishes the two flags to the view model.
     */
    private fun validateDateTime() {
        val dateValue = binding.edtDateInput.text.toString()
        val timeValue = binding.edtTimeInput.text.toString()

        Timber.i("validateDateTime dateValue=$dateValue timeValue=$timeValue")

        var isValidateDate = when {
            // check empty input
            dateValue.isEmpty() -> {
                binding.edtDateInput.error = getString(R.string.settings_update_empty_info)
                false
            }

            // check valid state
            !DateValidator.isDateInputValid(dateValue) -> {
                binding.edtDateInput.error = getString(R.string.setting_supdate_heightSpecialCharacters_info)
                false
            }

            else -> {
                // validate date
                try {
                    // Slashes are stripped, and the first eight digits become month, day and year.
                    // For example "03/15/2024" becomes "03152024", giving month 3, day 15 and year
                    // 2024. Text too short to slice throws and is caught below as an invalid date.
                    val numDate = dateValue.replace("/", "")
                    val numMonth = numDate.subSequence(0, 2).toString().toInt()
                    val numDay = numDate.subSequence(2, 4).toString().toInt()
                    val numYear = numDate.subSequence(4, 8).toString().toInt()
                    // The view model's date is updated before the range checks, so it holds the
                    // typed date even when that date is later flagged invalid.
                    viewModel.updateDate(numMonth, numDay, numYear)
                    true
                } catch (e: Exception) {
                    binding.edtDateInput.error = getString(R.string.setting_supdate_heightSpecialCharacters_info)
                    false
                }
            }
        }

        var isValidateTime = when {
            // check empty input
            timeValue.isEmpty() -> {
                binding.edtTimeInput.error = getString(R.string.settings_update_empty_info)
                false
            }

            // check valid state
            !DateValidator.isTimeInputValid(timeValue) -> {
                binding.edtTimeInput.error = getString(R.string.setting_supdate_heightSpecialCharacters_info)
                false
            }

            else -> {
                // validate time
                try {
                    // Colons are stripped and the first four digits are read as hour and minute,
                    // so "09:30" or "0930" gives hour 9 and minute 30.
                    val numDate = timeValue.replace(":", "")
                    val numHour = numDate.subSequence(0, 2).toString().toInt()
                    val numMinute = numDate.subSequence(2, 4).toString().toInt()
                    viewModel.updateTime(numHour, numMinute)
                    true
                } catch (e: Exception) {
                    binding.edtTimeInput.error = getString(R.string.setting_supdate_heightSpecialCharacters_info)
                    false
                }
            }
        }

        // The future check runs first. Either failure marks both fields, because neither field
        // alone is at fault.
        if (isValidateDate && isValidateTime) {
            if (!viewModel.isValidDateTimeFuture()) {
                isValidateDate = false
                isValidateTime = false
                binding.edtDateInput.error = getString(R.string.date_time_future_error)
                binding.edtTimeInput.error = getString(R.string.date_time_future_error)
            } else if (!viewModel.isValidDateTimePast()) {
                isValidateDate = false
                isValidateTime = false
                binding.edtDateInput.error = getString(R.string.date_time_too_old_error)
                binding.edtTimeInput.error = getString(R.string.date_time_too_old_error)
            }
        }

        // Errors are cleared only for fields that passed, so messages set above stay in place.
        if (isValidateDate) {
            binding.edtDateInput.error = null
        }
        if (isValidateTime) {
            binding.edtTimeInput.error = null
        }

        // postValue delivers asynchronously, so observers see the flags after this method returns.
        viewModel.isValidateDate.postValue(isValidateDate)
        viewModel.isValidateTime.postValue(isValidateTime)
    }

    private fun initDateTimeInput() {
        // Fills both fields from inputDateTime in compact form without separators.
        binding.edtDateInput.setText(
            DateTimeHelper.convertToDateString(viewModel.inputDateTime, "MMddyyyy"))
        binding.edtTimeInput.setText(
            DateTimeHelper.convertToTimeString(viewModel.inputDateTime, "HHmm"))
        binding.edtDateInput.error = null
        binding.edtTimeInput.error = null

        // validate date time input
        validateDateTime()
        binding.edtDateInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Revalidates on every keystroke, so partial input shows an error until it is
                // complete.
                validateDateTime()
            }
        })
        binding.edtTimeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                validateDateTime()
            }
        })
        binding.calendar.setOnClickListener {
            it.isEnabled = false
            DatePickerDialog(
                requireContext(),
                { _, year, month, dayOfMonth ->
                    viewModel.updateDate(month + 1, dayOfMonth, year)
                    // setText fires the date TextWatcher, which validates once; the explicit call
                    // below validates again.
                    binding.edtDateInput.setText(
                        DateTimeHelper.convertToDateString(viewModel.inputDateTime, "MMddyyyy"))
                    validateDateTime()
                },
                viewModel.inputDateTime.get(Calendar.YEAR),
                viewModel.inputDateTime.get(Calendar.MONTH),
                viewModel.inputDateTime.get(Calendar.DAY_OF_MONTH),
            ).show()
            it.isEnabled = true
        }
        binding.clock.setOnClickListener {
            it.isEnabled = false
            TimePickerDialog(
                requireContext(),
                { _, hour, min ->
                    viewModel.updateTime(hour, min)
                    binding.edtTimeInput.setText(
                        DateTimeHelper.convertToTimeString(viewModel.inputDateTime, "HHmm"))
                    validateDateTime()
                },
                viewModel.inputDateTime.get(Calendar.HOUR_OF_DAY),
                viewModel.inputDateTime.get(Calendar.MINUTE),
                false
            ).show()
            it.isEnabled = true
        }
    }
}
