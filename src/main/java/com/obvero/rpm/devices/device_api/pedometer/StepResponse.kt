package com.obvero.rpm.devices.device_api.pedometer

/**
 * Steps counted between startTime and endTime, both in epoch milliseconds.
 */
data class StepResponse(
    val stepCount: Int,
    val startTime: Long,
    val endTime: Long
)
