/*
 * Downloads an app version's APK over HTTP(S) into app storage on an Rx io thread and reports
 * progress as a notification. enqueueDownloadRx derives the URL and refuses it while the same URL
 * is still marked in the shared companion list. Otherwise it deletes any earlier copy, marks the
 * URL, then maps in downloadFile. downloadFile streams the response in 4096-byte chunks and calls
 * back after each chunk with a percentage, which the caller turns into notification updates or a
 * cancel. The mark is removed on both success and failure, so a later call for that URL can
 * proceed.
 */
package com.obvero.rpm.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.obvero.rpm.R
import com.obvero.rpm.data.api.response.HubVersionInfo
import com.obvero.rpm.data.repository.RemoteHubRepository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import javax.net.ssl.HttpsURLConnection

import timber.log.Timber

class InternalDownloadController() {

    /**
     * The check, deletion and marking run on the calling thread as soon as this is called, and the
     * Toast needs a thread that can show one. Only the map body waits for subscription and then
     * runs on Schedulers.io().
     */
    fun enqueueDownloadRx(context: Context, appVersionInfo: HubVersionInfo, accessToken: String?): Single<File> {
        val urlDownload = RemoteHubRepository.getDownloadLink(appVersionInfo.latestVersion)
        // A URL already in the list means an earlier download is unfinished, so the caller gets an
        // error Single and a Toast instead of a second download.
        if (isInternalDownloading(urlDownload)) {
            Toast.makeText(context, "Your Apk is downloading and will install soon.", Toast.LENGTH_LONG).show()
            Timber.tag(TAG).i("The last request for this URL is not completed.")
            return Single.error(Throwable("The last request for this URL is not completed."))
        }

        val folderPath = internalFile(context).path + "/" + fileName(urlDownload)
        val file = File(folderPath)
        if (file.exists()) {
            file.delete()
        }

        // The URL is marked before this returns, so a second call made even before subscription is
        // refused.
        storeInternalRequest(urlDownload)

        // The value 1 only triggers map; its content is never read.
        return Single.just(1)
            .subscribeOn(Schedulers.io())
            .map {
                try {
                    Timber.i("Downloading url: %s", urlDownload)
                    val file = downloadFile(context, urlDownload, accessToken)
                    { percent: Int, contentLength: Long, totalBytes: Long ->
                        // Called after every chunk read
                        if (percent != -1 && percent != 100) {
                            // Example: 4096 of 8192 bytes gives 50, shown as "50 %"; the initial 0
                            // callback also shows "0 %". Reaching 100 skips this branch and clears
                            // the notification instead.
                            notification(context, "$percent %", "Downloading app version ${appVersionInfo.latestVersion}")
                        } else if (percent >= 100) {
                            cancelNotification(context)
                        }
                    }
                    // The mark is cleared before the file is emitted, so a retry started by the
                    // subscriber is not refused.
                    completeInternalRequest(urlDownload)
                    return@map file
                } catch (e: Exception) {
                    Timber.d(e, "Failed to download app")
                    // The mark is cleared on failure too, then the exception is rethrown so the
                    // Single ends in error.
                    completeInternalRequest(urlDownload)
                    throw e
                }
            }
    }

    /**
     * Fetches strUrl with GET into a fresh file and returns it. Any failure after the file exists
     * deletes the file and rethrows. If the file cannot be created in the external files folder, a
     * temp file named after the URL is used instead.
     */
    @Throws(Exception::class)
    private fun downloadFile(
        context: Context,
        strUrl: String, accessToken: String?,
        onProgressReceived: (Int, Long, Long) -> Unit
    ): File {
        // Download into the app's external files folder, falling back to a temp file
        var cacheFile = File(context.getExternalFilesDir(null), fileName(strUrl))
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
        try {
            cacheFile.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                cacheFile = File.createTempFile(fileName(strUrl), "temp")
            } catch (e2: Exception) {
                cacheFile.delete()
                throw e2
            }
        }
        try {
            val u = URL(strUrl)
            val urlConnection = if (u.protocol.lowercase(Locale.getDefault()) == "https") {
                u.openConnection() as HttpsURLConnection
            } else {
                u.openConnection() as HttpURLConnection
            }

            // The Bearer header is sent only when a token is given; with null the request carries
            // no authorization.
            if (accessToken != null) {
                urlConnection.setRequestProperty("Authorization", "Bearer $accessToken")
            }
            urlConnection.requestMethod = "GET"
            // Asks for an uncompressed body, so the reported length counts the same bytes the loop
            // reads and the percentage can reach 100.
            urlConnection.setRequestProperty("Accept-Encoding", "identity")
            urlConnection.connectTimeout = 10000
            urlConnection.readTimeout = 10000
            urlConnection.connect()

            // Any status other than 200, including redirects and 206, is an error, and the catch
            // below removes the file.
            if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                throw Exception("Bad server response for $strUrl: ${urlConnection.responseCode}")
            }

