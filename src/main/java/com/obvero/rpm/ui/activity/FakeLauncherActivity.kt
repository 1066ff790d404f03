/*
 * One companion helper checks whether the default home resolution points at this package. The
 * other briefly enables this home activity, opens the home intent, and sets the component back to
 * its manifest default.
 */
package com.obvero.rpm.ui.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * A home-screen entry that is normally disabled. Enabling it for a moment makes the system forget
 * the preferred launcher and ask again, so the user can pick this app as the hub's launcher.
 */
class FakeLauncherActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.obvero.rpm.R.layout.activity_fake_launcher)
        // If this activity is picked as home, it closes straight away.
        finish()
    }

    companion object {
        private fun homeIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)

        fun isMyLauncherDefault(context: Context): Boolean {
            val resolved = context.packageManager
                .resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY)
            // A null resolution, or any other package, gives false.
            return resolved?.activityInfo?.packageName == context.packageName
        }

        fun resetPreferredLauncherAndOpenChooser(context: Context) {
            val component = ComponentName(context, FakeLauncherActivity::class.java)
            val pm = context.packageManager
            pm.setComponentEnabledSetting(
                component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
            )
            context.startActivity(homeIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // Set back right after starting the home intent. DEFAULT restores what the manifest
            // declares, and DONT_KILL_APP keeps this process alive through both changes.
            pm.setComponentEnabledSetting(
                component, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP
            )
        }
    }
}
