package com.obvero.omh.schema

/**
 * One sample of a waveform (ECG, pleth, PPG): its value and the time it was taken, in milliseconds.
 */
data class Point(val value: Int, val time: Long)
