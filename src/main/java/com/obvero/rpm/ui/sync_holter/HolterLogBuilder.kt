/*
 * Turns parsed Holter measurement items into PatientLog records for the device and user given at
 * construction. Each method starts from the basic sync log for the item's date and fills in only
 * the vital fields that item carries. A glucose log therefore gets no heart rate, and a daily
 * check gets blood pressure only when it is flagged valid.
 */
package com.obvero.rpm.ui.sync_holter

import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.devices.device_api.holter.format.BloodPressureItem
import com.obvero.rpm.devices.device_api.holter.format.DailyCheckItem
import com.obvero.rpm.devices.device_api.holter.format.GlucoseItem
import com.obvero.rpm.devices.device_api.holter.format.SPO2Item
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.services.LoggingService

class HolterLogBuilder(
    val device: HealthDevice?,
    val auth: UserAuth
) {
    fun fromBloodPressure(item: BloodPressureItem): PatientLog {
        // Throws a NullPointerException if device is null or if the basic sync log comes back
        // null.
        val log = LoggingService.generateBasicSyncLog(device!!, auth, item.date.time)!!
        // The item's date is passed as both time arguments to createHeartRate.
        log.heartRate = RecordBuilder.createHeartRate(item.pr, item.date.time, item.date.time)
        log.bloodPressure = RecordBuilder.createBloodPressure(item.sys, item.dia, item.date.time)
        return log
    }

    fun fromOxy(item: SPO2Item): PatientLog {
        val log = LoggingService.generateBasicSyncLog(device!!, auth, item.date.time)!!
        log.heartRate = RecordBuilder.createHeartRate(item.pr, item.date.time, item.date.time)
        log.oxygenSaturation = RecordBuilder.createSPO2(item.oxygen, item.pi, item.date.time)
        return log
    }

    fun fromGlucose(item: GlucoseItem): PatientLog {
        val log = LoggingService.generateBasicSyncLog(device!!, auth, item.date.time)!!
        log.bloodGlucose = RecordBuilder.createGlucose(item.bloodGlucose.toFloat(), item.date.time)
        return log
    }

    fun fromDlc(item: DailyCheckItem): PatientLog {
        val log = LoggingService.generateBasicSyncLog(device!!, auth, item.date.time)!!
        log.heartRate = RecordBuilder.createHeartRate(item.hr, item.date.time, item.date.time)
        log.oxygenSaturation = RecordBuilder.createSPO2(item.spo2, item.pi, item.date.time)
        // Without the valid flag, the daily check log keeps only heart rate and SpO2.
        if (item.isBloodPressureValid)
            log.bloodPressure = RecordBuilder.createBloodPressure(item.bp, item.bpFlag, item.date.time)
        return log
    }
}
