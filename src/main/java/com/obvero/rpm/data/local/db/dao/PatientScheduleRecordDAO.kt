/*
 * Stores fetched patient schedules by patient, fetch date and version. getVersionOnDate and
 * isExistedVersion check the version stored for a date, and removeOlds deletes every record of the
 * patient whose id is not kept.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.PatientScheduleRecord

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface PatientScheduleRecordDAO {

    /**
     * Errors when no record exists for that date; if there are several, LIMIT 1 returns one of
     * them without a defined order.
     */
    @Query("SELECT version FROM PatientScheduleRecord where patientId=:userId and dateFetch = :dateFetch limit 1")
    fun getVersionOnDate(userId: String?, dateFetch: String) : Single<String>

    @Query("SELECT count(id) > 0 FROM PatientScheduleRecord where patientId=:userId and dateFetch = :dateFetch and version = :version")
    fun isExistedVersion(userId: String?, dateFetch: String, version: String) : Single<Boolean>

    /**
     * dateFetch is sorted as stored text, descending.
     */
    @Query("SELECT * FROM PatientScheduleRecord where patientId=:userId order by dateFetch desc")
    fun getAllRecord(userId: String?) : Single<List<PatientScheduleRecord>>

    @Query("SELECT * FROM PatientScheduleRecord where patientId=:userId and id = :id limit 1")
    fun getPatientScheduleRecord(userId: String?, id: Long) : Single<PatientScheduleRecord>

    /**
     * An empty keepIds list makes NOT IN true for every row, which deletes all of the patient's
     * schedules.
     */
    @Query("DELETE FROM PatientScheduleRecord where id not in (:keepIds) and patientId=:userId")
    fun removeOlds(userId: String?, keepIds: List<String>) : Completable

    @Query("DELETE FROM PatientScheduleRecord")
    fun emptyDb() : Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(record: PatientScheduleRecord) : Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(record: PatientScheduleRecord) : Completable

    /**
     * Runs on the calling thread.
     */
    @Delete
    fun delete(record: PatientScheduleRecord)
}
