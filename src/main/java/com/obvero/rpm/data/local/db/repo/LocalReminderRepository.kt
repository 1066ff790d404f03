/*
 * Saves and reads local reminder records for the current user through the reminder DAO, using
 * RxJava types. storeRecord works as an upsert keyed on user, dmpId, hour, minute, dateRelated and
 * type: a match keeps its row and only takes the new note, and no match inserts the record and
 * reads it back by id. getScheduleNext filters all of the user's reminders through each record's
 * needRemind check.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.room.EmptyResultSetException
import com.obvero.rpm.data.local.db.dao.LocalReminderRecordDAO
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.entity.LocalReminderType
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LocalReminderRepository @Inject constructor(
    private val dao: LocalReminderRecordDAO,
    private val userAuth: UserAuth
) {

    fun updateRecord(record: LocalReminderRecord): Single<LocalReminderRecord> {
        // The record passed in is returned as given, not reread from the table.
        return dao.update(record).subscribeOn(Schedulers.io())
            .toSingleDefault(record)
    }

    fun storeRecord(record: LocalReminderRecord): Single<LocalReminderRecord> {
        return getReminderBy(record).subscribeOn(Schedulers.io())
            .flatMap { current ->
                //maintain the note
                current.note = record.note
                // Every field except the note is ignored for an existing match, so the emitted
                // object is the stored row carrying the new note.
                update(current).toSingleDefault(current)
            }
            .onErrorResumeNext { throwable ->
                if (throwable is EmptyResultSetException) {
                    // Room signals an empty Single query with EmptyResultSetException, so only
                    // that error leads to an insert, and the new id is used to read the stored row
                    // back. Errors from the update step also reach this handler, and any other
                    // error type is passed on unchanged.
                    dao.add(record).flatMap { id ->
                        dao.getReminder(id)
                    }
                } else {
                    Single.error(throwable)
                }
            }
    }

    private fun getReminderBy(record: LocalReminderRecord): Single<LocalReminderRecord> {
        // Records that differ only in note or in fields outside these six count as the same
        // reminder.
        return dao.getReminderBy(
            record.userId,
            record.dmpId,
            record.hour,
            record.min,
            record.dateRelated,
            record.type
        )

    }

    fun getReminder(id: Long): Single<LocalReminderRecord> {
        return dao.getReminder(id)
    }

    fun deleteItem(id: Long): Completable {
        return dao.deleteItem(id)
    }

    fun getListRemoteReminderIds(userId: String?): Single<List<Long>> {
        return dao.getListRemoteReminderIds(userId)
    }

    fun getListRemoteScheduleReminderIds(userId: String?): Single<List<Long>> {
        return dao.getListRemoteScheduleReminderIds(userId)
    }

    fun delete(record: LocalReminderRecord): Completable {
        return dao.delete(record)
    }

    fun update(reminder: LocalReminderRecord): Completable {
        return dao.update(reminder)
    }

    fun emptyDb(): Completable {
        return dao.emptyDb()
    }

    /**
     * Get all reminders
     */
    private fun getAllReminders(): Single<List<LocalReminderRecord>> {
        // Only getScheduleNext uses this list.
        return dao.getAllReminders(userAuth.userId())
    }

    fun getAllLocalReminders(): Single<List<LocalReminderRecord>> {
        return dao.getAllLocalReminders(userAuth.userId())
    }

    fun getAllRemoteReminders(dateRelated: String?): Single<List<LocalReminderRecord>> {
        return dao.getAllRemoteReminders(userAuth.userId(), dateRelated)
    }

    fun getItem(dmpId: String?): Single<LocalReminderRecord> {
        return dao.getItem(userAuth.userId(), dmpId)
    }

    fun updateOneTimeReminder(id: Long?, enable: Int): Single<Int> {
        // This passes ONE_TIME explicitly, the same value as updateReminder's default type.
        return updateReminder(id, enable, LocalReminderType.ONE_TIME.value)
    }

    fun updateReminder(
        id: Long?,
        enable: Int,
        type: String = LocalReminderType.ONE_TIME.value
    ): Single<Int> {
        return dao.updateReminder(id, enable, type)
    }

    fun getScheduleNext(flagNextDay: Boolean = false): Single<ArrayList<LocalReminderRecord>> {
        return getAllReminders()
            .subscribeOn(Schedulers.io())
            .map { reminders ->
                val list = ArrayList<LocalReminderRecord>()
                // The filter keeps the DAO's order; for example, if two of five reminders pass
                // needRemind(flagNextDay), the result holds just those two.
                reminders.forEach { r ->
                    if (r.needRemind(flagNextDay)) {
                        list.add(r)
                    }
                }
                return@map list
            }
    }
}
