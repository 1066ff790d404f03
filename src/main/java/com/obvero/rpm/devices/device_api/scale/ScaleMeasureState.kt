/*
 * Phases a scale reading can report; ScaleResponse uses it for both weight and heart rate.
 */
package com.obvero.rpm.devices.device_api.scale

enum class ScaleMeasureState {
    UNDEFINED,

    MEASURING,

    MEASURE_EXTRA,

    DONE,

    FAILED
}
