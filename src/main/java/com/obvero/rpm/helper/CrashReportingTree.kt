/*
 * Extends Timber's debug tree so error-level logs also go to Firebase Crashlytics, with any
 * throwable recorded as a non-fatal exception, before normal logcat output.
 */
package com.obvero.rpm.helper

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashReportingTree : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.ERROR) {
            FirebaseCrashlytics.getInstance().log(String.format("%s|%s| %s", priority, tag, message))
            if (t != null) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        }
        super.log(priority, tag, message, t)
    }
}
