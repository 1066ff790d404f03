/*
 * Holds the text of sign-up form fields for two-way data binding and checks each field as it is
 * set. Each setter skips unchanged input, stores the text, posts a message to that field's
 * LiveData (null when valid), sets the field's slot in a shared Boolean array, posts that array to
 * validateStatus, and then notifies binding through the BR id. The new-password and
 * confirm-password setters depend on each other: the confirmation is compared with the stored new
 * password, and setting a new password re-checks any confirmation already entered.
 */
package com.obvero.rpm.ui.authenticate.viewModel

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.obvero.rpm.BR
import com.obvero.rpm.R
import com.obvero.rpm.helper.DateValidator
import com.obvero.rpm.helper.PhoneNumberUtils

class ValidateInputObservable(val context: Context) : BaseObservable() {
    var phoneNumberValue = ""
    var phoneNumberValidateMsg = MutableLiveData<String?>(null)
    var firstNameValue = ""
    var firstNameValidateMsg = MutableLiveData<String?>(null)
    var lastNameValue = ""
    var lastNameValidateMsg = MutableLiveData<String?>(null)
    var dobValue = ""
    var dobValidateMsg = MutableLiveData<String?>(null)
    var newPasswordValue = ""
    var newPasswordValidateMsg = MutableLiveData<String?>(null)
    var confirmPasswordValue = ""
    var confirmPasswordValidateMsg = MutableLiveData<String?>(null)
    var userNameValue = ""
    var userNameValidateMsg = MutableLiveData<String?>(null)

    /**
     * Observers get the same array instance each time, not a copy, so a later setter changes what
     * an earlier post delivered. Several postValue calls made before the main thread runs can
     * arrive as only the last one.
     */
    var validateStatus = MutableLiveData<Array<Boolean>?>(null)
    /**
     * Slots written here: 0 phone, 2 first name, 3 last name, 5 date of birth, 8 new password, 9
     * confirmation, 10 user name. The other slots keep their initial false in this class.
     */
    private var validateNumberIndex = Array(11) { false }

    @Bindable
    fun getPhoneNumber(): String {
        return this.phoneNumberValue
    }

    /**
     * PhoneNumberUtils.isPhoneNumberValid alone decides validity. The failure message uses the
     * same string resource that setDob uses for a bad date format.
     */
    fun setPhoneNumber(value: String) {
        if (value != this.phoneNumberValue) {
            this.phoneNumberValue = value
            if (PhoneNumberUtils.isPhoneNumberValid(this.phoneNumberValue)) {
                this.phoneNumberValidateMsg.postValue((null))
                this.validateNumberIndex[0] = true
                this.validateStatus.postValue(this.validateNumberIndex)
            } else {
                this.phoneNumberValidateMsg.postValue(
                    context.getString(R.string.setting_supdate_heightSpecialCharacters_info)
                )
                this.validateNumberIndex[0] = false
                this.validateStatus.postValue(this.validateNumberIndex)
            }
            // This runs only for changed input, so when two-way binding writes the same text back,
            // the guard above ends the loop.
            this.notifyPropertyChanged(BR.phoneNumber)
        }
    }

    @Bindable
    fun getFirstName(): String {
        return this.firstNameValue
    }

    /**
     * A name counts as filled when it has any non-whitespace character, so "  " posts the empty
     * message and clears slot 2.
     */
    fun setFirstName(value: String) {
        if (value != this.firstNameValue) {
            this.firstNameValue = value

            if (validateEmpty(value)) {
                this.firstNameValidateMsg.postValue(null)
                this.validateNumberIndex[2] = true
                this.validateStatus.postValue(this.validateNumberIndex)
            } else {
                this.firstNameValidateMsg.postValue(context.getString(R.string.settings_update_empty_info))
                this.validateNumberIndex[2] = false
                this.validateStatus.postValue(this.validateNumberIndex)
            }

            this.notifyPropertyChanged(BR.firstName)
        }
    }

    @Bindable
    fun getLastName(): String {
        return this.lastNameValue
    }

    /**
     * Uses the same rule as first name and records the result in slot 3.
     */
    fun setLastName(value: String) {
        if (value != this.lastNameValue) {
            this.lastNameValue = value

            if (validateEmpty(value)) {
                this.lastNameValidateMsg.postValue(null)
                this.validateNumberIndex[3] = true
                this.validateStatus.postValue(this.validateNumberIndex)
            } else {
                this.lastNameValidateMsg.postValue(context.getString(R.string.settings_update_empty_info))
                this.validateNumberIndex[3] = false
                this.validateStatus.postValue(this.validateNumberIndex)
            }

            this.notifyPropertyChanged(BR.lastName)
        }
    }

    @Bindable
    fun getDob(): String {
        return this.dobValue
    }

