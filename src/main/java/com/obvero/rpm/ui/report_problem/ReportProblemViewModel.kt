package com.obvero.rpm.ui.report_problem

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel

import com.obvero.rpm.helper.BaseLog
import com.hypertrack.hyperlog.DeviceLogModel

/**
 * ViewModel for Report Problems Fragment
 */
class ReportProblemViewModel: ViewModel() {

    /**
     * getDeviceLogs: Obtain device logs saved using hyperlog
     */
    fun getDeviceLogs(): MutableList<DeviceLogModel>? {
        // The false argument is passed straight to BaseLog; its effect is decided there.
        return BaseLog.getDeviceLogs(false)
    }

    /**
     * clearLogs: Clears device logs
     */
    fun clearLogs() {
        BaseLog.deleteLogs()
    }

    /**
     * sendMail: Sends email with device logs
     * @param context used for file management related tasks
     * @param email email address to send the logs to
     */
    fun sendMail(context: Context, email: String) {
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, "com.obvero.android.provider",
            BaseLog.logFile(context))
        val i = Intent(Intent.ACTION_SEND_MULTIPLE)
        i.type = "vnd.android.cursor.dir/email"
        // An empty address is passed by the fragment, so the mail app opens with no recipient
        // filled in.
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        i.putExtra(Intent.EXTRA_SUBJECT, "Here is your device log")
        // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as a list, even for a single attachment.
        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList<Uri>(arrayListOf(uri)))

        // Grant read and write permission on the attached uri
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Setting clipData lets the grant flags reach the chosen app, since flags apply to URIs in
        // clipData.
        i.clipData = ClipData.newRawUri("", uri)

        // Add message
        i.putExtra("android.intent.extra.TEXT", "Device log in the attachment, don't reply this email!")

        // Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The chooser lets the user pick the sending app; if none handles the type, the chooser
        // shows an empty list.
        context.startActivity(Intent.createChooser(i, "Sending email..."))
    }
}
