/*
 * BLE UUID strings and parsed UUIDs for the meter, built from templates with a short id or from
 * full literals, parsed once on first access to the object.
 */
package com.obvero.rpm.devices.device_api.glucose.accucheck

import java.util.UUID

object AccuConstants {
    /**
     * The %s slot takes four hex digits; "2a18" gives 00002a18-0000-1000-8000-00805f9b34fb.
     */
    const val BASE_UUID = "0000%s-0000-1000-8000-00805f9b34fb"
    const val BASE_UD = "00002902-0000-1000-8000-00805f9b34fb"

    const val ACCU_UNKNOWN_SERVICES_UUID = "0000%s-0000-1000-1000-000000000011"
    const val UNKNOWN_SERVICES_UUID = "0000%s-0002-11e2-9e96-0800200c9a66"

    val BG_MEASUREMENT: UUID = UUID.fromString(String.format(BASE_UUID, "2a18"))
    /**
     * UUID.fromString ignores hex case, so uppercase ids equal their lowercase forms.
     */
    val BG_CONTEXT_MEASUREMENT: UUID = UUID.fromString(String.format(BASE_UUID, "2A34"))
    val BG_ACCESS_CONTROL_POINT: UUID = UUID.fromString(String.format(BASE_UUID, "2A52"))
    /**
     * Formatting "0000" gives 00000000-0000-1000-1000-000000000011, equal to C4_UUID.
     */
    val SET_DATE_TIME: UUID = UUID.fromString(String.format(ACCU_UNKNOWN_SERVICES_UUID, "0000"))

    val U_SERVICE: UUID = UUID.fromString("00000000-0000-1000-1000-000000000000")
    val C1_UUID: UUID = UUID.fromString("00000000-0000-1000-1000-000000000001")
    val C2_UUID: UUID = UUID.fromString("00000000-0000-1000-1000-000000000002")
    val C3_UUID: UUID = UUID.fromString("00000000-0000-1000-1000-000000000010")
    val C4_UUID: UUID = UUID.fromString("00000000-0000-1000-1000-000000000011")
    val C5_UUID: UUID = UUID.fromString("00000000-0000-1000-1000-000000000012")
    /**
     * Same string as BASE_UD, so the two compare equal once parsed.
     */
    val D1_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
