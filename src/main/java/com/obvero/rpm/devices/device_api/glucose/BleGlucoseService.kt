/*
 * Maps each glucose BLE characteristic role to its UUID held in GeneralGlucose.
 */
package com.obvero.rpm.devices.device_api.glucose

import java.util.UUID

enum class BleGlucoseService constructor(val uuid: UUID) {
    MEASUREMENT(GeneralGlucose.MEASUREMENT_UUID),
    CONTEXT(GeneralGlucose.BG_CONTEXT_MEASUREMENT),
    RACP(GeneralGlucose.RACP_UUID)
}
