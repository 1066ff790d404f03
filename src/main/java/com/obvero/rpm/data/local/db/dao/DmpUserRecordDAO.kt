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

    @Query("DELETE FROM dmp_config")
    fun emptyDb(): Completable

    @Query("SELECT * FROM dmp_config where user_id = :userId ORDER BY id DESC")
    fun getAllDmp(userId: String): Single<List<DmpRecord>>

    /**
     * Matches dmpId ignoring case, unlike getId and getItem, which compare case-sensitively.
     */
    @Query("SELECT * FROM dmp_config where user_id = :userId and (dmp_id = :dmpId COLLATE NOCASE) limit 1")
    fun getDmp(userId: String, dmpId: String): Single<DmpRecord>

    @Query("SELECT id FROM dmp_config where user_id = :userId and dmp_id = :dmp_id limit 1")
    fun getId(userId: String, dmp_id: String): Single<Long>

    @Query("SELECT * FROM dmp_config where user_id = :userId and dmp_id = :dmp_id limit 1")
    fun getItem(userId: String, dmp_id: String): Single<DmpRecord>

    /**
     * True only when the same dmp and exact version are already stored, so a new version counts as
     * absent.
     */
    @Query("SELECT count(id)>0 FROM dmp_config where user_id = :userId and dmp_id = :dmpId and dmpVersion = :version ")
    fun isExists(userId: String, dmpId: String, version: String): Single<Boolean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(dmpConfig: DmpRecord): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(dmpConfig: DmpRecord): Completable

    @Delete
    fun delete(dmpConfig: DmpRecord)

    /**
     * Passing null clears the last setup time; rows for other users or dmps are left untouched.
     */
    @Query("UPDATE dmp_config set last_setup_notification = :time where user_id = :userId and dmp_id = :dmpId ")
    fun setLastSetupAlarm(userId: String, dmpId: String, time: Long?) : Completable

    /**
     * Keeps only the listed dmp ids for this user. With an empty list, NOT IN () matches every
     * row, so all the user's dmps are deleted.
     */
    @Query("DELETE FROM dmp_config where user_id = :userId and dmp_id not in (:keepIds) ")
    fun removeOldDmps(userId: String, keepIds: List<String>): Completable
}
