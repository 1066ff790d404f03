/*
 * Saves each local notification as an AppNotification record through the repository, then posts it
 * to the system. fireBackgroundMeasureProblem inserts the record off the main thread and posts a
 * default-channel notification only after the insert succeeds; that notification opens
 * MainActivity with the device hwid. setupLocalNotification stores the record and, only for a
 * logged-in user, posts a high-priority alarm-style notification that opens MainActivity or
 * DmpActivity. On API 26+ config must run before default-channel posts so that channel exists; the
 * high channel is created on demand. Notification ids double as PendingIntent request codes, so
 * reposting an id replaces the earlier notification and its intent.
 */
package com.obvero.rpm.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import com.obvero.rpm.R
import com.obvero.rpm.data.local.db.entity.AppNotification
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.exceptions.UtilityClassException
import com.obvero.rpm.helper.StringHelper
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.ui.activity.MainActivity
import com.obvero.rpm.ui.dmp.DmpActivity

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * App notification center
 */
class AppNotificationService private constructor() {
    companion object {
        const val FOREGROUND_NOTIFICATION_ID = 998
        /**
         * One fixed id serves as the stored record id, the posted notification id and the
         * PendingIntent request code. A new background problem therefore replaces the one already
         * shown, and clearWorkerFailedNotification cancels it with the same value.
         */
        private const val BACKGROUND_MEASURE_PROBLEM_ID = 1L
        private const val CHANNEL_ID = "DEFAULT_CHANNEL"
        /**
         * Only createChannel creates the high and low channels; config creates the default one.
         */
        private const val CHANNEL_HIGH_ID = "DEFAULT_HIGH_CHANNEL"
        private const val CHANNEL_LOW_ID = "DEFAULT_LOW_CHANNEL"

        /**
         * Create the default notification channel
         */
        fun config(context: Context) {
            // Channels exist only from API 26; on older releases NotificationCompat ignores the
            // channel id, so there is nothing to create.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name: CharSequence = context.getString(R.string.channel_name)
                // The user-visible description of the channel.
                val description = context.getString(R.string.channel_description)
                // Creating a channel whose id already exists keeps the user's changed settings,
                // such as importance, so calling this repeatedly does not reset them.
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(CHANNEL_ID, name, importance)
                channel.description = description
                channel.enableLights(true)
                channel.lightColor = Color.RED
                channel.enableVibration(true)
                val notificationManager = context.getSystemService(
                    NotificationManager::class.java
                )
                // The class-based getSystemService lookup can return null; in that case the
                // channel is skipped and no error is raised.
                notificationManager?.createNotificationChannel(channel)
            }
        }

