/*
 * Binds one RecyclerView row where the user types five peak flow measurements, checks them against
 * configured ranges and reports the outcome to the adapter callback. bindData reads the range
 * bounds from the VitalSignRange, fills the unit labels and optional markers, then hands the
 * bounds to a ValidatePeakFlow that the layout binds to. The per-field status LiveData drive a
 * single shared message view. The allValidated LiveData decides whether a filled-in or a bare
 * PeakFlowManualInput is sent under vital type code 12. bindData must run before anything reads
 * validatePF, and each call replaces it with a new validator.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.data.model.MeasureDataResultManualInputModel
import com.obvero.rpm.data.model.PeakFlowManualInput
import com.obvero.rpm.databinding.ItemPeakFlowManualInputBinding
import com.obvero.rpm.helper.VitalSignDataProvider
import com.obvero.rpm.ui.watch_calibration.ValidateResult

class PeakFlowVitalTypeViewHolder(
    val binding: ItemPeakFlowManualInputBinding,
    val viewLifecycleOwner: LifecycleOwner,
    val callback: ManualInputAdapterCallback
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Created anew on every bindData call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var validatePF: ValidatePeakFlow

    fun bindData(vitalSignRange: VitalSignRange, context: Context) {
        // When peakFlowRange is null, all five ranges are null, so the validator receives null for
        // every bound.
        val fvcRange = vitalSignRange.peakFlowRange?.fvcRange
        val fev1Range = vitalSignRange.peakFlowRange?.fev1Range
        val fev6Range = vitalSignRange.peakFlowRange?.fev6Range
        val fef2575Range = vitalSignRange.peakFlowRange?.fef2575Range
        val pefRange = vitalSignRange.peakFlowRange?.pefRange

        // Vital type codes of the individual peak flow measurements
        val fvcUnit = VitalSignDataProvider(context).generateViewHolder(13)
        val fev1Unit = VitalSignDataProvider(context).generateViewHolder(14)
        val fev6Unit = VitalSignDataProvider(context).generateViewHolder(15)
        val fef25_75Unit = VitalSignDataProvider(context).generateViewHolder(17)
        val pefUnit = VitalSignDataProvider(context).generateViewHolder(18)

        // Unit names are wrapped in parentheses, so a unit of L shows as (L).
        binding.fvcUnitText.text = "(${fvcUnit.unit})"
        binding.fev1UnitText.text = "(${fev1Unit.unit})"
        binding.fev6UnitText.text = "(${fev6Unit.unit})"
        binding.fef2575UnitText.text = "(${fef25_75Unit.unit})"
        binding.pefUnitText.text = "(${pefUnit.unit})"

        // The same optional flag also reaches the validator and every PeakFlowManualInput sent to
        // the callback.
        if (vitalSignRange.optional) {
            binding.fvcOptional.visibility = View.VISIBLE
            binding.fev1Optional.visibility = View.VISIBLE
            binding.fev6Optional.visibility = View.VISIBLE
            binding.fef2575Optional.visibility = View.VISIBLE
            binding.pefOptional.visibility = View.VISIBLE
        } else {
            binding.fvcOptional.visibility = View.GONE
            binding.fev1Optional.visibility = View.GONE
            binding.fev6Optional.visibility = View.GONE
            binding.fef2575Optional.visibility = View.GONE
            binding.pefOptional.visibility = View.GONE
        }

        validatePF = ValidatePeakFlow(
            context,
            fvcRange?.gte,
            fvcRange?.lte,
            fev1Range?.gte,
            fev1Range?.lte,
            fev6Range?.gte,
            fev6Range?.lte,
            fef2575Range?.gte,
            fef2575Range?.lte,
            pefRange?.gte,
            pefRange?.lte,
            vitalSignRange.optional
        )
        binding.validateModel = validatePF
        // Without a lifecycle owner the binding would not observe LiveData used in the layout's
        // expressions.
        binding.lifecycleOwner = viewLifecycleOwner

        // All five status observers write to the one validateMsg view, so whichever status emits
        // last decides what is shown; a non-error status from one field hides an error shown for
        // another.
        validatePF.fvcStatus.observe(viewLifecycleOwner) {
            if (it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                showMsg()
            }
        }
        validatePF.fev1Status.observe(viewLifecycleOwner) {
            if (it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                showMsg()
            }
        }
        validatePF.fev6Status.observe(viewLifecycleOwner) {
            if (it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                showMsg()
            }
        }
        validatePF.fef2575Status.observe(viewLifecycleOwner) {
            if (it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                showMsg()
            }
        }
        validatePF.pefStatus.observe(viewLifecycleOwner) {
            if (it is ValidateResult.Error) {
                showMsg(it.errorMsg, true)
            } else {
                showMsg()
            }
        }

        // 12 is the vital type code of peak flow
        validatePF.allValidated.observe(viewLifecycleOwner) {
            if (it) {
                // Field values are read from the edit texts at the moment allValidated emits true
                // and are passed on as raw strings.
                val data = PeakFlowManualInput(
                    12,
                    true,
                    vitalSignRange.optional,
                    MeasureDataResultManualInputModel(
                        0, binding.edtFvc.text.toString(), true
                    ),
                    MeasureDataResultManualInputModel(
                        0, binding.edtFev1.text.toString(), true
                    ),
                    MeasureDataResultManualInputModel(
                        0, binding.edtFev6.text.toString(), true
                    ),
                    MeasureDataResultManualInputModel(
                        0, binding.edtFef2575.text.toString(), true
                    ),
                    MeasureDataResultManualInputModel(
                        0, binding.edtPef.text.toString(), true
                    )
                )
                callback.responseData(12, data)
            } else {
                // On a false emission only the code and the two flags are passed, and the five
                // measurement arguments are left out.
                val allValid = PeakFlowManualInput(
                    12,
                    false,
                    vitalSignRange.optional,
                )
                callback.responseData(12, allValid)
            }
        }
    }

    /**
     * Called with no arguments it hides the message and keeps the old text; the text only changes
     * when isShow is true.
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
