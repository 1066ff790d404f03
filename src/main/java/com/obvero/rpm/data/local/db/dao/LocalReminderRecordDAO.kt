/*
 * Room access to reminders of four types: ONE_TIME and REPEAT are read as local, REMOTE and
 * REMOTE_SCHEDULE as remote. Lists are ordered by hour only, so reminders within the same hour
 * come back in no set order of minutes. Type filters default to LocalReminderType values, so
 * callers normally pass only the user and, for remote lists, the date.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.entity.LocalReminderType

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface LocalReminderRecordDAO {

    /**
     * Returns reminders of all types, unlike getAllLocalReminders and getAllRemoteReminders.
     */
    @Query("SELECT * FROM LocalReminderRecord WHERE userId = :userId ORDER BY hour")
    fun getAllReminders(userId: String?): Single<List<LocalReminderRecord>>

    @Query("SELECT * FROM LocalReminderRecord WHERE userId = :userId and (type = :typeOneTime or type=:typeRepeat) ORDER BY hour")
    fun getAllLocalReminders(userId: String?, typeOneTime: String = LocalReminderType.ONE_TIME.value, typeRepeat: String = LocalReminderType.REPEAT.value): Single<List<LocalReminderRecord>>

    @Query("SELECT * FROM LocalReminderRecord WHERE userId = :userId and type = :type ORDER BY hour")
    fun getListRemoteReminder(userId: String?, type: String = LocalReminderType.REMOTE.value): Single<List<LocalReminderRecord>>

    /**
     * Uses the same filter as getListRemoteReminder but returns ids only;
     * getListRemoteScheduleReminderIds below does the same for REMOTE_SCHEDULE.
     */
    @Query("SELECT id FROM LocalReminderRecord WHERE userId = :userId and type = :type ORDER BY hour")
    fun getListRemoteReminderIds(userId: String?, type: String = LocalReminderType.REMOTE.value): Single<List<Long>>

    @Query("SELECT id FROM LocalReminderRecord WHERE userId = :userId and type = :type ORDER BY hour")
    fun getListRemoteScheduleReminderIds(userId: String?, type: String = LocalReminderType.REMOTE_SCHEDULE.value): Single<List<Long>>

    /**
     * dateRelated must match exactly; a null date makes the equality unknown, so the list is
     * empty.
     */
    @Query("SELECT * FROM LocalReminderRecord WHERE userId = :userId and (type = :typeRemote or type = :typeRemoteSchedule) and (dateRelated = :dateRelated) ORDER BY hour")
    fun getAllRemoteReminders(userId: String?, dateRelated: String?, typeRemote: String = LocalReminderType.REMOTE.value, typeRemoteSchedule: String = LocalReminderType.REMOTE_SCHEDULE.value): Single<List<LocalReminderRecord>>

    @Query("SELECT * FROM LocalReminderRecord WHERE userId = :userId and dmpId = :dmp_id limit 1")
    fun getItem(userId: String?, dmp_id: String?): Single<LocalReminderRecord>

    /**
     * A null or unknown id makes the Single error.
     */
    @Query("SELECT * FROM LocalReminderRecord WHERE id = :id")
    fun getReminder(id: Long?): Single<LocalReminderRecord>

    /**
     * dmpId and dateRelated are compared without case, while type, hour and minute must match
     * exactly; the Single errors when nothing matches.
     */
    @Query("SELECT * FROM LocalReminderRecord WHERE userId = :userId and dmpId = :dmpId COLLATE NOCASE and type = :type and hour = :hour and min = :min and (dateRelated =:dateRelated COLLATE NOCASE) LIMIT 1 ")
    fun getReminderBy(userId:String?, dmpId: String?, hour: Int?, min: Int?, dateRelated: String?, type: String?): Single<LocalReminderRecord>

    /**
     * Completes whether or not a row had the id.
     */
    @Query("DELETE FROM LocalReminderRecord WHERE id = :id ")
    fun deleteItem(id: Long): Completable

    @Query("DELETE FROM LocalReminderRecord")
    fun emptyDb(): Completable

    /**
     * Replaces a row that collides on a key and emits the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(reminder: LocalReminderRecord): Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(reminder: LocalReminderRecord): Completable

    /**
     * Changes the row only when both id and type match, emitting 0 otherwise; enable is stored as
     * an Int.
     */
    @Query("UPDATE LocalReminderRecord set enable = :enable where id= :id and type = :type ")
    fun updateReminder(id: Long?, enable: Int, type: String): Single<Int>

    @Delete
    fun delete(dmpConfig: LocalReminderRecord): Completable
}
