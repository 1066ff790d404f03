/*
 * Validates the update-password form. Each call builds a fresh UpdatePasswordFormState, so earlier
 * errors never carry over, and posts it to formState. Validity is also returned directly, because
 * postValue delivers the state to observers later, on the main thread.
 */
package com.obvero.rpm.ui.user_forgot_pwd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvero.rpm.R

class UpdatePasswordViewModel : ViewModel() {
    val formState: MutableLiveData<UpdatePasswordFormState> by lazy { MutableLiveData<UpdatePasswordFormState>() }

    fun validateForm(
        firstName: String,
        lastName: String,
        dob: String,
        password: String,
        rePassword: String
    ): Boolean {
        // Create a new mutable FormState object
        val newState = UpdatePasswordFormState()
        // Starts as valid; any failing field below flips it to false.
        newState.isDataValid = true
        if (firstName.isEmpty()) {
            newState.firstNameError = R.string.first_name_required
            newState.isDataValid = false
        } else {
            newState.firstNameError = null
        }
        if (lastName.isEmpty()) {
            newState.lastNameError = R.string.last_name_required
            newState.isDataValid = false
        } else {
            newState.lastNameError = null
        }
        if (dob.isEmpty()) {
            newState.dobError = R.string.dob_required
            newState.isDataValid = false
        } else {
            newState.dobError = null
        }
        if (password.isEmpty()) {
            newState.passwordError = R.string.password_required
            newState.isDataValid = false
        } else if (password != rePassword) {
            newState.passwordError = R.string.re_password_not_correct
            newState.isDataValid = false
        } else {
            newState.passwordError = null
        }

        // Post result to UI
        formState.postValue(newState)
        // Reads the local state, so the result does not wait for the posted value to arrive.
        return newState.isDataValid
    }
}
