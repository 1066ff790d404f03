/*
 * Data-binding validator for a pair of blood pressure inputs with configurable bounds. The
 * bindable systolic and diastolic setters store the raw text, parse it, run validate and post that
 * field's status. validate also posts the combined allValidated flag that a form can observe. In
 * optional mode, leaving both fields empty counts as valid, while filling only one still goes
 * through the full checks.
 */
package com.obvero.rpm.ui.watch_calibration

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.obvero.rpm.R

class ValidateBloodPressure(
    private val context: Context,
    private val minSystolicValue: Int? = 20,
    private val maxSystolicValue: Int? = 300,
    private val minDiastolicValue: Int? = 20,
    private val maxDiastolicValue: Int? = 300,
    private val optional: Boolean = false
) : BaseObservable() {


    var systolicStatus = MutableLiveData<ValidateResult>()
    var diastolicStatus = MutableLiveData<ValidateResult>()

    /**
     * Starts equal to optional, so a form whose input is optional is valid before anything is
     * typed.
     */
    var allValidated = MutableLiveData(optional)

    var systolicValue: Int = -1
    var diastolicValue: Int = -1

    var systolicValueString: String = ""
    var diastolicValueString: String = ""

    var systolic: String
    @Bindable
    get() = systolicValueString
        set(value) {

            // Assigning the same text again does nothing: no validation runs and no change is
            // notified.
            if (value != systolicValueString) {
                systolicValueString = value
                // Surrounding whitespace is ignored and non-numeric text is treated like empty
                // input.
                systolicValue = if(value.trim().isNotEmpty()) {
                    // Surrounding whitespace is ignored, so " 120 " parses as 120, while text that
                    // is not a number leaves the -1 sentinel.
                    value.trim().toIntOrNull() ?: -1
                }else{
                    -1
                }

                // Only this field's status is posted, so the other field keeps its earlier status
                // even though allValidated reflects both values.
                systolicStatus.postValue(
                    validate(
                        systolicValue,
                        diastolicValue
                    )
                )
                // data binding id of the systolic property
                notifyPropertyChanged(21)
            }
        }

    var diastolic: String
    @Bindable
    get() = diastolicValueString
        set(value) {

            if (value != diastolicValueString) {
                diastolicValueString = value

                diastolicValue = if(value.trim().isNotEmpty()) {
                    value.trim().toIntOrNull() ?: -1
                }else{
                    -1
                }

                diastolicStatus.postValue(
                    validate(
                        systolicValue,
                        diastolicValue
                    )
                )
                // data binding id of the diastolic property
                notifyPropertyChanged(2)
            }
        }


    /**
     * Both setters run their validation here, and posting optional last makes it the flag's final
     * value whatever those checks posted.
     */
    fun clearInput(){
        diastolic = ""
        systolic = ""
        allValidated.postValue(
            optional
        )
    }

    private fun validate(
        systolicValue: Int,
        diastolicValue: Int
    ): ValidateResult {

        // Both sides must be empty for this branch; with one side filled the other side's -1
        // reaches the range checks below.
        if(optional && systolicValue < 0 && diastolicValue < 0){
            allValidated.postValue(
                true
            )
            return ValidateResult.WaitInput
        }

        // With the default minimum of 20, an empty side's -1 fails here, so systolic empty with
        // diastolic 80 gives the systolic range error rather than WaitInput.
        if (systolicValue < minSystolicValue!! || systolicValue > maxSystolicValue!!) {
            allValidated.postValue(false)
            val errorMsg = context.getString(R.string.systolic) +
                    ": " + String.format(
                context.getString(R.string.range_value_validate),
                minSystolicValue,
                maxSystolicValue
            )
            return ValidateResult.Error(
               errorMsg
            )
        }
        // Reached only when systolic is in range; systolic 120 with diastolic empty gives the
        // diastolic range error.
        if (diastolicValue < minDiastolicValue!! || diastolicValue > maxDiastolicValue!!) {
            allValidated.postValue(false)
            val errorMsg = context.getString(R.string.diastolic) +
                    ": " + String.format(
                context.getString(R.string.range_value_validate),
                minDiastolicValue,
                maxDiastolicValue
            )
            return ValidateResult.Error(
                errorMsg
            )
        }

        // Systolic 110 with diastolic 110, for example, fails here even though both are in range.
        if (diastolicValue >= systolicValue) {
            allValidated.postValue(false)
            return ValidateResult.Error(
                context.getString(R.string.invalid_systolic_and_diastolic)
            )
        }

        if (diastolicValue < 0 || systolicValue < 0) {
            allValidated.postValue(false)
            return ValidateResult.WaitInput
        }

        // Reached only when both values pass every check above.
        allValidated.postValue(true)

        return ValidateResult.Success
    }

}
