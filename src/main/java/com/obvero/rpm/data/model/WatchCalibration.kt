/*
 * Mutable watch calibration settings; defaults are light brown skin, left hand and
 * BloodPressureRecord(110, 90, 0, 0, 0L).
 */
package com.obvero.rpm.data.model

import com.obvero.rpm.devices.device_api.bp.BloodPressureRecord

data class WatchCalibration(
    var skinColor: SkinColor = SkinColor.LIGHT_BROWN,
    var wearPosition: WatchPosition = WatchPosition.LEFT_HAND,
    var bpCalibration: BloodPressureRecord = BloodPressureRecord(110, 90, 0, 0, 0L),
)
