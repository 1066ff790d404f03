/*
 * Validates one numeric vital as the user types and reports each result through the callback,
 * keyed by vital type. bindData resolves the vital key to a type, labels the row and its unit,
 * then installs a TextWatcher. The watcher's onTextChanged checks the text against the type's
 * input pattern and the item's range bounds. The watcher is kept in a field so a recycled holder
 * drops the previous item's watcher before adding its own; without that, edits would also be
 * validated and reported under the old type and range.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.obvero.omh.schema.advance.Range
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.R
import com.obvero.rpm.data.model.MeasureDataResultManualInputModel
import com.obvero.rpm.data.model.MeasureDataResultModel
import com.obvero.rpm.data.model.NumberTypePattern
import com.obvero.rpm.data.model.VitalSigns
import com.obvero.rpm.databinding.ItemCommonVitalManualInputBinding
import com.obvero.rpm.helper.VitalSignDataProvider
import com.obvero.rpm.helper.units.UserConfig

import java.util.regex.Pattern

class CommonVitalTypeViewHolder(
    val binding: ItemCommonVitalManualInputBinding,
    val callback: ManualInputAdapterCallback,
) : RecyclerView.ViewHolder(binding.root) {

    private var textWatcher: TextWatcher? = null

    @SuppressLint("SetTextI18n")
    fun bindData(vitalSignRange: VitalSignRange, context: Context, config: UserConfig) {
        val range: Range = vitalSignRange.range
        val vitalType: Int = VitalSigns.vitalSignOfKey(vitalSignRange.name)
        val commViewHolder: MeasureDataResultModel =
            VitalSignDataProvider(context = context).generateViewHolder(vitalType)

        binding.vitalLabel.text = commViewHolder.name

        if (vitalSignRange.optional) {
            binding.optional.visibility = View.VISIBLE
        } else {
            binding.optional.visibility = View.GONE
        }

        // Types 4, 5 and 6 take their unit from the user config when it is set, lowercased with
        // the brackets, so a weightUnit of "KG" shows "(kg)". A null config value keeps the
        // provider's unit.
        var unit: String = "(" + commViewHolder.unit + ")"
        when (vitalType) {
            4 -> {
                config.temperatureUnit?.let {
                    unit = "($it)".lowercase()
                }
            }
            5 -> {
                config.weightUnit?.let {
                    unit = "($it)".lowercase()
                }
            }
            6 -> {
                config.bloodGlucoseUnit?.let {
                    unit = "($it)".lowercase()
                }
            }
        }

        binding.unitText.text = unit

        textWatcher?.let { binding.inputValue.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(inputText: CharSequence?, start: Int, before: Int, count: Int) {

                // The special-character message is the fallback. It is shown when the pattern does
                // not match, and also for a range that has only an upper bound or no bounds at
                // all.
                var error = context.getString(R.string.setting_supdate_heightSpecialCharacters_info)
                val pattern: NumberTypePattern = VitalSigns.vitalSignAndInputPattern(vitalType)
                // Pattern.matches needs the whole text to match, not just a prefix.
                if (Pattern.matches(pattern.pattern, inputText.toString())) {
                    inputText?.let {

                        // Blank text that matches the pattern does nothing: no callback is made
                        // and the error view keeps its current state.
                        if (!it.isBlank()) {
                            if (range.gte != null && range.lte == null) {
                                error = String.format(context.getString(R.string.range_value_from_validate), range.gte)
                            }

                            if (range.gte != null && range.lte != null) {
                                error = String.format(context.getString(R.string.range_value_validate), range.gte, range.lte)
                            }


                            // With no lower bound, the low check passes. Each bound is compared
                            // after parsing the text as Int or Double, per the pattern. For
                            // example, with gte 30, lte 250 and INT, "25" fails the low check,
                            // "260" passes it but fails the high one, and "120" passes both.
                            var isBetween = range.gte == null
                            range.gte?.let { gte ->
                                isBetween = when (pattern) {
                                    NumberTypePattern.INT -> { it.toString().toInt() >= gte }
                                    NumberTypePattern.DOUBLE -> { it.toString().toDouble() >= gte }
                                }
                            }

                            if (isBetween) {
                                range.lte?.let { lte ->
                                    isBetween = when (pattern) {
                                        NumberTypePattern.INT -> { it.toString().toInt() <= lte }
                                        NumberTypePattern.DOUBLE -> { it.toString().toDouble() <= lte }
                                    }
                                }
                            }

                            // Valid input is reported with its text. Invalid input is reported
                            // without a value, so the receiver sees only isValid false.
                            if (isBetween) {
                                binding.tvError.visibility = View.GONE
                                callback.responseData(vitalType,
                                    MeasureDataResultManualInputModel(vitalType, it.toString(), true)
                                )
                            } else {
                                binding.tvError.visibility = View.VISIBLE
                                binding.tvError.text = error
                                callback.responseData(vitalType, MeasureDataResultManualInputModel(vitalType, isValid = false))
                            }
                        }
                    }

                } else {
                    binding.tvError.visibility = View.VISIBLE
                    binding.tvError.text = error
                    callback.responseData(vitalType, MeasureDataResultManualInputModel(vitalType, isValid = false))
                }
            }
        }
        binding.inputValue.addTextChangedListener(watcher)
        textWatcher = watcher
    }
}
