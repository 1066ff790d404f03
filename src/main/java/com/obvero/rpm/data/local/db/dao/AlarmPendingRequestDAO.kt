/*
 * Room data access for pending alarm requests, exposed as RxJava Single and Completable values
 * that do their work only when subscribed. Calling emptyDb and then resetSequence lets the ids of
 * new rows start again from 1.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.AlarmPendingRequest

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface AlarmPendingRequestDAO {

    @Query("DELETE FROM AlarmPendingRequest")
    fun emptyDb(): Completable

    /**
     * Deletes every row of sqlite_sequence, so the AUTOINCREMENT counters of all tables in this
     * database restart, not only this table's.
     */
    @Query("DELETE FROM sqlite_sequence")
    fun resetSequence(): Completable

    /**
     * Newest id first; a null userId matches no row, because SQL equality with NULL is never true.
     */
    @Query("SELECT * FROM AlarmPendingRequest WHERE user_id = :userId ORDER BY id DESC")
    fun getAlarmPendingRequests(userId: String?): Single<List<AlarmPendingRequest>>

    /**
     * Errors instead of emitting when no row has the id.
     */
    @Query("SELECT * FROM AlarmPendingRequest WHERE id = :id LIMIT 1")
    fun getAlarmPendingRequest(id: Long): Single<AlarmPendingRequest>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(request: AlarmPendingRequest): Single<Long>

    @Delete
    fun delete(request: AlarmPendingRequest): Completable

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(request: AlarmPendingRequest): Completable
}
