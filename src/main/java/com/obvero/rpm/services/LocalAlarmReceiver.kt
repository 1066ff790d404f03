package com.obvero.rpm.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.repo.AlarmPendingRequestRepository
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.helper.UserAuth

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import javax.inject.Inject

import timber.log.Timber

/**
 * Receives the exact alarms it schedules itself: the companion turns stored reminders into
 * AlarmManager broadcasts aimed back at this receiver, and onReceive shows the notification and
 * clears the matching pending-request record.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class LocalAlarmReceiver @Inject constructor() : Hilt_LocalAlarmReceiver() {
    @Inject
    lateinit var appNotificationRepo: AppNotificationRepository

    @Inject
    lateinit var userAuth: UserAuth

    @Inject
    lateinit var localReminderRepository: LocalReminderRepository

    @Inject
    lateinit var alarmPendingRequestRepository: AlarmPendingRequestRepository


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Other actions are ignored, so only broadcasts built by buildExpirationIntent are
        // handled.
        if (intent.action == LOCAL_ALARM_ACTION) {
            // Null and empty extras are treated alike, so an alarm without a title or message
            // still shows the app name or the default reminder text.
            val title = intent.getStringExtra("notification_title").run {
                return@run if (isNullOrEmpty()) context.getString(R.string.app_name) else this
            }
            val message = intent.getStringExtra("notification_message").run {
                return@run if (isNullOrEmpty()) context.getString(R.string.default_reminder_message) else this
            }
            // The extra is absent only if the intent was not built here, in which case it reads 0;
            // it is widened back to Long to look up the pending-request row whose id became the
            // request code.
            val idRequest = intent.getIntExtra("notification_id", 0).toLong()
            val extra: Bundle? = intent.getBundleExtra("notification_extra").run {
                return@run this
            }

            AppNotificationService.setupLocalNotification(
                context,
                appNotificationRepo,
                title,
                message,
                userAuth,
                idRequest,
                extra
            )
            // Runs after the notification is posted, on the io scheduler, without blocking
            // onReceive.
            alarmPendingRequestRepository.getAlarmPendingRequest(idRequest)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Passes 0 for the fired reminder's local id, then maps back to the pending
                    // record so the following step can delete it.
                    localReminderRepository.updateOneTimeReminder(it.localReminderId, 0)
                        .map { _ -> it }
                }
                .flatMapCompletable {
                    alarmPendingRequestRepository.delete(it)
                }
                .subscribe()
        }
    }

    companion object {
        /**
         * Used both to build the alarm intent and to filter it in onReceive, so both sides must
         * keep the same value.
         */
        const val LOCAL_ALARM_ACTION = "obvero.dmp.localalarm.receiver"
        const val TAG = "LocalAlarmReceiver"
        private const val Flag_Alarm_Next_Day = true

        fun checkAndSetupReminders(
            context: Context,
            localReminderRepository: LocalReminderRepository,
            alarmPendingRequestRepository: AlarmPendingRequestRepository
        ): Completable {
            // Cancelling and emptying the old pending requests must finish before any new record
            // is stored, otherwise the emptyDb step would also wipe the new requests and their
            // alarms could no longer be cancelled. toSingleDefault carries the reminder list past
            // that Completable.
            return localReminderRepository.getScheduleNext(Flag_Alarm_Next_Day)
                .subscribeOn(Schedulers.io())
                .flatMap { reminders ->
                    cancelAllPreviousAlarm(context, alarmPendingRequestRepository).toSingleDefault(
                        reminders
                    )
                }
                .flatMapCompletable { reminders ->
                    Timber.i("checkAndSetupReminders size = ${reminders.size}")
                    // An empty list still leaves every earlier alarm cancelled, so no reminder
                    // stays scheduled.
                    if (reminders.isEmpty()) {
                        Completable.complete()
                    } else {
                        // Each reminder is scheduled independently; newReminder swallows its own
                        // errors, so one failed reminder does not stop the rest.
                        Observable.fromIterable(reminders).flatMapCompletable {
                            setStreamReminder(it, context, alarmPendingRequestRepository)
                        }
                    }
                }
        }

        private fun setStreamReminder(
            reminderItem: LocalReminderRecord,
            context: Context,
            alarmPendingRequestRepository: AlarmPendingRequestRepository
        ): Completable {
            // Disabled reminders schedule nothing, but they have already lost any earlier alarm in
            // the cancel step.
            if (reminderItem.enable == 0) {
                return Completable.complete()
            }
            val currentTime = Calendar.getInstance()

            if (reminderItem.isOneTime()) {
                val calendarItem = reminderItem.relatedCalendar()
                // A one-time reminder whose time has passed today moves one day ahead, e.g. an
                // 08:00 reminder checked at 09:30 is set for 08:00 tomorrow.
                if (calendarItem.before(currentTime)) {
                    calendarItem.add(Calendar.DATE, 1)
                }
                return newReminder(context, calendarItem, reminderItem, alarmPendingRequestRepository)
            } else if (reminderItem.isRepeat()) {
                // Repeating reminders schedule today's occurrence (if still ahead) and tomorrow's
                var todayStream = Completable.complete()
                var tomorrowStream = Completable.complete()
                // Today's occurrence is set only if the reminder runs today and its time is still
                // ahead. Tomorrow's is checked separately, so a reminder can get two alarms.
                if (reminderItem.hasScheduleOn(currentTime)) {
                    val calendarItem = reminderItem.relatedCalendar()
                    if (calendarItem.after(currentTime)) {
                        todayStream = newReminder(context, calendarItem, reminderItem, alarmPendingRequestRepository)
                    }
                }
                val tomorrow = Calendar.getInstance()
                tomorrow.add(Calendar.DATE, 1)
                if (reminderItem.hasScheduleOn(tomorrow)) {
                    val calendarItem = reminderItem.relatedCalendar(true)
                    tomorrowStream = newReminder(context, calendarItem, reminderItem, alarmPendingRequestRepository)
                }
                // Today's record is stored before tomorrow's. When a day does not apply, its
                // stream stays an empty Completable.
                return Single.just(1).flatMapCompletable { todayStream.andThen(Completable.defer { tomorrowStream }) }

            } else if (reminderItem.isRemote() || reminderItem.isRemoteSchedule()) {
                val calendarItem = reminderItem.relatedRemoteCalendar()
                // Remote reminders with a time at or before now fall through and schedule nothing.
                if (calendarItem.after(currentTime)) {
                    return newReminder(context, calendarItem, reminderItem, alarmPendingRequestRepository)
                }
            }
            // Also reached for any record that is neither one-time, repeat nor remote.
            return Completable.complete()
        }

        private fun newReminder(
            context: Context,
            calendarSetup: Calendar,
            reminder: LocalReminderRecord,
            alarmPendingRequestRepository: AlarmPendingRequestRepository
        ): Completable {
            val date = calendarSetup.get(Calendar.DATE)
            // Calendar.MONTH is zero-based, so a reminder on 5 January logs as 5/0.
            val month  = calendarSetup.get(Calendar.MONTH)
            Timber.i("newReminder type = ${reminder.type} time = $date/$month - ${calendarSetup.get(Calendar.HOUR_OF_DAY)}:${calendarSetup.get(Calendar.MINUTE)}")
            // The stored record's id becomes the alarm's request code, which the receiver and
            // cancelAllPreviousAlarm later use to find the same request.
            return alarmPendingRequestRepository.storeNewRecord(reminder)
                .map {
                    return@map it.id
                }
                .flatMapCompletable { id ->
                    setupReminderIfNeed(
                        context, calendarSetup,
                        reminder.notificationTitle ?: "ObveRo Reminder",
                        reminder.note, id, reminder.dmpId
                    )
                }
                .doOnError { it -> Timber.i(it, "newReminder with error") }
                .onErrorComplete()
        }

        /**
         * Returns an already completed Completable. The alarm is set synchronously when the
         * Completable is built inside flatMapCompletable, not when it is subscribed.
         */
        private fun setupReminderIfNeed(
            context: Context,
            calendarSetup: Calendar,
            title: String,
            message: String?,
            idRequest: Long = 0,
            dmpIdRelated: String? = null
        ): Completable {
            val triggerTime = calendarSetup.timeInMillis
            val bundle = Bundle()
            // Nested in its own bundle under notification_extra. onReceive passes that bundle to
            // the notification as extra.
            bundle.putString("notification_dmp_id", dmpIdRelated)
            val alarmIntent =
                buildExpirationIntent(
                    context, idRequest.toInt(), title,
                    message, extras = bundle
                )

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC_WAKEUP uses wall-clock time and wakes the device. From M on, the
            // allow-while-idle variant lets the alarm fire during Doze.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent
                )
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, alarmIntent)
            }
            return Completable.complete()
        }

        /**
         * Title, message and extras are optional so that cancelAllPreviousAlarm can rebuild a
         * matching PendingIntent from the id alone. Intent matching ignores extras, so the request
         * code, component and action decide which alarm is affected.
         */
        private fun buildExpirationIntent(
            context: Context,
            idRequest: Int,
            title: String? = null,
            message: String? = null,
            extras: Bundle? = null
        ): PendingIntent {
            val intent = Intent(context, LocalAlarmReceiver::class.java)
            intent.action = LOCAL_ALARM_ACTION
            title?.let {
                intent.putExtra("notification_title", title)
            }
            message?.let {
                intent.putExtra("notification_message", message)
            }
            intent.putExtra("notification_id", idRequest)
            extras?.let {
                intent.putExtra("notification_extra", extras)
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code, so rescheduling an id updates its title and message. FLAG_IMMUTABLE is
            // added from M on.
            return PendingIntent.getBroadcast(
                context, idRequest, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        }

        private fun cancelAllPreviousAlarm(context: Context, alarmPendingRequestRepository: AlarmPendingRequestRepository): Completable {
            Timber.tag(TAG).i("cancelAllPreviousAlarm Start")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, LocalAlarmReceiver::class.java).run {
                action = LOCAL_ALARM_ACTION
                this
            }
            return alarmPendingRequestRepository.getAlarmPendingRequests()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    // Each stored id is rebuilt into the same broadcast PendingIntent that was
                    // scheduled for it, so cancel removes that alarm.
                    for (pendingRequest in it) {
                        alarmManager.cancel(
                            buildExpirationIntent(
                                context,
                                pendingRequest.id.toInt()
                            )
                        )
                    }
                    Completable.complete()
                }.andThen(Completable.defer { alarmPendingRequestRepository.emptyDb() })
        }
    }
}
