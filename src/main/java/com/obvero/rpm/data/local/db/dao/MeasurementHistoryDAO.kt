/*
 * Reads and writes measurement history kept as head rows with child value rows, joined on
 * measure_id. Each read joins the two tables and returns one HistoryRecord per value row, so a
 * head with three values yields three records and a head with no values yields none. "Latest"
 * means the highest measure_id, not the newest start_time. Heads and values are written
 * separately, and updateSyncStatus sets the sync state that loadUnSyncedLogs filters on.
 */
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

/**
 * In the per-device latest queries, the subquery groups heads by hwid and takes each group's max
 * measure_id. For example, heads 10 and 12 on device 5 and head 11 on device 7 return the values
 * of heads 12 and 11. The Stream variant also drops a head whose start_time is before gapTime.
 */
@Dao
interface MeasurementHistoryDAO {

    /**
     * Every head of the device joined with its values, one record per value row, refreshed live.
     */
    @Query("SELECT * FROM measure_history_head as h JOIN measure_history_value as v ON h.measure_id = v.measure_id WHERE h.user_id = :userId AND h.hwid = :hwid")
    fun getPatientLogsByHwidLive(userId: String?, hwid: String): LiveData<List<HistoryRecord>>

    /**
     * Runs the same join as getPatientLogsByHwidLive, read once on the calling thread with hwid
     * bound as a Long.
     */
    @Query("SELECT * FROM measure_history_head as h JOIN measure_history_value as v ON h.measure_id = v.measure_id WHERE h.user_id = :userId AND h.hwid = :hwid")
    fun getPatientLogsByHwid(userId: String?, hwid: Long): List<HistoryRecord>

    /**
     * The latest head of each given device, only if it started at or after gapTime, one record
     * per value row.
     */
    @Query("SELECT * FROM measure_history_value as v INNER JOIN measure_history_head as h ON h.measure_id = v.measure_id WHERE  h.measure_id in (SELECT max(H.measure_id) FROM measure_history_value as V INNER JOIN measure_history_head as H ON V.measure_id = H.measure_id WHERE H.hwid in (:hwids) AND H.user_id = :userId GROUP BY H.hwid) AND h.start_time >= :gapTime")
    fun getLatestLogByDeviceStream(userId: String?, hwids: List<Long>, gapTime: Long): Single<List<HistoryRecord>>

    /**
     * The latest head of each given device, one record per value row.
     */
    @Query("SELECT * FROM measure_history_value as v INNER JOIN measure_history_head as h ON h.measure_id = v.measure_id WHERE  h.measure_id in (SELECT max(H.measure_id) FROM measure_history_value as V INNER JOIN measure_history_head as H ON V.measure_id = H.measure_id WHERE H.hwid in (:hwids) AND H.user_id = :userId GROUP BY H.hwid)")
    fun getLatestLogByDevice(userId: String?, hwids: List<Long>): List<HistoryRecord>

    /**
     * The subquery's user filter refers to the outer head, so it picks the highest measure_id
     * among value rows of this vital sign across all users, and that head's values are returned
     * only when the head belongs to userId.
     */
    @Query("SELECT * FROM measure_history_value as v INNER JOIN measure_history_head as h ON h.measure_id = v.measure_id WHERE  h.measure_id = (SELECT measure_id FROM measure_history_value as V WHERE V.vital_sign = :type AND h.user_id = :userId ORDER BY V.measure_id DESC LIMIT 1)")
    fun getLatestLogByType(userId: String?, type: String): List<HistoryRecord>

    /**
     * An empty sessionIds list gives IN (), which matches nothing; rows come newest head first.
     */
    @Query("SELECT * FROM measure_history_head as h JOIN measure_history_value as v ON h.measure_id = v.measure_id WHERE h.user_id = :userId AND h.session_id IN (:sessionIds) ORDER BY h.measure_id DESC")
    fun getLogBy(userId: String?, sessionIds: List<Long>): Single<List<HistoryRecord>>

    /**
     * Not filtered by user, so pending heads of every user are returned.
     */
    @Query("SELECT * FROM measure_history_head as h JOIN measure_history_value as v ON h.measure_id = v.measure_id WHERE h.sync_status = :pending")
    fun loadUnSyncedLogs(pending: String = SyncStatus.PENDING.code): List<HistoryRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMeasureHistoryHead(historyHead: MeasureHistoryHead): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMeasureHistoryHead(historyHead: MeasureHistoryHead) : Completable

    /**
     * Emits the number of heads changed, which is 0 when no head has the id.
     */
    @Query("UPDATE measure_history_head set sync_status = :status where measure_id = :id")
    fun updateSyncStatus(id: Long, status: String): Single<Int>

    @Delete
    fun deleteMeasureHistoryHead(historyHead: MeasureHistoryHead) : Completable


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMeasureHistoryValue(historyValue: MeasureHistoryValue) : Single<Long>

    /**
     * Inserts all given values in one call; any value that collides on a key replaces the stored
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMeasureHistoryValues(vararg historyValue: MeasureHistoryValue) : Completable

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMeasureHistoryValue(historyHead: MeasureHistoryValue) : Completable

    @Delete
    fun deleteMeasureHistoryValue(historyHead: MeasureHistoryValue) : Completable
}
