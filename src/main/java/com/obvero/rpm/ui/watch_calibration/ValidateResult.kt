/*
 * Outcome of one blood pressure check: waiting, valid, or error text.
 */
package com.obvero.rpm.ui.watch_calibration

sealed class ValidateResult {
    object WaitInput : ValidateResult()
    object Success : ValidateResult()
    data class Error(
        val errorMsg : String
    ) : ValidateResult()
}
