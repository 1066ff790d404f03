/*
 * Keeps glucose readings per user and device hwid, read live as a newest-first list, checked for
 * an exact timestamp with isExists, and queried for the newest timestamp with getLastRecordTime.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.GlucoseRecord

import io.reactivex.Single

@Dao
interface GlucoseRecordDAO {

    /**
     * Sorted by time descending; LiveData re-runs the query after any change to the table.
     */
    @Query("SELECT * FROM GlucoseRecord where user_id=:userId and hwid = :hwid ORDER BY time DESC")
    fun getAllGlucoseRecord(userId: String?, hwid: String): LiveData<List<GlucoseRecord>>

    @Query("SELECT COUNT(id) > 0 FROM GlucoseRecord WHERE user_id=:userId and hwid = :hwid and time = :time")
    fun isExists(userId: String?, hwid: String?, time: Long?) : Single<Boolean>

    @Query("DELETE FROM GlucoseRecord")
    fun emptyDb()

    /**
     * Emits an error instead of a value when no reading matches.
     */
    @Query("SELECT time FROM GlucoseRecord where user_id=:userId and hwid = :hwid ORDER BY time DESC LIMIT 1")
    fun getLastRecordTime(userId: String?, hwid: String): Single<Long>

    /**
     * A row that collides on a key is replaced; the Single emits the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(device: GlucoseRecord) : Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(device: GlucoseRecord)

    @Delete
    fun delete(device: GlucoseRecord)
}
