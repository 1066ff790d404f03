package com.obvero.rpm.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.SyncedFile

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface SyncRecordDAO {

    /**
     * Deletes the row; FileRepository marks a file as synced by clearing its sync_pending instead.
     */
    @Query("DELETE FROM synced_files where hwid =:hwid and user_id =:userId and  name=:name")
    fun markFileAsSynced(hwid: String, userId: String?, name: String): Single<Int>

    /**
     * Errors when no record exists, which means the file was never tracked.
     */
    @Query("SELECT * FROM synced_files where user_id=:userId and hwid = :hwid and name=:name limit 1")
    fun getFileRecord(hwid: String, userId: String?, name: String): Single<SyncedFile>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(item: SyncedFile): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: SyncedFile): Completable

    @Delete
    fun delete(item: SyncedFile): Completable
}
