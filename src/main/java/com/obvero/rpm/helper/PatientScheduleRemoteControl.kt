/*
 * Keeps the local copy of the patient's schedule in step with the server and turns its upcoming
 * entries into local reminders. A run starts at the companion entry point: it reads today's stored
 * version, asks the remote repository for version info, and refetches the whole schedule only when
 * an update is forced or that version is not yet stored for today. After a refetch, the local
 * table is emptied and refilled, and then the reminders are rebuilt. The ids of existing
 * remote-schedule reminders are collected, each upcoming record is stored as a reminder, and any
 * old id that was not stored again is deleted before the polling worker starts.
 */
package com.obvero.rpm.helper

import android.content.Context
import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.PatientSchedulerVersionInfo
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.entity.LocalReminderType
import com.obvero.rpm.data.local.db.entity.PatientScheduleRecord
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.db.repo.PatientScheduleRepository
import com.obvero.rpm.data.repository.RemotePatientScheduleRepository
import com.obvero.rpm.helper.DateTimeHelper.Companion.convertToDateString
import com.obvero.rpm.helper.DateTimeHelper.Companion.convertToTimeString
import com.obvero.rpm.worker.LocalAlarmWorker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import timber.log.Timber

class PatientScheduleRemoteControl(private val context: Context,
                                   private val patientScheduleRepository: PatientScheduleRepository,
                                   private val localReminderRepo: LocalReminderRepository,
                                   private val userAuth: UserAuth,
                                   private var remotePatientScheduleRepository: RemotePatientScheduleRepository) {
    /**
     * Ids of this user's remote-schedule reminders as they were before the rebuild;
     * loadLocalAlarmRelated fills it and clearOldData reads it.
     */
    private val listAllAlarmIdBeforeSetup = ArrayList<Long>()
    /**
     * Ids of the reminders stored during the current rebuild, kept without duplicates; any id in
     * the before list but not here gets deleted.
     */
    private val listAllAlarmIdAfterSetup = ArrayList<Long>()


    private fun doFetchSchedule(): Completable {
        Timber.tag(TAG).i("doFetchSchedule START")
        val dateFetch = convertToDateString(Calendar.getInstance())
        // The version stored locally for today is passed to the remote version call, and the reply
        // decides in fetchScheduleDataIfNeed whether to refetch.
        return patientScheduleRepository.getVersionOnDate(dateFetch)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    remotePatientScheduleRepository.patientScheduleVersion(it)
                }
                .flatMapCompletable {
                    fetchScheduleDataIfNeed(dateFetch, it)
                }
    }

    private fun fetchScheduleDataIfNeed(dateFetch: String, verInfo: PatientSchedulerVersionInfo): Completable {
        Timber.tag(TAG).i("fetchScheduleDataIfNeed START verInfo=$verInfo dateFetch=$dateFetch")
        return shouldFetchSchedule(dateFetch, verInfo)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { shouldUpdate ->
                    Timber.tag(TAG).i("fetchScheduleDataIfNeed shouldUpdate = $shouldUpdate")
                    if (!shouldUpdate) Completable.complete()
                    else {
                        // The remote fetch fails with a timeout after 3 minutes, and the local
                        // table is emptied only after the list arrives. doOnError only logs, so
                        // any failure still propagates and checkAndSetupReminders is skipped.
                        remotePatientScheduleRepository.getPatientSchedules()
                                .subscribeOn(Schedulers.io())
                                .timeout(3, TimeUnit.MINUTES)
                                .flatMap { list -> patientScheduleRepository.emptyDb().toSingleDefault(list) }
                                .flatMapObservable {
                                    // Each schedule is stored with today's date and the cloud
                                    // version; cloudVersion must be non-null here or the !!
                                    // throws.
                                    Observable.fromIterable(it)
                                            .flatMapSingle { schedule ->
                                                patientScheduleRepository.storeRecord(dateFetch, verInfo.cloudVersion!!, schedule)
                                            }
                                }
                                .ignoreElements()
                                .doOnError { e -> Timber.tag(TAG).e(e, "fetchScheduleDataIfNeed failed") }
                                .andThen(Completable.defer { checkAndSetupReminders() })
                    }
                }
    }

    /**
     * A forced update always refetches; otherwise a refetch happens only when that version is not
     * stored for today, so isExistedVersion true gives false.
     */
    private fun shouldFetchSchedule(dateFetch: String, verInfo: PatientSchedulerVersionInfo): Single<Boolean> =
            if (verInfo.forkUpdate == true) Single.just(true)
            else {
                patientScheduleRepository.isExistedVersion(dateFetch, verInfo.cloudVersion!!)
                        .flatMap { Single.just(!it) }
            }

    private fun checkAndSetupReminders(): Completable {
        // Clearing first keeps ids from an earlier run on this instance out of the comparison in
        // clearOldData.
        listAllAlarmIdBeforeSetup.clear()
        listAllAlarmIdAfterSetup.clear()
        return patientScheduleRepository.getScheduleNext()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    Timber.tag(TAG).i("checkAndSetupReminders size = ${it.size}")

                    // Existing ids must be loaded before any new reminder is stored, or the new
                    // ones would be counted as old; defer builds each later step only once the
                    // previous one completes.
                    loadLocalAlarmRelated().andThen(Completable.defer {
                        if (it.isNotEmpty()) {
                            Observable.fromIterable(it)
                                    .flatMapCompletable { record ->
                                        setupReminderIfNeed(record)
                                    }
                        } else Completable.complete()
                    })
                            .andThen(Completable.defer { clearOldData() })
                            .andThen(Completable.defer {
                                // Polling starts even when there are no upcoming records, and only
                                // after old reminders are removed.
                                LocalAlarmWorker.startPollingReminder(context)
                                Completable.complete()
                            })
                }
    }

    private fun loadLocalAlarmRelated(): Completable {
        return localReminderRepo.getListRemoteScheduleReminderIds(userAuth.userId())
                .map { localRecordIds ->
                    listAllAlarmIdBeforeSetup.addAll(localRecordIds)
                    localRecordIds}
                .ignoreElement()
    }

    private fun setupReminderIfNeed(info: PatientScheduleRecord): Completable {
        val notiCal = info.reminderTimeInCalendar
        // Day and month are only logged; month is the 0-based Calendar value, so 5 means June.
        val hour = notiCal.get(Calendar.HOUR_OF_DAY)
        val minute = notiCal.get(Calendar.MINUTE)
        val day: Int = notiCal.get(Calendar.DAY_OF_MONTH)
        val month: Int = notiCal.get(Calendar.MONTH)

        var patientNote = info.patientNote
        // A positive reminder value appends the follow-up session start time to the note, e.g.
        // note "Take pills" with start 09:30 gives "Take pills, <follow-up text> 09:30 AM"; a null
        // or empty note becomes just the follow-up text.
        if (info.reminder != null && info.reminder!! > 0) {
            val startDate = info.startTimeInCalendar
            val followSess = context.getString(R.string.follow_up_session_at) + " " +
                    convertToTimeString(startDate, "HH:mm aa")
            patientNote = if (patientNote.isNullOrEmpty()) followSess else "$patientNote, $followSess"
        }

        // dateRelated holds the reminder's own date, taken from notiCal, which is not necessarily
        // the fetch date.
        val newReminder = LocalReminderRecord(
                userAuth.userId(), null, null,
                patientNote, hour, minute, LocalReminderType.REMOTE_SCHEDULE.value,
                notificationTitle = info.title, dateRelated = convertToDateString(notiCal))

        Timber.tag(TAG).i("setupReminderIfNeed $day/$month - $hour:$minute  $info")

        if (Calendar.getInstance().after(notiCal)) {
            // Reminder time already passed: store it disabled
            Timber.tag(TAG).i("setupReminderIfNeed do nothing because over current time")
            newReminder.enable = 0
        }

        return localReminderRepo.storeRecord(newReminder).map {
            // Keeping the stored id spares it in clearOldData; the contains check stops the same
            // id being added twice.
            if (!listAllAlarmIdAfterSetup.contains(it.id)) listAllAlarmIdAfterSetup.add(it.id)
            it
        }.ignoreElement()
    }

    private fun clearOldData(): Completable {
        // Deletes each id present before setup but not stored again, e.g. before [1,2,3] and after
        // [2,3,4] deletes only 1.
        return Observable.fromIterable(listAllAlarmIdBeforeSetup)
                .filter { it !in listAllAlarmIdAfterSetup }
                .flatMapCompletable {
                    Timber.tag(TAG).i("clearOldData local reminder by $it")
                    localReminderRepo.deleteItem(it)
                }
    }

    companion object {
        const val TAG = "PatientSchedule"

        /**
         * Each call builds a fresh instance, so the id lists are never shared between runs.
         */
        fun doFetchSchedule(context: Context,  patientScheduleRepository: PatientScheduleRepository,
                            localReminderRepo: LocalReminderRepository,
                            userAuth: UserAuth,
                            remotePatientScheduleRepository: RemotePatientScheduleRepository): Completable {
            Timber.tag(TAG)
            return PatientScheduleRemoteControl(context, patientScheduleRepository, localReminderRepo, userAuth, remotePatientScheduleRepository).doFetchSchedule()
        }
    }

}
