/*
 * Room access to a user's health devices, keyed by hwid and tracked by a status string. Removal is
 * mostly soft: disableOtherDevice and removeDevice set status to "removed" and the list queries
 * skip such rows, while deleteById and delete drop the row. disableOtherDevice marks every other
 * device of the same user, type and status as removed, so one device per type stays active. For
 * example, with bands A and B both "active", calling it with hwid A changes B and emits 1.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.model.WatchCalibration

import io.reactivex.Observable
import io.reactivex.Single

@Dao
interface HealthDeviceDAO {

    // RULE: user should have only one active band to sync data
    @Query("UPDATE healthdevice set status = :removedStatus WHERE user_id=:userId and status=:status and type=:type and hwid <> :hwid")
    fun disableOtherDevice(userId: String?, hwid:String?, type: String?, status: String, removedStatus: String = "removed") : Single<Int>

    /**
     * The status and type arguments are single strings, so IN acts as equality; if several devices
     * match, LIMIT 1 returns one of them without a defined order.
     */
    @Query("SELECT * FROM healthdevice where user_id=:userId and status in (:status) and type in (:type) LIMIT 1")
    fun getActiveBand(userId: String?, type: String?, status: String?): Single<HealthDevice>

    /**
     * There is no LIMIT; if several rows match, the Single emits one of them, and it errors when
     * none match.
     */
    @Query("SELECT * FROM healthdevice where user_id = :userId and hwid = :hwid")
    fun getDeviceBy(userId: String?, hwid:String?): Single<HealthDevice>

    /**
     * Returns the same rows as getActiveHealthDevices, but reads them once as a Single instead of
     * observing them.
     */
    @Query("SELECT * FROM healthdevice where user_id = :userId and status in (:activeStatus)")
    fun getActiveDevices(userId: String?, activeStatus: String = "active"): Single<List<HealthDevice>>

    @Query("SELECT * FROM healthdevice where status in (:activeStatus) and user_id = :userId")
    fun getActiveHealthDevices(userId: String?, activeStatus: String = "active"): LiveData<List<HealthDevice>>

    @Query("SELECT * FROM healthdevice where status <> :removedStatus and user_id = :userId")
    fun getHealthDevices(userId: String?, removedStatus: String = "removed"): LiveData<List<HealthDevice>>

    /**
     * Uses the same filter as getHealthDevices with its default, but emits again on each table
     * change as an Observable.
     */
    @Query("SELECT * FROM healthdevice where status <> 'removed' and user_id = :userId")
    fun getDevices(userId: String?): Observable<List<HealthDevice>>

    /**
     * Three lookups share this query: the LiveData emits null when the device is missing,
     * getDeviceByIdAwaitAsync returns null on the calling thread, and the Single errors.
     */
    @Query("SELECT * FROM healthdevice where hwid = :hwid")
    fun getDeviceById(hwid:String?): LiveData<HealthDevice?>

    @Query("SELECT * FROM healthdevice where hwid = :hwid")
    fun getDeviceByIdAwaitAsync(hwid:String?): HealthDevice?

    @Query("SELECT * FROM healthdevice where hwid = :hwid")
    fun getDeviceByIdSingle(hwid:String?): Single<HealthDevice>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(device: HealthDevice) : Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(device: HealthDevice)

    @Query("UPDATE healthdevice set status = :status where hwid = :hwid")
    fun setDeviceStatus(hwid:String?, status: String) : Single<Int>

    /**
     * Keeps the row but sets its status and askToSyncOldData, by default to "removed" and -1, so
     * the device drops out of the list queries; emits the number of rows changed.
     */
    @Query("UPDATE healthdevice set status = :status, askToSyncOldData= :askSyncAllData where hwid = :hwid")
    fun removeDevice(hwid:String?, status: String = "removed", askSyncAllData: Int = -1) : Single<Int>

    /**
     * Emits 0 when no row has the hwid.
     */
    @Query("DELETE FROM healthdevice where hwid = :hwid")
    fun deleteById(hwid:String) : Single<Int>

    @Query("UPDATE healthdevice set lastSync = :time where hwid = :hwid")
    fun updateLastSync(hwid:String, time: Long) : Single<Int>

    @Query("UPDATE healthdevice set watchCalib = :calib where hwid = :hwid")
    fun updateDeviceCalib(hwid:String, calib: WatchCalibration) : Single<Int>

    @Query("UPDATE healthdevice set measureInterval = :interval where hwid = :hwid")
    fun updateMeasuresInterval(hwid:String?, interval: Int) : Single<Int>

    /**
     * Matches hw_identifier, not hwid; a null hwIdentifier matches no row.
     */
    @Query("UPDATE healthdevice set updatedAt = :time where hw_identifier = :hwIdentifier")
    fun updateUpdatedAt(hwIdentifier: Long?, time: Long?) : Single<Int>

    /**
     * Runs synchronously and returns the number of rows changed.
     */
    @Query("UPDATE healthdevice set askToSyncOldData = :answer where hwid = :hwid")
    fun updateAskToSyncOldData(hwid:String?, answer: Int) : Int

    @Delete
    fun delete(device: HealthDevice)
}
