/*
 * Rebuilds the local reminder records of remote type from the schedules that dmpUserRepository
 * returns for the user, then starts reminder polling through LocalAlarmWorker. The companion
 * creates a fresh instance for each call, and that instance's two id lists carry state between the
 * steps. loadLocalAlarmRelated fills the list of ids that existed before this round, and
 * setupReminderIfNeed fills the list of ids stored during it. clearOldData then deletes every
 * earlier id that was not stored again. The steps run in that order, each deferred until the
 * previous one completes, and each schedule's last-setup timestamp is saved after its times are
 * stored.
 */
package com.obvero.rpm.helper

import android.content.Context
import com.obvero.rpm.data.api.response.ScheduleToday
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.entity.LocalReminderType
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.worker.LocalAlarmWorker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import timber.log.Timber

class DMPRemoteNotificationControl(
    private val context: Context,
    private val dmpUserRepository: DmpUserRepository,
    private val localReminderRepo: LocalReminderRepository,
    private val userId: String?

) {

    /**
     * Ids of remote reminders already in the database when this round starts; clearOldData
     * compares them with listAllAlarmIdAfterSetup.
     */
    private val listAllAlarmIdBeforeSetup = arrayListOf<Long>()
    /**
     * Ids returned by storeRecord during this round, each kept once; any earlier id missing from
     * here is deleted.
     */
    private val listAllAlarmIdAfterSetup = arrayListOf<Long>()


    companion object {
        fun prepareDmpReminderIfNeed(
            context: Context,
            dmpUserRepository: DmpUserRepository,
            localReminderRepo: LocalReminderRepository,
            userId: String?

        ): Completable =
            DMPRemoteNotificationControl(context, dmpUserRepository, localReminderRepo, userId).checkAndSetupReminders()
    }

    private fun checkAndSetupReminders(): Completable {
        listAllAlarmIdBeforeSetup.clear()
        listAllAlarmIdAfterSetup.clear()

        return dmpUserRepository.getScheduleNext(userId, true)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { dmpInfos ->
                val setupReminderTask = if (dmpInfos.isNotEmpty()) {
                    Observable.fromIterable(dmpInfos)
                        .flatMapCompletable { setStreamReminder(it) }
                } else {
                    Completable.complete()
                }
                // The old ids must be loaded before any record is stored, and the comparison must
                // wait until storing finishes; defer keeps clearOldData and the worker start from
                // running before then. With an empty schedule list nothing is added after setup,
                // so every remote reminder loaded before is deleted.
                loadLocalAlarmRelated()
                    .andThen(Completable.defer { setupReminderTask })
                    .andThen(Completable.defer { clearOldData() })
                    .andThen(Completable.defer {
                        LocalAlarmWorker.startPollingReminder(context)
                        Completable.complete()
                    })
            }
    }

    private fun loadLocalAlarmRelated(): Completable {
        return localReminderRepo.getListRemoteReminderIds(userId)
            .map {
                listAllAlarmIdBeforeSetup.addAll(it)
                it
            }
            .ignoreElement()
    }

    private fun setStreamReminder(info: ScheduleToday?): Completable {
        // A null entry, or one where neither todayItem nor nextItem has status true, stores
        // nothing and keeps no ids, so its old reminders are removed later. If either status is
        // true, both lists are processed, including the times of an item whose own status is
        // false.
        if (info == null || (info.todayItem?.status != true && info.nextItem?.status != true)) {
            return Completable.complete()
        }
        val setTodaySchedule = if (info.todayItem != null) {
            Observable.fromIterable(info.todayItem!!.getTimeAsCalender())
                .flatMapCompletable { setupReminderIfNeed(it, info) }
        } else Completable.complete()

        val setTomorrowSchedule = if (info.nextItem != null) {
            Observable.fromIterable(info.nextItem!!.getTimeAsCalender(true))
                .flatMapCompletable { setupReminderIfNeed(it, info) }
        } else Completable.complete()


        return setTodaySchedule.andThen(
            Completable.defer { setTomorrowSchedule }
        ).andThen(Completable.defer {
            // The timestamp is taken only after both today's and the next times have been stored.
            val timeStamp = Calendar.getInstance().timeInMillis
            dmpUserRepository.storeLastSetupAlarm(userId, info.dmpId, timeStamp)
        })

    }


    private fun setupReminderIfNeed(calendarSetup: Calendar, info: ScheduleToday): Completable {
        val hour = calendarSetup.get(Calendar.HOUR_OF_DAY)
        val minute = calendarSetup.get(Calendar.MINUTE)
        // The day of month is read only for the log line below.
        val date = calendarSetup.get(Calendar.DAY_OF_MONTH)

        val local = LocalReminderRecord(
            userId = userId,
            dmpId = info.dmpId,
            dmpAlias = info.dmpAlias,
            note = info.dmpMessageReminder?.summary,
            hour = hour,
            min = minute,
            type = LocalReminderType.REMOTE.value,
            notificationTitle = info.dmpMessageReminder?.title,
            dateRelated = DateTimeHelper.convertToDateString(calendarSetup)
        )
        Timber.i("setupReminderIfNeed $date-$hour:$minute  ${info.dmpMessageReminder}")
        // A time that has already passed is still stored, but disabled, so its id lands in the
        // after list and clearOldData does not delete it.
        if (Calendar.getInstance().after(calendarSetup)) {
            Timber.i("setupReminderIfNeed do nothing because over current time")
            local.enable = 0
        }
        return localReminderRepo.storeRecord(local)
            .map {
                if (listAllAlarmIdAfterSetup.contains(it.id).not()) {
                    listAllAlarmIdAfterSetup.add(it.id)
                }
                it
            }
            .ignoreElement()

    }

    /**
     * Example: ids before [1, 2, 3] and ids after [2, 4] delete 1 and 3; id 4 is new and stays.
     */
    private fun clearOldData(): Completable {
        return Observable.fromIterable(listAllAlarmIdBeforeSetup)
            .filter {
                listAllAlarmIdAfterSetup.contains(it).not()
            }
            .flatMapCompletable {
                Timber.i("clearOldData local reminder by $it")
                localReminderRepo.deleteItem(it)
            }
    }


}