    /**
     * The checks run in order. Blank input gets the empty message, and non-blank input must then
     * pass DateValidator.isDateInputValid before slot 5 turns true. Either failure leaves slot 5
     * false with its own message.
     */
    fun setDob(value: String) {
        if (value != this.dobValue) {
            this.dobValue = value
            if (!validateEmpty(value)) {
                this.dobValidateMsg.postValue(context.getString(R.string.settings_update_empty_info))
                this.validateNumberIndex[5] = false
                this.validateStatus.postValue(this.validateNumberIndex)
            } else if (!DateValidator.isDateInputValid(this.dobValue)) {
                this.dobValidateMsg.postValue(
                    context.getString(R.string.setting_supdate_heightSpecialCharacters_info)
                )
                this.validateNumberIndex[5] = false
                this.validateStatus.postValue(this.validateNumberIndex)
            } else {
                this.dobValidateMsg.postValue(null)
                this.validateNumberIndex[5] = true
                this.validateStatus.postValue(this.validateNumberIndex)
            }
            this.notifyPropertyChanged(BR.dob)
        }
    }

    /**
     * Clears only the two password slots and leaves the stored passwords and their messages as
     * they are. Because the setters ignore unchanged text, retyping the same password does not set
     * these slots again.
     */
    fun resetValidatePassword() {
        this.validateNumberIndex[8] = false
        this.validateNumberIndex[9] = false
        this.validateStatus.postValue(this.validateNumberIndex)
    }

    @Bindable
    fun getNewPassword(): String {
        return this.newPasswordValue
    }

    fun setNewPassword(value: String) {
        if (value != this.newPasswordValue) {
            // Slot 8 holds this field's own result. Slot 9 is checked again against the
            // confirmation when one has been entered.
            this.newPasswordValue = value
            // newPasswordValue is assigned before this call because the confirmation check inside
            // compares against the stored field, not against this argument.
            val validateResult = validatePassword(this.newPasswordValue)
            if (validateResult.first) {
                this.newPasswordValidateMsg.postValue(null)
                this.validateNumberIndex[8] = true
                // This post also carries any slot 9 change made inside validatePassword, which
                // does not post by itself.
                this.validateStatus.postValue(this.validateNumberIndex)
            } else {
                this.newPasswordValidateMsg.postValue(validateResult.second)
                this.validateNumberIndex[8] = false
                this.validateStatus.postValue(this.validateNumberIndex)
            }
            this.notifyPropertyChanged(BR.newPassword)
        }
    }

    @Bindable
    fun getConfirmPassword(): String {
        return this.confirmPasswordValue
    }

    fun setConfirmPassword(value: String) {
        if (value != this.confirmPasswordValue) {
            this.confirmPasswordValue = value
            // The comparison is exact and case-sensitive, so "Abc123" against a new password of
            // "abc123" fails.
            val validateResult = validateConfirmPassword(this.confirmPasswordValue)
            if (validateResult.first) {
                this.confirmPasswordValidateMsg.postValue(null)
                this.validateNumberIndex[9] = true
                this.validateStatus.postValue(this.validateNumberIndex)
            } else {
                this.confirmPasswordValidateMsg.postValue(validateResult.second)
                this.validateNumberIndex[9] = false
                this.validateStatus.postValue(this.validateNumberIndex)
            }
            this.notifyPropertyChanged(BR.confirmPassword)
        }
    }


    @Bindable
    fun getUserName(): String {
        return this.userNameValue
    }

    fun setUserName(value: String) {
        if (value != this.userNameValue) {
            this.userNameValue = value
            // Only emptiness is checked, without trimming, so a user name of a single space
            // passes.
            val validateResult = validateUserName(this.userNameValue)
            if (validateResult.first) {
                this.userNameValidateMsg.postValue(null)
                this.validateNumberIndex[10] = true
                this.validateStatus.postValue(this.validateNumberIndex)
            } else {
                this.userNameValidateMsg.postValue(validateResult.second)
                this.validateNumberIndex[10] = false
                this.validateStatus.postValue(this.validateNumberIndex)
            }
            this.notifyPropertyChanged(BR.userName)
        }
    }

    /**
     * Returns validity and the message to show. For example, "" gives the empty message, "abc12"
     * (5 characters) gives invalid_password, and "abc123" passes.
     */
    private fun validatePassword(passwordValue: String): Pair<Boolean, String?> {
        if (passwordValue.isEmpty()) {
            return Pair(false, context.getString(R.string.settings_update_empty_info))
        } else if (passwordValue.isNotEmpty() && passwordValue.length < 6) {
            return Pair(false, context.getString(R.string.invalid_password))
        } else if (this.confirmPasswordValue.isNotEmpty()) {
            val confirmResult = validateConfirmPassword(this.confirmPasswordValue)
            this.validateNumberIndex[9] = confirmResult.first
            this.confirmPasswordValidateMsg.postValue(confirmResult.second)
        }
        return Pair(true, null)
    }

    private fun validateUserName(userNameValue: String): Pair<Boolean, String?> {
        if (userNameValue.isEmpty()) {
            return Pair(false, context.getString(R.string.settings_update_empty_info))
        }
        return Pair(true, null)
    }


    /**
     * Two empty strings match, so an empty confirmation passes while the new password is also
     * empty.
     */
    private fun validateConfirmPassword(passwordValue: String): Pair<Boolean, String?> {
        if (passwordValue != this.newPasswordValue) {
            return Pair(false, context.getString(R.string.re_password_not_correct))
        }
        return Pair(true, null)
    }

    /**
     * Returns true when the input is not blank: " Ann " passes and "   " fails. Callers treat true
     * as filled.
     */
    private fun validateEmpty(name: String): Boolean {
        return name.trim().isNotEmpty()
    }

}
