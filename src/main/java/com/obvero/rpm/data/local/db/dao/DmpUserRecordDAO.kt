/*
 * Room access to DMP records keyed by patient and dmpId. isExists also compares the version
 * column, setLastSetupAlarm writes the lastSetupAlarmAt timestamp, and removeOldDmps prunes
 * records that are not in a kept set.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.DmpRecord

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface DmpUserRecordDAO {

    @Query("DELETE FROM DmpRecord")
    fun emptyDb(): Completable

    @Query("SELECT * FROM DmpRecord where patientId = :userId ORDER BY id DESC")
    fun getAllDmp(userId: String?): Single<List<DmpRecord>>

    /**
     * Only this lookup ignores case in dmpId; getId and getItem compare it exactly, so "ABC" finds
     * "abc" here but not there.
     */
    @Query("SELECT * FROM DmpRecord where patientId = :userId and (dmpId = :dmpId COLLATE NOCASE) limit 1")
    fun getDmp(userId: String?, dmpId: String): Single<DmpRecord>

    @Query("SELECT id FROM DmpRecord where patientId = :userId and dmpId = :dmp_id limit 1")
    fun getId(userId: String?, dmp_id: String?): Single<Long>

    @Query("SELECT * FROM DmpRecord where patientId = :userId and dmpId = :dmp_id limit 1")
    fun getItem(userId: String?, dmp_id: String?): Single<DmpRecord>

    /**
     * True only when both dmpId and version match, so a stored record with another version gives
     * false.
     */
    @Query("SELECT count(id)>0 FROM DmpRecord where patientId = :userId and dmpId = :dmpId and version = :version ")
    fun isExists(userId: String?, dmpId: String?, version: String?): Single<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(dmpConfig: DmpRecord): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(dmpConfig: DmpRecord): Completable

    @Delete
    fun delete(dmpConfig: DmpRecord)

    /**
     * Emits no count, so a call that matches no row still completes.
     */
    @Query("UPDATE DmpRecord set lastSetupAlarmAt = :time where patientId = :userId and dmpId = :dmpId ")
    fun setLastSetupAlarm(userId: String?, dmpId: String?, time: Long?) : Completable

    /**
     * Example: stored dmpIds a, b and c with keepIds [a] deletes b and c. An empty keepIds makes
     * NOT IN true for every row and deletes all of the user's records. Matching is case-sensitive.
     */
    @Query("DELETE FROM DmpRecord where patientId = :userId and dmpId not in (:keepIds) ")
    fun removeOldDmps(userId: String?, keepIds: List<String>): Completable
}