        /**
         * Show notification for a background measure problem
         * @param context App context
         * @param notification App notification entity
         * @param device Source device
         */
        internal fun fireBackgroundMeasureNotification(
            context: Context,
            notification: AppNotification,
            device: HealthDevice
        ) {
            Timber.i("fireNotification %s", notification.toString())
            val openIntent = Intent(context, MainActivity::class.java)
            openIntent.putExtra("measure_type", 0)
            openIntent.putExtra("device_id", device.hwid)
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity on top receives the intent
            // instead of a second copy being stacked.
            openIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The stack builder adds the manifest-declared parents of MainActivity, so back
            // navigation after a tap follows that hierarchy.
            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addParentStack(MainActivity::class.java)
            stackBuilder.addNextIntent(openIntent)
            // The request code is always 1, and FLAG_UPDATE_CURRENT rewrites the extras of the
            // existing pending intent, so the most recent device hwid wins. FLAG_IMMUTABLE is
            // added only from API 23, where it exists.
            val pendingIntent = stackBuilder.getPendingIntent(
                BACKGROUND_MEASURE_PROBLEM_ID.toInt(),
                PendingIntent.FLAG_UPDATE_CURRENT or
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            )
            // setDefaults and setPriority take effect only below API 26; from API 26 sound,
            // vibration and importance come from the default channel.
            val builder = NotificationCompat.Builder(
                context,
                CHANNEL_ID
            )
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.primaryColor))
                .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentTitle(notification.name)
                .setContentText(notification.content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
            // The Long id is narrowed with toInt(); on this path it is always 1.
            notify(context, notification.id.toInt(), builder.build())
        }

        /**
         * Post a notification through NotificationManagerCompat
         * @param context Context
         * @param notifyId
         * @param notification
         */
        private fun notify(context: Context, notifyId: Int, notification: Notification) {
            // Posting with an id that is already showing replaces that notification in place.
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.notify(notifyId, notification)
        }

        /**
         * Display notification when the background worker failed
         * @param context App context
         * @param repository App notification repository
         * @param userAuth User auth helper
         * @param device The failed device
         */
        @JvmStatic
        fun fireBackgroundMeasureProblem(
            context: Context,
            repository: AppNotificationRepository,
            userAuth: UserAuth,
            device: HealthDevice
        ) {
            val notification = AppNotification()
            notification.id = BACKGROUND_MEASURE_PROBLEM_ID
            notification.name = context.getString(R.string.background_connect_failed)
            notification.content = context.getString(R.string.background_connect_failed_guide)
            // The stored appUrl embeds the device hwid. The posted notification does not use it
            // and opens MainActivity through openIntent instead.
            notification.appUrl = StringHelper.format("obvero://background_diagnostic/%s", device.hwid)
            notification.read = true
            notification.userId = userAuth.userId()
            // The insert runs on the io scheduler and the result is delivered on the main thread.
            // The notification is posted only after the insert emits successfully.
            repository.insert(notification)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Long>() {
                    override fun onSuccess(aLong: Long) {
                        fireBackgroundMeasureNotification(context, notification, device)
                        // The observer disposes itself after its single callback, so the
                        // subscription does not outlive the insert.
                        dispose()
                    }

                    // A failed insert is dropped: nothing is posted and nothing is logged.
                    override fun onError(e: Throwable) {
                        dispose()
                    }
                })
        }

        @JvmStatic
        fun clearWorkerFailedNotification(context: Context?) {
            // A null context makes the !! throw; the catch logs it, so the call does nothing else.
            try {
                val notificationManager = NotificationManagerCompat.from(context!!)
                notificationManager.cancel(BACKGROUND_MEASURE_PROBLEM_ID.toInt())
            } catch (e: Exception) {
                Timber.e(e, "clear notification failed")
            }
        }

        /**
         * The record is stored with no appUrl. map discards the insert's emitted value and passes
         * the same entity downstream, so the caller's notificationId stays the posting id.
         */
        private fun storeNotificationDb(
            repository: AppNotificationRepository, title: String,
            content: String?, userId: String?, notificationId: Long
        ): Single<AppNotification> {
            val notification = AppNotification()
            notification.id = notificationId
            notification.name = title
            notification.content = content
            notification.appUrl = null
            notification.read = true
            notification.userId = userId
            return repository.insert(notification)
                .map { notification }
        }

        /**
         * Fire and forget: the subscription is not kept, so it cannot be cancelled. extras
         * defaults to null.
         */
        fun setupLocalNotification(
            context: Context,
            repository: AppNotificationRepository,
            title: String,
            content: String?,
            userAuth: UserAuth,
            notificationId: Long,
            extras: Bundle? = null
        ) {
            // There is no observeOn, so doOnSuccess and the posting run on the io thread. A failed
            // insert is logged and then turned into completion by onErrorComplete, so the bare
            // subscribe() has no error left to handle.
            storeNotificationDb(
                repository, title, content, userAuth.userId(),
                notificationId
            )
                .subscribeOn(Schedulers.io())
                .doOnSuccess { notification: AppNotification ->
                    if (userAuth.isUserLogin) {
                        // Display notification only when user has login
                        fireAlarmNotification(context, notification, extras)
                    }
                }
                .doOnError { error: Throwable? -> Timber.e(error, "fireLocalReminderNotification") }
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        }

        /**
         * Show notification for alarm
         * @param context App context
         * @param notification App notification entity
         */
        private fun fireAlarmNotification(
            context: Context,
            notification: AppNotification,
            extras: Bundle?,
            type: NotificationType? = null
        ) {
            // type is never passed from setupLocalNotification, so only the null branch applies
            // there. If extras holds a non-null "notification_dmp_id" string, DmpActivity opens;
            // if extras is null or lacks the key, MainActivity opens. This first intent is always
            // replaced by the when result.
            var openIntent = Intent(context, MainActivity::class.java)
            // deep link to specific screen if notification type is known
            openIntent = when (type) {
                null -> if (extras?.getString(
                        "notification_dmp_id"
                    ) == null
                ) {
                    Intent(context, MainActivity::class.java)
                } else {
                    Intent(context, DmpActivity::class.java)
                }
                NotificationType.GENERAL -> Intent(context, MainActivity::class.java)
                NotificationType.DMP_REMINDER -> Intent(context, DmpActivity::class.java)
            }
            openIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The whole Bundle is nested under one key, so the target must read
            // "notification_extra" as a Bundle extra.
            if (extras != null) {
                openIntent.putExtra("notification_extra", extras)
            }
            // In the vibration pattern the first value is a delay: 0 ms wait, 100 ms on, 200 ms
            // off, 300 ms on. Like the sound below, it applies only below API 26.
            val VIBRATE_PATTERN = longArrayOf(0, 100, 200, 300)
            val soundUri: Uri = Settings.System.DEFAULT_ALARM_ALERT_URI
            val stackBuilder = TaskStackBuilder.create(context)
            stackBuilder.addParentStack(MainActivity::class.java)
            stackBuilder.addNextIntent(openIntent)
            var flag = PendingIntent.FLAG_UPDATE_CURRENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = flag or PendingIntent.FLAG_IMMUTABLE
            }
            // Each notification id gets its own request code, so reminders with different ids keep
            // separate pending intents; the same id overwrites its extras.
            val pendingIntent = stackBuilder.getPendingIntent(
                notification.id.toInt(),
                flag
            )
            // Both branches yield CHANNEL_HIGH_ID. Only API 24+ goes through createChannel, which
            // registers the channel on API 26+.
            val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) createChannel(
                    context,
                    NotificationManager.IMPORTANCE_HIGH
                ) else CHANNEL_HIGH_ID
            // The full-screen intent and the tap action share one pending intent, so both open the
            // same screen.
            val builder = NotificationCompat.Builder(
                context,
                channelId
            )
                .setSmallIcon(R.drawable.ic_baseline_access_alarms_24)
                .setColor(ContextCompat.getColor(context, R.color.primaryColor))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setSound(soundUri, AudioManager.STREAM_ALARM)
                .setVibrate(VIBRATE_PATTERN)
                .setContentTitle(notification.name)
                .setContentText(notification.content)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notification.content)) // let user see fully message
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            notify(context, notification.id.toInt(), builder.build())
        }

        /**
         * Cancels any id posted here, such as a notificationId given to setupLocalNotification.
         */
        fun cancelNotification(context: Context, id: Int) {
            val notificationManager = NotificationManagerCompat.from(context)
            notificationManager.cancel(id)
        }

        /**
         * Creates the channel on API 26 and above,
         * where notifications must be assigned to a channel.
         * @return The ID of the channel.
         */
        @RequiresApi(Build.VERSION_CODES.N)
        private fun createChannel(context: Context, channelImportance: Int): String {
            // Any importance other than IMPORTANCE_HIGH maps to the low id, yet the channel is
            // still created with the importance passed in.
            val CHANNEL_ID =
                if (channelImportance == NotificationManager.IMPORTANCE_HIGH) CHANNEL_HIGH_ID else CHANNEL_LOW_ID
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel's user-visible name is its id. Recreating it later cannot raise or
                // lower the importance fixed at first creation.
                val mChannel = NotificationChannel(
                    CHANNEL_ID,
                    CHANNEL_ID, channelImportance
                )
                mChannel.lightColor = Color.GREEN
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                (context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager).createNotificationChannel(
                    mChannel
                )
            }
            // The id is returned even below API 26, where no channel is created.
            return CHANNEL_ID
        }
    }

    /**
     * Throws on construction, so the class is never instantiated; every entry point is a companion
     * member.
     */
    init {
        throw UtilityClassException()
    }
}
