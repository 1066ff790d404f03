package com.obvero.rpm.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        const val TAG = "MyFCMService"
    }
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.tag(TAG).i("From: %s", remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Timber.tag(TAG).i("Message data payload: %s", remoteMessage.data)
            scheduleJob()
        }

        // Check if message contains a notification payload.
        val notify = remoteMessage.notification
        if (notify != null) {
            Timber.tag(TAG).i("Message Notification Body: %s", notify.body)
        }
    }

    /**
     * Called when the FCM registration token is updated.
     */
    override fun onNewToken(token: String) {
        Timber.tag(TAG).i("Refreshed token: %s", token)
    }

    /**
     * Empty body; calling this does nothing.
     */
    fun handleNow() {}

    /**
     * Empty body, so data messages are logged but no further work is started.
     */
    fun scheduleJob() {}
}
