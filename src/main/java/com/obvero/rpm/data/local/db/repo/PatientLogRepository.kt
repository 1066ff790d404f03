/*
 * Reads measurement history rows through MeasurementHistoryDAO and reshapes them into app records,
 * delivered as suspend results computed on Dispatchers.IO, RxJava Singles, or LiveData whose map
 * reruns on every emission. Most queries use userAuth.userId(), while the temperature and glucose
 * streams take user and hwid from the caller and copy them into each record.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.obvero.omh.RecordBuilder
import com.obvero.rpm.data.local.db.adapter.PatientLogAdapter
import com.obvero.rpm.data.local.db.dao.MeasurementHistoryDAO
import com.obvero.rpm.data.local.db.entity.BodyTemperatureRecord
import com.obvero.rpm.data.local.db.entity.GlucoseRecord
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.local.db.models.BloodPressureHistoryRecord
import com.obvero.rpm.data.model.VSCapability
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PatientLogRepository @Inject constructor(
    private val historyDAO: MeasurementHistoryDAO,
    val userAuth: UserAuth
) {

    /**
     * Builds one reading by grouping the latest blood pressure rows by attribute and picking the
     * systolic and diastolic entries.
     */
    suspend fun latestPatientLogBPM(): BloodPressureHistoryRecord? {

        return withContext(Dispatchers.IO) {

            val logs = historyDAO.getLatestLogByType(userAuth.userId(), VSCapability.BLOOD_PRESSURE.value)
            // groupBy keeps the DAO's row order within each group, so first() is the first row
            // returned for that attribute.
            val logsGroupByVitalSign = logs.groupBy { it.attribute }
            val systolic = logsGroupByVitalSign[VSCapability.SYSTOLIC_BLOOD_PRESSURE.value]?.first()?.intValue
            val diastolic = logsGroupByVitalSign[VSCapability.DIASTOLIC_BLOOD_PRESSURE.value]?.first()?.intValue
            // End time and device model are read from the diastolic row, not the systolic one.
            val valueEndTime = logsGroupByVitalSign[VSCapability.DIASTOLIC_BLOOD_PRESSURE.value]?.first()?.endTime
            val deviceModel = logsGroupByVitalSign[VSCapability.DIASTOLIC_BLOOD_PRESSURE.value]?.first()?.deviceModel

            // A missing systolic value, diastolic value or end time gives null; a null device
            // model is still accepted.
            return@withContext if (systolic != null && diastolic != null && valueEndTime != null)
                BloodPressureHistoryRecord(
                    systolic,
                    diastolic,
                    valueEndTime,
                    deviceModel
                )
            else {
                null
            }
        }
    }

    /**
     * sessionIds must be non-null, or the !! throws before any query is built.
     */
    fun getPatientLogBy(sessionIds: List<Long>?): Single<List<LocalPatientLog>> {
        val userId = userAuth.userId()

        return historyDAO.getLogBy(userId, sessionIds!!).map { logs ->
            PatientLogAdapter.convertToPatientLogs(logs)
        }
    }

    fun getAllTemperatureOfDevice(
        userId: String,
        hwid: String
    ): LiveData<List<BodyTemperatureRecord>?> {

        // groupBy creates only keys that occur, so a device with no body temperature rows emits
        // null rather than an empty list.
        return historyDAO.getPatientLogsByHwidLive(userId, hwid).map { logs ->
            val recordByType = logs.groupBy { it.vitalSign }

            val bodyTemperatures = recordByType[VSCapability.BODY_TEMPERATURE.value]
            bodyTemperatures?.map { patientLog ->
                val temperature = patientLog.floatValue!!
                // This stream timestamps with valueEndTime, while the glucose stream uses endTime.
                val dateCreated = patientLog.valueEndTime
                val bodyTemperatureRecord =
                    RecordBuilder.createBodyTemperature(temperature, dateCreated)

                BodyTemperatureRecord(userId, hwid, bodyTemperatureRecord)
            }
        }
    }

    fun getAllGlucoseOfDevice(userId: String, hwid: String): LiveData<List<GlucoseRecord>?> {
        // Same grouping as the temperature stream: no glucose rows emits null, and a row without
        // floatValue throws.
        return historyDAO.getPatientLogsByHwidLive(userId, hwid).map { logs ->
            val recordByType = logs.groupBy { it.vitalSign }
            val glucoses = recordByType[VSCapability.BLOOD_GLUCOSE.value]
            glucoses?.map { patientLog ->
                val glucoseValue = patientLog.floatValue!!
                val dateCreated = patientLog.endTime
                val bodyTemperatureRecord = RecordBuilder.createGlucose(glucoseValue, dateCreated)

                GlucoseRecord(userId, hwid, bodyTemperatureRecord)
            }
        }
    }

    suspend fun latestLogByDevice(hwids: List<Long>): List<LocalPatientLog> {
        return withContext(Dispatchers.IO) {
            val logs = historyDAO.getLatestLogByDevice(userAuth.userId(), hwids)
            PatientLogAdapter.convertToPatientLogs(logs)
        }
    }

    fun getLatestLogByDeviceStream(
        hwids: List<Long>,
        gapDuration: Long?
    ): Single<List<LocalPatientLog>> {
        // lastDue is taken when this method is called, not on subscription; a null gap counts as
        // zero, so now 10,000,000 ms with gap 3,600,000 ms gives 6,400,000.
        val onHour = System.currentTimeMillis()
        val lastDue = onHour - (gapDuration ?: 0L)

        return historyDAO
            .getLatestLogByDeviceStream(userAuth.userId(), hwids, lastDue)
            .map { logs ->
                PatientLogAdapter.convertToPatientLogs(logs)
            }
    }

}
