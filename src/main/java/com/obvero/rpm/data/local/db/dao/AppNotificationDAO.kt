/*
 * Room access to stored app notifications: a per-user list observed as LiveData, an Rx insert, and
 * delete and update that run synchronously.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.AppNotification

import io.reactivex.Single

@Dao
interface AppNotificationDAO {

    /**
     * Re-queries whenever the table changes; a null userId matches no row, since SQL equality with
     * NULL is never true.
     */
    @Query("SELECT * FROM app_notifications where user_id = :userId ORDER BY id DESC")
    fun getAppNotifications(userId: String?): LiveData<List<AppNotification>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(notification: AppNotification) : Single<Long>

    /**
     * Runs on the calling thread and matches the row by primary key.
     */
    @Delete
    fun delete(notification: AppNotification)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(notification: AppNotification)
}
