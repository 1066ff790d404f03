/*
 * Runs a scale measurement screen. When the device is ready, it builds the list of vital signs to
 * show and checks that a user height is known, except for the "scalec" model. It then loads user
 * info and starts measuring if autoStart is set. Four view-model LiveData streams (stage,
 * measuring state, error message and results) each feed one view-update method. A guest height
 * dialog overwrites the view model's user height and redraws the last result. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.obvero.rpm.ui.measure_scale

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.VitalSigns
import com.obvero.rpm.databinding.DialogUserHeightBinding
import com.obvero.rpm.databinding.FragmentMeasureScaleBinding
import com.obvero.rpm.devices.device_api.scale.ScaleResponse
import com.obvero.rpm.helper.VitalSignValidator
import com.obvero.rpm.ui.activity.FragmentFactoryActivity
import com.obvero.rpm.ui.adapter.BodyPropertiesAdapter
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(RemoteMeasureBaseFragment::class)
class MeasureScaleFragment : Hilt_MeasureScaleFragment<MeasureScaleViewModel>() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so any binding access outside that window
     * throws a NullPointerException through the non-null getter.
     */
    private var _binding: FragmentMeasureScaleBinding? = null
    private val binding get() = _binding!!
    private lateinit var adapter: BodyPropertiesAdapter

    // 5 = weight vital sign
    private val deviceVitalSigns = mutableListOf(5)

    /**
     * Opens the profile editor from the height dialog. Whatever the result code, the requirement
     * check runs again on return, so the dialog comes back if the height is still missing.
     */
    private val requestUserHeightData =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            checkRequirementsForMeasure()
        }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    /**
     * Weight (5) is already in deviceVitalSigns, so it is filtered out of the capability list
     * before appending to avoid a second weight cell.
     */
    override fun onDeviceReady(device: HealthDevice) {
        onReceiveDeviceDetail(device)
        val moreSign =
            VitalSigns.fromCapabilities(viewModel.mHardware.capabilities)
                .filter { it != 5 }
        deviceVitalSigns.addAll(moreSign)

        // Result cells are initialised only after the full sign list is known, so
        // capability-derived cells appear from the start.
        resetMeasureResultView()
        checkRequirementsForMeasure()
    }

    /**
     * Gate that runs before loading user info or auto-starting. With no height and a model other
     * than "scalec", only the dialog is shown and nothing starts.
     */
    private fun checkRequirementsForMeasure(){
        // The "scalec" model can measure without a known user height
        if (!viewModel.isUserHasHeight() && viewModel.mDevice?.model?.lowercase() != "scalec") {
            showRequireUserHeightDialog()
        } else {
            viewModel.loadUserInfo()
            if (autoStart) {
                viewModel.startMeasure()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMeasureScaleBinding.inflate(inflater, container, false)

        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // When the progress widget reports it has finished, the measurement is stopped.
        binding.progress.setEventListener(object : ProgressListener {
            override fun onFinish() {
                viewModel.stopMeasure()
            }
        })

        // The last button reads "next" when opened from the DMP feature and "close" otherwise.
        binding.buttonGroups.setNextButtonName(getString(if (viewModel.isFromDmpFeature) R.string.next else R.string.close))
        binding.buttonGroups.setButtonClickListener(object : MeasureButtonListener {
            override fun start() {
                // With BLE not ready, starting waits on the BLE-off callback and happens only if
                // it reports true. In both branches old values are cleared before the new
                // measurement starts.
                if (!viewModel.isBleReady) {
                    showBleOffMessageWithCallback { starting ->
                        if (starting) {
                            resetMeasureResultView()
                            viewModel.startMeasure()
                        }
                    }
                } else {
                    resetMeasureResultView()
                    viewModel.startMeasure()
                }
            }

            override fun stop() {
                viewModel.stopMeasure()
            }

            override fun close() {
                // The first lambda stops measuring and returns the result. The second does
                // nothing.
                finishMeasure({
                    viewModel.stopMeasure()
                    setResultAndFinish()
                }, { })
            }
        })

        binding.tvGuest.setOnClickListener {
            measureAsAGuest()
        }

        binding.rcvBodyProperties.setHasFixedSize(true)
        binding.rcvBodyProperties.layoutManager = LinearLayoutManager(context)
        adapter = BodyPropertiesAdapter(requireContext(), localizedUnit)
        binding.rcvBodyProperties.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.scaleStage.observe(viewLifecycleOwner) { stage ->
            onScaleStageUpdate(stage)
        }

        viewModel.measureState.observe(viewLifecycleOwner) { state ->
            onMeasureStateUpdate(state)
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { msg ->
            onErrorMessageUpdate(msg)
        }

        viewModel.measureResults.observe(viewLifecycleOwner) { record ->
            onMeasureResultUpdate(record)
        }
    }

    /**
     * Measurement is stopped and observers are removed while the view still exists. The binding is
     * nulled last, so callbacks after this point cannot reach the old view.
     */
    override fun onDestroyView() {
        viewModel.stopMeasure()
        viewModel.measureState.removeObservers(viewLifecycleOwner)
        viewModel.errorMessage.removeObservers(viewLifecycleOwner)
        viewModel.measureResults.removeObservers(viewLifecycleOwner)
        viewModel.scaleStage.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
        _binding = null
    }

    /**
     * Ready and Done both clear the progress title. The three active stages each show their own
     * text.
     */
    private fun onScaleStageUpdate(scaleState: MeasureScaleStage) {
        if (scaleState == MeasureScaleStage.Ready) {
            binding.progress.setTitle(null)
        } else if (scaleState == MeasureScaleStage.Done){
            binding.progress.setTitle(null)
        } else if (scaleState == MeasureScaleStage.Measuring) {
            binding.progress.setTitle(getString(R.string.measuring))
        } else if (scaleState == MeasureScaleStage.TestingHR) {
            binding.progress.setTitle(getString(R.string.measuring_heart_rate))
        } else if (scaleState == MeasureScaleStage.TestingHRFailed) {
            binding.progress.setTitle(getString(R.string.heart_rate_test_failed))
        }
    }

    /**
     * Modal prompt for a missing height. The positive button opens FragmentFactoryActivity on the
     * profile update fragment through the launcher. The negative button dismisses the dialog and
     * leaves the screen by back press.
     */
    private fun showRequireUserHeightDialog() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setTitle(getString(R.string.application_message_dialog_title))
        dialogBuilder.setMessage(getString(R.string.user_height_required_desc))

        dialogBuilder.setPositiveButton(
            resources.getString(R.string.update_information)
        ) { _, _ ->
            val intent = Intent(requireContext(), FragmentFactoryActivity::class.java)
            intent.putExtra("fragment_name", "UpdateProfileFragment")
            requestUserHeightData.launch(intent)
        }

        dialogBuilder.setNegativeButton(
            R.string.back
        ) { dialog, _ ->
            dialog.dismiss()
            requireActivity().onBackPressed()
        }

        dialogBuilder.show()
    }

    /**
     * Prefills the field with the current user height. The entered value changes only the view
     * model's height for this session's calculations, not the stored profile.
     */
    private fun measureAsAGuest() {
        val dialog = AlertDialog.Builder(context).apply {
            this.setTitle(R.string.enter_guest_height)
            val view = LayoutInflater.from(this@MeasureScaleFragment.context)
                .inflate(R.layout.dialog_user_height, (this@MeasureScaleFragment.view as ViewGroup?), false)
            val dbinding = DialogUserHeightBinding.bind(view)
            this.setView(view)
            dbinding.kfiHeight.setText(viewModel.userInfo.height.toString())
            this.setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                val height = dbinding.kfiHeight.text!!.toString()
                if (VitalSignValidator.isValidHeight(height)) {
                    // If the validator accepts an empty field, the height is stored as 0.
                    // Otherwise the text is parsed, e.g. "172" becomes 172.
                    viewModel.userInfo.height = if (height.isEmpty()) 0 else height.toInt()

                    // Replays the latest result so the body-property rows are recomputed with the
                    // new height.
                    viewModel.measureResults.value?.let {
                        onMeasureResultUpdate(it)
                    }
                } else {
                    showWarning(R.string.user_height_input_incorrect)
                }
            }
            this.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.cancel()
            }
        }

        dialog.show()
    }

    /**
     * Weight is written on every result. Heart rate is written only when valid. Body-property rows
     * need a valid weight and impedance above 0, so a reading with impedance 0 leaves those rows
     * unchanged.
     */
    private fun onMeasureResultUpdate(record: ScaleResponse) {
        // 5 = weight vital sign
        binding.measureDataRcv.updateData(
            5,
            localizedUnit.getWeightDisplay(record.weight),
            localizedUnit.getWeightUnitDisplay()
        )

        if (VitalSignValidator.isValidHeartRate(record.heartRate)) {
            // 1 = heart rate vital sign
            binding.measureDataRcv.updateData(
                1,
                record.heartRate.toString()
            )
        }

        if (VitalSignValidator.isValidWeight(record.weight) && record.impedance > 0) {
            // Derives the general body figures from the record and the view model's user info,
            // then hands both to the adapter.
            viewModel.getPeopleGeneral(record).let { peopleInfo ->
                adapter.updateResult(record, peopleInfo)
            }
        }
    }

    private fun onErrorMessageUpdate(msg: String?) {
        binding.tvDeviceStatus.updateErrorMessage(msg)
    }

    /**
     * START and STOP set or clear the title. Other states leave it as is, while the button group
     * and progress view still receive every state.
     */
    private fun onMeasureStateUpdate(state: MeasuringState) {
        when (state) {
            MeasuringState.START -> binding.progress.setTitle(getString(R.string.measuring))
            MeasuringState.STOP -> binding.progress.setTitle(null)
            else -> {}
        }

        binding.buttonGroups.updateState(state)
        binding.progress.updateState(state)
    }

    /**
     * Rebuilds the result cells from deviceVitalSigns. For example, once capabilities add heart
     * rate (1), cells for 5 and 1 are set up empty.
     */
    fun resetMeasureResultView() {
        binding.measureDataRcv.setInitData(*deviceVitalSigns.toIntArray())

    }

    companion object {
        const val CODE = "MeasureScaleFragment"
    }
}
