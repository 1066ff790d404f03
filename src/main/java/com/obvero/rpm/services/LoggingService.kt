/*
 * Builds PatientLog records from a paired device and its readings, publishes them over MQTT, and
 * counts failed background measurements. Every builder goes through generateBasic, which returns
 * null when no user is logged in; generateBasicSyncLog and composePatientLog then fill in the
 * session and timing fields. The two publish methods wrap a log in a RemotePatientLog with the
 * user's hashed token and subscribe on the IO scheduler. checkLastTime keeps a failure counter in
 * SharedPrefs and raises a notification once it passes five.
 */
package com.obvero.rpm.services

import android.content.Context
import com.obvero.omh.RecordBuilder
import com.obvero.omh.schema.PatientLog
import com.obvero.omh.schema.custom.InputType
import com.obvero.omh.schema.custom.PlatformCode
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.MeasureRecord
import com.obvero.rpm.data.model.RemotePatientLog
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class LoggingService private constructor() {
    /**
     * Creating an instance always throws, so all members are reached through the companion.
     */
    init {
        throw IllegalStateException("Utility class")
    }

    companion object {
        // Basic PatientLog methods
        fun generateBasicSyncLog(device: HealthDevice?, userAuth: UserAuth, startTime: Long): PatientLog? {
            // A logged-out user yields null, and callers must handle it.
            return if (userAuth.isUserLogin) {
                generateBasic(device, userAuth)?.apply {
                    // The start, end, measure time and session id all equal startTime, and
                    // sequence is 0, so the log marks a single instant.
                    measureTime = startTime
                    this.startTime = startTime
                    sessionId = startTime
                    sequence = 0
                    endTime = startTime
                }
            } else null
        }

        fun generateBasic(device: HealthDevice?, userAuth: UserAuth, inputType: InputType = InputType.WIRELESS): PatientLog? {
            return if (userAuth.isUserLogin) {
                // The userId() value must be non-null while logged in, or the !! throws. A null
                // device leaves the hardware, model and ts fields null.
                PatientLog(
                    userId = userAuth.userId()!!,
                    hwId = device?.hwIdentifier,
                    deviceId = device?.metadata,
                    deviceModel = device?.model,
                    sentDate = System.currentTimeMillis(),
                    utcOffset = timeZone(),
                    rpmPlatform = PlatformCode.MOBILE,
                    inputType = inputType,
                    ts = device?.getDelta(),
                    companyId = userAuth.clinicId()
                )
            } else null
        }

        fun timeZone(): String {
            // Only the formatter's zone, the device default, affects the output. The calendar just
            // supplies the current instant.
            val tz = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault())
            val sdf = SimpleDateFormat("Z", Locale.getDefault())
            val localTz = sdf.format(tz.time)
            // Pattern "Z" gives a value like "-0500", and the two substrings turn it into
            // "-05:00".
            return "${localTz.substring(0, 3)}:${localTz.substring(3, 5)}"  // example: -05:00
        }

        fun syncLogWithoutCheck(log: LocalPatientLog, type: RemotePatientLog.RPMLogType,
                                mqttService: MqttService, userAuth: UserAuth): Single<LocalPatientLog> {
            // Both log.log and hashedToken must be non-null, or the call throws before anything is
            // published.
            return mqttService.publishPatientLog(RemotePatientLog(log.log!!, userAuth.hashedToken!!, type))
                .subscribeOn(Schedulers.io())
                .map {
                    // A new LocalPatientLog built from the input is emitted with syncPending
                    // cleared, and only after the publish succeeds.
                    val patientLog = LocalPatientLog(log)
                    patientLog.syncPending = false
                    patientLog
                }
        }

        fun composePatientLog(start: Long?, end: Long?, measureRecord: MeasureRecord, healthDevice: HealthDevice,
                              userAuth: UserAuth): PatientLog? {
            val patientLog = generateBasic(healthDevice, userAuth)
            if (patientLog == null) return null  // Error case, do nothing then.

            // Each metric is attached only when its reading is set. The temperature test is != 0,
            // so a negative value is kept, while the other metrics need values above zero.
            if (measureRecord.bodyThermal != 0f)
                patientLog.bodyTemperature =
                    RecordBuilder.createBodyTemperature(measureRecord.bodyThermal, end!!)

            if (measureRecord.systolic > 0 || measureRecord.diastolic > 0)
                patientLog.bloodPressure =
                    RecordBuilder.createBloodPressure(measureRecord.systolic, measureRecord.diastolic, end!!)

            if (measureRecord.heartRate > 0)
                patientLog.heartRate = RecordBuilder.createHeartRate(measureRecord.heartRate, start!!, end!!)

            if (measureRecord.rr > 0f)
                patientLog.respiratoryRate = RecordBuilder.createRR(measureRecord.rr, end!!)

            if (measureRecord.hrv > 0f)
                patientLog.heartRateVariability = RecordBuilder.createHRV(measureRecord.hrv, end!!)

            if (measureRecord.step > 0)
                patientLog.stepCount = RecordBuilder.createStepCount(measureRecord.step, start!!, end!!)

            if (measureRecord.bloodOxygen > 0)
                patientLog.oxygenSaturation =
                    RecordBuilder.createSPO2(measureRecord.bloodOxygen, -1f, end!!)

            patientLog.startTime = start
            patientLog.endTime = end
            // The session id reuses the start time. For example, start = 1000 and end = 5000 give
            // sessionId 1000 and measureTime 5000.
            patientLog.sessionId = start
            patientLog.sequence = 0L
            patientLog.measureTime = end
            return patientLog
        }

        // Overload composePatientLog
        fun composePatientLog(measureRecord: MeasureRecord, healthDevice: HealthDevice, userAuth: UserAuth): PatientLog? {
            // The record's own from and to fields serve as the start and end.
            return composePatientLog(measureRecord.from, measureRecord.to, measureRecord, healthDevice, userAuth)
        }


        fun publishWithoutCheck(log: PatientLog?, type: RemotePatientLog.RPMLogType, mqttService: MqttService, userAuth: UserAuth): Single<PatientLog> {
            // On success the same log object is emitted.
            return mqttService.publishPatientLog(RemotePatientLog(log!!, userAuth.hashedToken!!, type))
                .subscribeOn(Schedulers.io())
                .map {
                    LocalPatientLog(log).syncPending = false
                    log
                }
        }

        fun checkLastTime(context: Context?, repository: AppNotificationRepository?,
                          sharedPrefs: SharedPrefs, userAuth: UserAuth,
                          device: HealthDevice?): Completable {
            // A single emission makes the chain run exactly once per subscription.
            return Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map {
                    // The stored count plus one. For example, a stored 5 becomes 6.
                    sharedPrefs.getInt("measure_failed_count") + 1
                }
                .doOnNext {
                    sharedPrefs.put("measure_failed_count", it)
                    // More than 5 times
                    if(it > 5)
                        // Context, repository and device must be non-null only on this branch.
                        AppNotificationService.fireBackgroundMeasureProblem(context = context!!,repository = repository!!, userAuth = userAuth, device = device!!)
                }
                .firstOrError()
                .ignoreElement()
        }
    }
}
