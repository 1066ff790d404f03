/*
 * Every broadcast it receives, whatever its action, ends in a foreground-service start.
 * super.onReceive runs first so Hilt can inject the receiver.
 */
package com.obvero.rpm.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Starts the foreground monitoring service [KumoService]: at boot, and when an activity restarts it.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class Starter @Inject constructor() : Hilt_Starter() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        restartPodsService(context)
    }

    fun restartPodsService(context: Context) {
        // ContextCompat uses startForegroundService on newer platform levels and startService on
        // older ones.
        ContextCompat.startForegroundService(context, Intent(context, KumoService::class.java))
    }
}
