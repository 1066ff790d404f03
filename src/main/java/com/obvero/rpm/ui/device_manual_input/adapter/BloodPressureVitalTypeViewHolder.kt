/*
 * Turns a blood pressure range into a two-field input row. bindData builds a ValidateBloodPressure
 * from the systolic and diastolic bounds, hands it to the layout through data binding, and
 * observes its three status streams with the view lifecycle owner. The two field statuses drive
 * one shared message view through showMsg, while the combined status decides what is sent to the
 * callback under vital type 2.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R
import com.obvero.rpm.data.model.BloodPressureManualInputData
import com.obvero.rpm.data.model.MeasureDataResultManualInputModel
import com.obvero.rpm.databinding.ItemBloodPressureManualInputBinding
import com.obvero.rpm.helper.ResourceHelper
import com.obvero.rpm.helper.VitalSignDataProvider
import com.obvero.rpm.ui.watch_calibration.ValidateBloodPressure
import com.obvero.rpm.ui.watch_calibration.ValidateResult

class BloodPressureVitalTypeViewHolder(
    val binding: ItemBloodPressureManualInputBinding,
    val viewLifecycleOwner: LifecycleOwner,
    val callback: ManualInputAdapterCallback,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Assigned only in bindData and replaced on every call, so a recycled holder validates against
     * the bounds of the item it was last bound to.
     */
    lateinit var validateBP: ValidateBloodPressure

    @SuppressLint("SetTextI18n")
    fun bindData(vitalSignRange: VitalSignRange, context: Context) {

        // Each bound is null when the range or its systolic or diastolic part is missing, and the
        // null-safe chain passes that null through.
        validateBP = ValidateBloodPressure(
            context = context,
            minSystolicValue = vitalSignRange.bloodPressureRange?.systolicRange?.gte,
            maxSystolicValue = vitalSignRange.bloodPressureRange?.systolicRange?.lte,
            minDiastolicValue = vitalSignRange.bloodPressureRange?.diastolicRange?.gte,
            maxDiastolicValue = vitalSignRange.bloodPressureRange?.diastolicRange?.lte,
            optional = vitalSignRange.optional,
        )

        // The header comes from the provider entry for key 2, the same key the adapter maps to
        // this row type, not from the range's own name.
        binding.header.text = VitalSignDataProvider(context = context).generateViewHolder(2).name
        binding.validateModel = validateBP
        binding.lifecycleOwner = viewLifecycleOwner

        if (vitalSignRange.optional) {
            binding.optional.visibility = View.VISIBLE
        } else {
            binding.optional.visibility = View.GONE
        }

        binding.unitText.text = "(" + context.getString(R.string.mmhg) + ")"

        // Both field observers write the same message view, so it reflects whichever status
        // changed last.
        validateBP.systolicStatus.observe(viewLifecycleOwner) {
            if (it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                // The non-error path resets both fields to black, not only the field this status
                // covers.
                binding.apply {
                    edtBpDia.setTextColor(ResourceHelper.getColor(context, R.color.black))
                    edtBpSys.setTextColor(ResourceHelper.getColor(context, R.color.black))
                }
                showMsg()
            }
        }

        validateBP.diastolicStatus.observe(viewLifecycleOwner) {
            if (it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                binding.apply {
                    edtBpDia.setTextColor(ResourceHelper.getColor(context, R.color.black))
                    edtBpSys.setTextColor(ResourceHelper.getColor(context, R.color.black))
                }
                showMsg()
            }
        }

        // On true, the field texts are read at that moment and sent with inner type 0. On false,
        // only validity and optional are sent, with no values.
        validateBP.allValidated.observe(viewLifecycleOwner) {
            if (it) {
                callback.responseData(2,
                    BloodPressureManualInputData(
                        type = 2,
                        isValid = true,
                        optional = vitalSignRange.optional,
                        systolic = MeasureDataResultManualInputModel(0, binding.edtBpSys.text.toString(), true),
                        diastolic = MeasureDataResultManualInputModel(0, binding.edtBpDia.text.toString(), true),
                    )
                )
            } else {
                callback.responseData(2,
                    BloodPressureManualInputData(type = 2,
                        isValid = false,
                        optional = vitalSignRange.optional)
                )
            }
        }
    }


    /**
     * Called with no arguments, it hides the message. The text is only replaced when showing, so
     * hiding keeps the previous text.
     */
    private fun showMsg(msg: String = "", isShow: Boolean = false) {
        if (isShow) {
            binding.validateMsg.text = msg
            binding.validateMsg.visibility = View.VISIBLE
        } else {
            binding.validateMsg.visibility = View.GONE
        }
    }
}
