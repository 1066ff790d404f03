/*
 * Tags spirometer readings as waiting, transient or final. SpirometerData defaults to RESULT.
 */
package com.obvero.rpm.devices.device_api.spirometer

enum class MeasureDataType {
    WAITING,
    TRANSIENT,
    RESULT
}
