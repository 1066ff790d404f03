/*
 * Validates five integer readings typed into bound text fields against per-field bounds that may
 * be null. Each bindable setter stores the raw text, parses it to an Int (-1 when parsing fails),
 * runs validate over all five current values, posts the result to that field's status LiveData and
 * then notifies the binding. validate checks the fields in a fixed order and stops at the first
 * error. validate and its helper also post the shared allValidated flag, and clearInput resets
 * every field before posting false to it.
 */
package com.obvero.rpm.ui.device_manual_input.adapter

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.obvero.rpm.BR
import com.obvero.rpm.R
import com.obvero.rpm.ui.watch_calibration.ValidateResult

/**
 * Each min or max may be null to drop that side of the check for one field. With optional set, all
 * five fields left empty counts as valid.
 */
class ValidatePeakFlow(
    private val context: Context,
    private val minFvcValue: Int? = 20,
    private val maxFvcValue: Int? = 300,
    private val minFev1Value: Int? = 20,
    private val maxFev1Value: Int? = 300,
    private val minFev6Value: Int? = 20,
    private val maxFev6Value: Int? = 300,
    private val minFef2575Value: Int? = 20,
    private val maxFef2575Value: Int? = 300,
    private val minPefValue: Int? = 20,
    private val maxPefValue: Int? = 300,
    private val optional: Boolean = false
) : BaseObservable() {
    var fvcStatus: MutableLiveData<ValidateResult> = MutableLiveData()
    var fev1Status: MutableLiveData<ValidateResult> = MutableLiveData()
    var fev6Status: MutableLiveData<ValidateResult> = MutableLiveData()
    var fef2575Status: MutableLiveData<ValidateResult> = MutableLiveData()
    var pefStatus: MutableLiveData<ValidateResult> = MutableLiveData()

    /**
     * Starts as optional, so an optional form reads as valid before any input arrives.
     */
    var allValidated: MutableLiveData<Boolean> = MutableLiveData(optional)

    // -1 means no valid number has been entered
    var fvcValue: Int = -1
    var fev1Value: Int = -1
    var fev6Value: Int = -1
    var fef2575Value: Int = -1
    var pefValue: Int = -1

    /**
     * Raw text behind the bindable getters, kept apart from the parsed Int so unparseable input
     * still shows as typed.
     */
    var fvcValueString: String = ""
    var fev1ValueString: String = ""
    var fev6ValueString: String = ""
    var fef2575ValueString: String = ""
    var pefValueString: String = ""

    var fvc: String
        @Bindable get() {
            return fvcValueString
        }
        set(value) {
            // The equality guard skips parsing, validation and the change notification when the
            // binding writes back the same text.
            if (value != fvcValueString) {
                fvcValueString = value
                var vitalSignValue = -1
                try {
                    // toInt throws on blank text, decimals such as "12.5" or numbers outside the
                    // Int range, so all of these leave the value at -1.
                    vitalSignValue = value.toInt()
                } catch (_: Exception) {}

                fvcValue = vitalSignValue
                // The result covers all five values, so it can carry another field's error. With
                // default bounds, an empty fvc (-1 < 20) makes a valid fev1 entry of "100" post
                // fvc's range error to fev1Status.
                fvcStatus.postValue(
                    validate(
                        fvcValue,
                        fev1Value,
                        fev6Value,
                        fef2575Value,
                        pefValue
                    )
                )
                notifyPropertyChanged(BR.fvc)
            }
        }

    /**
     * Same parse, validate and notify flow as fvc, but for fev1.
     */
    var fev1: String
        @Bindable get() {
            return fev1ValueString
        }
        set(value) {
            if (value != fev1ValueString) {
                fev1ValueString = value
                var vitalSignValue = -1
                try {
                    vitalSignValue = value.toInt()
                } catch (_: Exception) {
                }
                fev1Value = vitalSignValue
                fev1Status.postValue(
                    validate(
                        fvcValue,
                        fev1Value,
                        fev6Value,
                        fef2575Value,
                        pefValue
                    )
                )
                notifyPropertyChanged(BR.fev1)
            }
        }

    /**
     * Same flow as fvc, for fev6.
     */
    var fev6: String
        @Bindable get() {
            return fev6ValueString
        }
        set(value) {
            if (value != fev6ValueString) {
                fev6ValueString = value
                var vitalSignValue = -1
                try {
                    vitalSignValue = value.toInt()
                } catch (_: Exception) {
                }
                fev6Value = vitalSignValue
                fev6Status.postValue(
                    validate(
                        fvcValue,
                        fev1Value,
                        fev6Value,
                        fef2575Value,
                        pefValue
                    )
                )
                notifyPropertyChanged(BR.fev6)
            }
        }

    /**
     * Same flow as fvc, for fef2575.
     */
    var fef2575: String
        @Bindable get() {
            return fef2575ValueString
        }
        set(value) {
            if (value != fef2575ValueString) {
                fef2575ValueString = value
                var vitalSignValue = -1
                try {
                    vitalSignValue = value.toInt()
                } catch (_: Exception) {
                }
                fef2575Value = vitalSignValue
                fef2575Status.postValue(
                    validate(
                        fvcValue,
                        fev1Value,
                        fev6Value,
                        fef2575Value,
                        pefValue
                    )
                )
                notifyPropertyChanged(BR.fef2575)
            }
        }

    /**
     * Same flow as fvc, for pef.
     */
    var pef: String
        @Bindable get() {
            return pefValueString
        }
        set(value) {
            if (value != pefValueString) {
                pefValueString = value
                var vitalSignValue = -1
                try {
                    vitalSignValue = value.toInt()
                } catch (_: Exception) {
                }
                pefValue = vitalSignValue
                pefStatus.postValue(
                    validate(
                        fvcValue,
                        fev1Value,
                        fev6Value,
                        fef2575Value,
                        pefValue
                    )
                )
                notifyPropertyChanged(BR.pef)
            }
        }

    /**
     * Each setter that sees changed text runs validate and posts a status. Reassigning -1
     * afterwards covers fields whose text was already empty, so their setters did nothing.
     */
    fun clearInput() {
        fvc = ""
        fev1 = ""
        fev6 = ""
        fef2575 = ""
        pef = ""
        fvcValue = -1
        fev1Value = -1
        fev6Value = -1
        fef2575Value = -1
        pefValue = -1
        // postValue dispatches only the last value posted before the main thread runs, so this
        // false replaces any true posted by the setters above, even in optional mode.
        allValidated.postValue(false)
    }

    /**
     * Returns Success or an Error with a localized message. On error it also posts false to
     * allValidated. The message form depends on which bounds exist: with 20 and 300 and a value of
     * 350, the range message is formatted with 20 and 300.
     */
    private fun validateVitalSignValue(value: Int, min: Int?, max: Int?, vsName: String): ValidateResult {
        if (min != null && max != null) {
            if (value < min || value > max) {
                allValidated.postValue(false)
                return ValidateResult.Error(
                    String.format(
                        context.getString(R.string.range_value_validate),
                        min,
                        max
                    )
                )
            }
        } else {
            // Only one bound exists here. The min message includes the field name, but the max
            // message does not.
            if (min != null && value < min) {
                allValidated.postValue(false)
                return ValidateResult.Error(
                    String.format(
                        context.getString(R.string.invalid_vs_can_not_less_value),
                        vsName,
                        min
                    )
                )
            }

            if (max != null && value > max) {
                allValidated.postValue(false)
                return ValidateResult.Error(
                    String.format(
                        context.getString(R.string.range_value_from_validate),
                        max
                    )
                )
            }
        }

        // With both bounds null every value passes, including the -1 of an empty field.
        return ValidateResult.Success
    }

    // Checks every value in turn and returns the first error found
    private fun validate(fvcValue: Int, fev1Value: Int, fev6Value: Int, fef2575Value: Int, pefValue: Int): ValidateResult {
        // Optional mode with nothing entered is accepted: it posts true but reports WaitInput
        // rather than Success.
        if (optional && fvcValue < 0 && fev1Value < 0 && fev6Value < 0 && fef2575Value < 0 && pefValue < 0) {
            allValidated.postValue(true)
            return ValidateResult.WaitInput
        }

        // Checks run in the order fvc, fev1, fev6, fef2575, pef. An empty field (-1) fails here
        // whenever its min is set.
        var result = validateVitalSignValue(fvcValue, minFvcValue, maxFvcValue, context.getString(
            R.string.peak_flow_fvc))
        if (result is ValidateResult.Error) {
            return result
        }

        result = validateVitalSignValue(fev1Value, minFev1Value, maxFev1Value, context.getString(
            R.string.peak_flow_fev1))
        if (result is ValidateResult.Error) {
            return result
        }

        result = validateVitalSignValue(fev6Value, minFev6Value, maxFev6Value, context.getString(
            R.string.peak_flow_fev6))
        if (result is ValidateResult.Error) {
            return result
        }

        result = validateVitalSignValue(fef2575Value, minFef2575Value, maxFef2575Value, context.getString(
            R.string.peak_flow_fef2575))
        if (result is ValidateResult.Error) {
            return result
        }

        result = validateVitalSignValue(pefValue, minPefValue, maxPefValue, context.getString(
            R.string.peak_flow_pef))
        if (result is ValidateResult.Error) {
            return result
        }

        // Reached only when every check passed. Every value must also be non-negative, because a
        // field without a min lets -1 through.
        if (fvcValue >=0 && fev1Value >=0 && fev6Value >=0 && fef2575Value >=0 && pefValue >=0) {
            allValidated.postValue(true)
            return ValidateResult.Success
        }

        // Reached only when some empty field had a null min, so the form keeps waiting for that
        // value.
        allValidated.postValue(false)
        return ValidateResult.WaitInput
    }
}
