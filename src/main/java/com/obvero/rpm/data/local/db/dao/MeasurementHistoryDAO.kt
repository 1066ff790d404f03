package com.obvero.rpm.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.MeasureHistoryHead
import com.obvero.rpm.data.local.db.entity.MeasureHistoryValue
import com.obvero.rpm.data.local.db.models.HistoryRecord
import com.obvero.rpm.data.local.db.models.SyncStatus

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface MeasurementHistoryDAO {

    /**
     * Latest 24 sessions for the device, newest first, refreshed live.
     */
    @Query("SELECT * FROM measurement_history_head where user_id = :userId and device_hwid = :hwid order by measured_at desc limit 24")
    fun getPatientLogsByHwidLive(userId: String, hwid: String): LiveData<List<HistoryRecord>>

    /**
     * Blocking version of the query above with the hwid as a Long.
     */
    @Query("SELECT * FROM measurement_history_head where user_id = :userId and device_hwid = :hwid order by measured_at desc limit 24")
    fun getPatientLogsByHwid(userId: String, hwid: Long): List<HistoryRecord>

    /**
     * Only sessions measured at or after gapTime, capped at 24 across all the given devices
     * together.
     */
    @Query("SELECT * FROM measurement_history_head where user_id = :userId and device_hwid in (:hwids) and measured_at >= :gapTime order by measured_at desc limit 24")
    fun getLatestLogByDeviceStream(userId: String, hwids: List<Long>, gapTime: Long): Single<List<HistoryRecord>>

    /**
     * The 24-row cap covers all devices in hwids combined, not 24 each.
     */
    @Query("SELECT * FROM measurement_history_head where user_id = :userId and device_hwid in (:hwids) order by measured_at desc limit 24")
    fun getLatestLogByDevice(userId: String, hwids: List<Long>): List<HistoryRecord>

    @Query("SELECT * FROM measurement_history_head where user_id = :userId and type = :type order by measured_at desc limit 24")
    fun getLatestLogByType(userId: String, type: String): List<HistoryRecord>

    @Query("SELECT * FROM measurement_history_head where user_id = :userId and id in (:sessionIds) order by measured_at desc")
    fun getLogBy(userId: String, sessionIds: List<Long>): Single<List<HistoryRecord>>

    /**
     * Every pending session for all users, with no limit; a blocking call.
     */
    @Query("SELECT * FROM measurement_history_head where syncStatus = :pending order by measured_at desc")
    fun loadUnSyncedLogs(pending: String = SyncStatus.PENDING.code): List<HistoryRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMeasureHistoryHead(historyHead: MeasureHistoryHead): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMeasureHistoryHead(historyHead: MeasureHistoryHead) : Completable

    /**
     * Emits 1 when the session exists, 0 otherwise.
     */
    @Query("UPDATE measurement_history_head set syncStatus = :status where id = :id")
    fun updateSyncStatus(id: Long, status: String): Single<Int>

    @Delete
    fun deleteMeasureHistoryHead(historyHead: MeasureHistoryHead) : Completable


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMeasureHistoryValue(historyValue: MeasureHistoryValue) : Single<Long>

    /**
     * Inserts all the values in one transaction; a clashing key replaces the stored value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMeasureHistoryValues(vararg historyValue: MeasureHistoryValue) : Completable

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMeasureHistoryValue(historyHead: MeasureHistoryValue) : Completable

    @Delete
    fun deleteMeasureHistoryValue(historyHead: MeasureHistoryValue) : Completable
}
