/*
 * Holds the result of validating the login form: the first constructor records string resource ids
 * for field errors and always marks the data invalid, while the second carries only the validity
 * flag.
 */
package com.obvero.rpm.ui.user_login

/**
 * Data validation state of the login form.
 */
class LoginFormState {
    val usernameError: Int?
    val passwordError: Int?
    val isDataValid: Boolean

    constructor(usernameError: Int? = null, passwordError: Int? = null) {
        this.usernameError = usernameError
        this.passwordError = passwordError
        this.isDataValid = false
    }

    constructor(isDataValid: Boolean) {
        this.usernameError = null
        this.passwordError = null
        this.isDataValid = isDataValid
    }
}
