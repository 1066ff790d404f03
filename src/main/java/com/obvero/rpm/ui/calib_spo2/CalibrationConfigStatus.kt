/*
 * Carries one config load result: a success flag, an optional error and config.
 */
package com.obvero.rpm.ui.calib_spo2

import com.obvero.rpm.data.api.response.CalibrationSpo2Config

data class CalibrationConfigStatus(val status: Boolean, val throwable: Throwable?, val config: CalibrationSpo2Config?)
