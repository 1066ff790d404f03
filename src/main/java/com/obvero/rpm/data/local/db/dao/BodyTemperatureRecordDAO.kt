/*
 * Stores body temperature readings per user and device hwid. isExists tests a user, device and
 * timestamp triple, and getLastRecordTime gives the newest stored timestamp for a device.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.BodyTemperatureRecord

import io.reactivex.Single

@Dao
interface BodyTemperatureRecordDAO {

    @Query("SELECT * FROM BodyTemperatureRecord where user_id=:userId and hwid = :hwid ORDER BY time DESC")
    fun getAllRecord(userId: String?, hwid: String): LiveData<List<BodyTemperatureRecord>>

    /**
     * COUNT(id) > 0 yields 0 or 1, which is read as a Boolean; a null time or userId gives false.
     */
    @Query("SELECT COUNT(id) > 0 FROM BodyTemperatureRecord WHERE user_id=:userId and hwid = :hwid and time = :time")
    fun isExists(userId: String?, hwid: String?, time: Long?) : Single<Boolean>

    /**
     * Errors rather than emitting when the device has no readings, so callers must handle the
     * empty case.
     */
    @Query("SELECT time FROM BodyTemperatureRecord where user_id=:userId and hwid = :hwid ORDER BY time DESC LIMIT 1")
    fun getLastRecordTime(userId: String?, hwid: String): Single<Long>

    /**
     * Removes the readings of every user, synchronously.
     */
    @Query("DELETE FROM BodyTemperatureRecord")
    fun emptyDb()

    /**
     * A row that collides on a key is replaced; the Single emits the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(record: BodyTemperatureRecord): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(device:  BodyTemperatureRecord)

    @Delete
    fun delete(device:  BodyTemperatureRecord)
}
