/*
 * Holds a string resource id for each update-password field error, with null meaning no error,
 * plus an overall validity flag.
 */
package com.obvero.rpm.ui.user_forgot_pwd

data class UpdatePasswordFormState(
    var firstNameError: Int? = null,
    var lastNameError: Int? = null,
    var dobError: Int? = null,
    var passwordError: Int? = null,
    var rePasswordError: Int? = null,
    var isDataValid: Boolean = false
)
