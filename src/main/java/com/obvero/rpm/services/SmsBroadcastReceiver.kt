/*
 * Broadcasts are filtered down to SMS_RETRIEVED_ACTION with a SUCCESS status. The consent intent
 * then goes to the one listener set last, and with no listener set it is dropped.
 */
package com.obvero.rpm.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS User Consent broadcast and hands its consent intent to the listener, which
 * launches it to ask the user for the message.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {

    private var listener: ((Intent) -> Unit)? = null

    fun setSmsBroadcastReceiverListener(listener: (Intent) -> Unit) {
        // A later call replaces the earlier listener; only one is kept.
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        // The safe cast turns a missing or differently typed extra into null, so nothing happens.
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status
        // Only SUCCESS carries a consent intent; a timeout is ignored.
        if (status?.statusCode == CommonStatusCodes.SUCCESS) {
            val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
            listener?.invoke(consentIntent)
        }
    }
}
