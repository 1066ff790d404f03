/*
 * Groups stateless Android helpers around Google Play services and APK installation. One check
 * decides whether the SMS Retriever API can be used, based on the installed Play services version.
 * Another reports whether this app may install packages, and installFile launches the system
 * installer for a file. installFile does not call canInstallPackages itself, so callers that need
 * that check make it separately.
 */
package com.obvero.rpm.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.io.File
import timber.log.Timber

object PlaySdkHelper {
    /**
     * MIME type given to setDataAndType on the pre-N install path.
     */
    private const val APP_INSTALL_PATH = "\"application/vnd.android.package-archive\""
    private const val FILE_BASE_PATH = "file://"
    /**
     * Must match a FileProvider authority declared for this app, or getUriForFile throws.
     */
    private const val AUTHORITY = "com.obvero.android.provider"
    private const val MIN_SUPPORTED_PLAY_SERVICES_VERSION = "10.2"

    fun isSmsRetrieverApiAvailable(context: Context): Boolean {
        if (isPlayServicesAvailable(context)) {
            return try {
                // versionName is compared as text with String.compareTo, so "10.3" passes and
                // "10.2" itself does not. Any exception, such as the package not being found or a
                // null versionName, yields false.
                val packageInfo = context.packageManager.getPackageInfo("com.google.android.gms", 0)
                (packageInfo.versionName!!.compareTo(MIN_SUPPORTED_PLAY_SERVICES_VERSION) > 0)
            } catch (e: Exception) {
                false
            }
        }

        return false
    }

    /** Return true if Google Play Services is available on this device.  */
    private fun isPlayServicesAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
        return resultCode == ConnectionResult.SUCCESS
    }

    /**
     * API 26 allow you to check the permission {@link android.Manifest.permission#REQUEST_INSTALL_PACKAGES} using
     * {@link android.content.pm.PackageManager#canRequestPackageInstalls()}
     **/
    fun canInstallPackages(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= 26) {
            context.packageManager.canRequestPackageInstalls()
        } else {
            try {
                // Before API 26 the global unknown-sources setting decides, where 1 means allowed;
                // a missing setting is treated as allowed.
                Settings.Secure.getInt(context.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS) == 1
            } catch (e: Settings.SettingNotFoundException) {
                true
            }
        }
    }

    fun installFile(context: Context, file: File) {
        var intent: Intent?
        Timber.tag("PlaySdkHelper").i("installFile: ${file.path}")
        val path = file.path
        // A missing file shows a toast and returns without starting any activity.
        if (!file.exists()) {
            Toast.makeText(context, "Your File is not existed to install, let request again!", Toast.LENGTH_LONG).show()
            Timber.tag("PlaySdkHelper").i("Your File is not existed to install, let request again!")
            return
        }

        if (Build.VERSION. SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a FileProvider content URI is used with a read grant so the installer
            // can open the file; NEW_TASK lets startActivity work from a non-Activity context.
            val fileInstall = FileProvider.getUriForFile(context, AUTHORITY, file)
            intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            intent.data = fileInstall
            context.startActivity(intent)
        } else {
            val filePath = Uri.parse(FILE_BASE_PATH + path)
            intent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setDataAndType(filePath, APP_INSTALL_PATH)
            }
            context.startActivity(intent)
        }
    }
}
