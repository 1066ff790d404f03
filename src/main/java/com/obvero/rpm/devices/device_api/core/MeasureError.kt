package com.obvero.rpm.devices.device_api.core

/**
 * Generic error for error handling pattern matching when doing measurements
 */
open class MeasureError : Throwable()