            // contentLengthLong exists from API 24; older releases read the int length. Both give
            // -1 when the server sends no length.
            val total: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                urlConnection.contentLengthLong
            } else {
                urlConnection.contentLength.toLong()
            }
            // The first callback reports 0 percent before any bytes arrive.
            onProgressReceived(0, total, 0)
            Timber.i("Downloading progress: 0 ")

            val inStream = DataInputStream(urlConnection.inputStream)
            val buffer = ByteArray(4096)
            var byteCount: Int
            val outStream = FileOutputStream(cacheFile)
            var totalRead: Long = 0
            // read returns -1 at end of stream, which ends the loop. Each chunk adds to the
            // running total and triggers a callback before it is written.
            while (inStream.read(buffer).also { byteCount = it } > 0) {
                totalRead += byteCount.toLong()
                // Example: 6000 of 12000 bytes gives 50.0f, so 50.
                val percent = (totalRead * 100.0f / total).toInt()
                onProgressReceived(percent, total, totalRead)
                Timber.i("Downloading progress: $percent - $total  - $totalRead")
                outStream.write(buffer, 0, byteCount)
            }
            outStream.flush()
            outStream.close()
            inStream.close()
            return cacheFile
        } catch (e: Exception) {
            cacheFile.delete()
            throw e
        }
    }

    companion object {
        /**
         * Takes everything from the last slash, slash included. "a/b/app.apk" gives "/app.apk",
         * while "a/b/latest" gives "/latest_temp.apk".
         */
        private fun fileName(url:String): String {
            val lastSlash = url.lastIndexOf("/")
            val fileName = url.substring(lastSlash)
            if (fileName.contains(".apk")) return fileName
            return "${fileName}_temp.apk"
        }

        private fun internalFile(context: Context): File {
            return context.getFilesDir()
        }

        private val TAG = "DownloadController"

        private const val HUB_VERSION_NOTIFICATION_ID = "hub_download_channel"

        /**
         * Shared by all instances, this holds a URL from storeInternalRequest until
         * completeInternalRequest. remove deletes one occurrence.
         */
        private val urlDownloadings : MutableList<String> = mutableListOf()
        fun isInternalDownloading(url: String): Boolean {
            return urlDownloadings.contains(url)

        }
        private fun storeInternalRequest(url: String) {
            urlDownloadings.add(url)

        }
        private fun completeInternalRequest(url: String) {
            urlDownloadings.remove(url)

        }

        /**
         * There is one fixed ID, so each progress update replaces the previous notification and
         * cancelNotification removes it.
         */
        private const val notifyId = 100
        fun notification(context: Context, msg: String, title: String) {
            val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
            // Channels exist only from API 26. Registering the same channel ID again on every
            // update keeps one quiet channel: low importance, with no sound, vibration, lights or
            // badge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_LOW
                val notificationChanel = NotificationChannel(HUB_VERSION_NOTIFICATION_ID,
                    HUB_VERSION_NOTIFICATION_ID,
                    importance)
                notificationChanel.setSound(null,null)
                notificationChanel.enableVibration(false)
                notificationChanel.enableLights(false)
                notificationChanel.setShowBadge(false)
                notificationChanel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                notificationManager.createNotificationChannel(notificationChanel)
            }
            val notification = NotificationCompat.Builder(context, HUB_VERSION_NOTIFICATION_ID)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ResourceHelper.getColor(context, R.color.primaryColor))
                .build()
            notificationManager.notify(notifyId, notification)
        }
        fun cancelNotification(context: Context) {
            Timber.i("cancelNotification start")
            val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
            // A failure to cancel is only logged, so finishing a download never throws from here.
            try {
                notificationManager.cancel(notifyId)
            } catch (e : Exception) {
                Timber.i("cancelNotification failed")
            }

        }
    }
}
