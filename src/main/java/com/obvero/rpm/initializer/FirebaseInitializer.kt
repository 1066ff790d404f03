/*
 * Turns on Crashlytics crash collection as an App Startup step with no prerequisites, then logs it
 * under the tag every initializer here shares.
 */
package com.obvero.rpm.initializer

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class FirebaseInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        Timber.tag(KumoInitializer.INITIALIZER_TAG).d("Firebase is initialized.")
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf()
}
