/*
 * Runs the blood glucose measurement screen and links its widgets to the view model. Starting goes
 * through an optional Bluetooth prompt, then a dialog asking how long since the last meal. The
 * chosen untranslated meal label is stored on the view model before the measurement starts. The
 * view model's LiveData streams drive the buttons, progress, error text and result slot. Readings
 * from 20 to 600 are shown in the localized unit; readings outside that range show a low or high
 * label and a warning popup.
 */
package com.obvero.rpm.ui.measure_glucose

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.obvero.omh.schema.BloodGlucose
import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.databinding.FragmentMeasureGlucoseBinding
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.ui.measure_base_component.MeasureBaseFragment
import com.obvero.rpm.ui.measure_base_component.MeasuringState
import com.obvero.rpm.widgets.MeasureButtonListener
import com.obvero.rpm.widgets.ProgressListener

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(MeasureBaseFragment::class)
class MeasureGlucoseFragment :
    Hilt_MeasureGlucoseFragment<MeasureGlucoseViewModel>() {

    private var _binding: FragmentMeasureGlucoseBinding? = null
    /**
     * Throws if used before onCreateView assigns the binding or after onDestroyView clears it; all
     * listeners and observers here go through it.
     */
    private val binding get() = _binding!!

    companion object {
        const val CODE = "MeasureGlucoseFragment"

        /**
         * Inclusive bounds, compared with the raw reading before it is converted by the localized
         * unit.
         */
        private const val LOW_LIMIT = 20
        private const val HIGH_LIMIT = 600
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMeasureGlucoseBinding.inflate(inflater, container, false)
        binding.apply {
            // Hands the base class's view model to the layout so its binding expressions can read
            // it.
            viewModel = super.getViewModel()
            lifecycleOwner = viewLifecycleOwner

            // When the progress widget reports it has finished, the measurement is stopped.
            progress.setEventListener(object : ProgressListener {
                override fun onFinish() {
                    super@MeasureGlucoseFragment.getViewModel().stopMeasure()
                }
            })

            // The same button reads "next" when the view model's isFromDmpFeature is set and
            // "close" otherwise.
            buttonGroups.setNextButtonName(
                getString(
                    if (super@MeasureGlucoseFragment.getViewModel().isFromDmpFeature) {
                        R.string.next
                    } else {
                        R.string.close
                    }
                )
            )
            buttonGroups.setButtonClickListener(object : MeasureButtonListener {
                override fun start() {
                    // Without Bluetooth ready, the meal dialog opens only if the user confirms the
                    // base class's Bluetooth-off message.
                    if (!super@MeasureGlucoseFragment.getViewModel().isBleReady) {
                        super@MeasureGlucoseFragment.showBleOffMessageWithCallback { isConfirm ->
                            if (isConfirm) showPopupPickRelationshipMeal()
                        }
                    } else {
                        showPopupPickRelationshipMeal()
                    }
                }

                override fun stop() {
                    super@MeasureGlucoseFragment.stopWithDelay()
                }

                override fun close() {
                    // Stopping and returning a result happen only after the user confirms; a
                    // refusal leaves the screen as it is.
                    finishMeasure { isConfirm ->
                        if (isConfirm) {
                            super@MeasureGlucoseFragment.getViewModel().stopMeasure()
                            setResultAndFinish()
                        }
                    }
                }
            })
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The slot value 6 must match the first argument of every updateData call in
        // updateResultToUI.
        binding.measureDataRcv.setInitData(6)

        super.getViewModel().measureState.observe(viewLifecycleOwner, ::onMeasureStateUpdate)
        super.getViewModel().errorMessage.observe(viewLifecycleOwner, ::onErrorMessageUpdate)
        super.getViewModel().measureReceivingData
            .observe(viewLifecycleOwner, ::onMeasureReceivingData)
        super.getViewModel().measureDataResponse
            .observe(viewLifecycleOwner, ::onUpdateResultToUI)
        // The observers are registered before the base class's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // The measurement is stopped and the observers are detached before the binding is cleared
        // at the end, because every observer callback reads the binding.
        super.getViewModel().stopMeasure()
        super.getViewModel().errorMessage.removeObservers(viewLifecycleOwner)
        super.getViewModel().measureState.removeObservers(viewLifecycleOwner)
        super.getViewModel().measureDataResponse.removeObservers(viewLifecycleOwner)
        super.getViewModel().measureReceivingData.removeObservers(viewLifecycleOwner)
        super.onDestroyView()

        _binding = null
    }

    private fun onMeasureReceivingData(measureReceivingData: Boolean?) {
        // The first incoming data clears any error shown earlier; false or null leaves it
        // unchanged.
        if (measureReceivingData == true) super.getViewModel().updateMeasureError(null)
    }

    private fun onMeasureStateUpdate(measuringState: MeasuringState) {
        binding.apply {
            buttonGroups.updateState(measuringState)
            progress.updateState(measuringState)
        }
    }

    private fun onErrorMessageUpdate(errorMessage: String?) {
        binding.tvDeviceStatus.updateErrorMessage(errorMessage)
    }

    private fun onUpdateResultToUI(bloodGlucose: BloodGlucose) {
        updateResultToUI(bloodGlucose)
    }

    override fun mqttOnConnected(connected: Boolean) {
        binding.tvDeviceStatus.onConnectionUpdate(connected)
    }

    @SuppressLint("SetTextI18n")
    internal fun showPopupPickRelationshipMeal() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.time_since_last_meal)
        // The displayed list and the untranslated list in the item handler are picked by the same
        // isVaProduct test and read at the same index. Picking item 2 stores meals[2] on the view
        // model and shows array[2], so both arrays must keep the same order and length.
        val array: Array<String> = requireContext().resources.getStringArray(
            if (DeviceHelper.isVaProduct()) {
                R.array.meal_va_array
            } else {
                R.array.meal_array
            }
        )
        val adapter: ArrayAdapter<*> =
            ArrayAdapter<Any?>(requireContext(), android.R.layout.select_dialog_item, array)
        // Cancelling hides the meal label, and no measurement starts.
        builder.setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
            binding.tvGlucoseState.visibility = View.GONE
            dialog.dismiss()
        }
        builder.setAdapter(adapter) { _: DialogInterface?, which: Int ->
            val meals: Array<String> = this.requireContext().resources
                .getStringArray(if (DeviceHelper.isVaProduct()) R.array.not_translate_meal_va_array else R.array.not_translate_meal_array)
            val enMeal = meals[which]
            super@MeasureGlucoseFragment.getViewModel().mealRel = enMeal

            binding.tvGlucoseState.visibility = View.VISIBLE
            binding.tvGlucoseState.text =
                getString(R.string.time_since_last_meal) + ": " + array[which]
            // The measurement starts only after mealRel and the label are set.
            startMeasure()
        }
        builder.show()
    }

    private fun startMeasure() {
        super.getViewModel().startMeasure()
    }

    private fun updateResultToUI(bloodGlucose: BloodGlucose) {
        var showPopupWarning = true
        val glucoseValue = bloodGlucose.glucose.value
        // With a reading of 20, the value and unit are shown and no warning appears. A reading of
        // 19 shows the under_lo text with an empty unit and a warning. A reading of 601 shows
        // over_hi with a warning.
        if (glucoseValue in LOW_LIMIT..HIGH_LIMIT) {
            binding.measureDataRcv.updateData(
                6,
                super.getLocalizedUnit().getBloodGlucoseDisplay(glucoseValue),
                super.getLocalizedUnit().getBloodGlucoseUnitDisplay(),
            )
            showPopupWarning = false
        } else if (glucoseValue < LOW_LIMIT) {
            binding.measureDataRcv.updateData(
                6,
                getString(R.string.under_lo),
                ""
            )
        } else {
            binding.measureDataRcv.updateData(
                6,
                getString(R.string.over_hi),
                ""
            )
        }
        if (showPopupWarning) {
            showPopupWarning(glucoseValue)
        }
    }

    private fun showPopupWarning(glucoseValue: Int) {
        showWarning(
            getString(
                if (glucoseValue > HIGH_LIMIT) {
                    R.string.contour_one_high_glucose_waring
                } else {
                    R.string.contour_one_low_glucose_waring
                }
            )
        )
    }

    override fun onDeviceReady(device: HealthDevice) {
        // With auto start on, a ready device opens the meal dialog directly, without the Bluetooth
        // check done by the start button.
        if (super.getAutoStart()) {
            showPopupPickRelationshipMeal()
        }
    }
}
