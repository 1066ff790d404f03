package com.obvero.rpm.ui.watch_calibration

/**
 * Upper bound for a calibration step; the unit is set by the code that reads it.
 */
const val LIMIT_PROCESS_TIME: Int = 90
