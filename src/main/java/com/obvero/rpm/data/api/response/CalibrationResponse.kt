/*
 * Holds only a success flag and has no JSON key annotations.
 */
package com.obvero.rpm.data.api.response

data class CalibrationResponse (var success: Boolean)
