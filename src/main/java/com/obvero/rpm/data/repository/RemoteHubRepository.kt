/*
 * Asks the hub endpoint for version info and downloads a hub file for a version into the app's
 * external Downloads directory as "<version>.enc". The companion's versionDownloadings list
 * belongs to the class, so it is shared by every instance. It blocks a second download of a
 * version while one is in flight. hubDownloadSync registers the version at subscription, streams
 * the body to disk on the io scheduler, then removes the version on success, error or disposal.
 */
package com.obvero.rpm.data.repository

import android.content.Context
import android.os.Environment
import com.obvero.rpm.data.api.HubEndpoint
import com.obvero.rpm.data.api.response.HubVersionInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import okhttp3.ResponseBody
import timber.log.Timber

class RemoteHubRepository @Inject constructor(
    val service: HubEndpoint,
    @param:ApplicationContext val context: Context
) {

    companion object {
        // The value is unique for a request, ex: version
        private val versionDownloadings = mutableListOf<String>()

        /**
         * The version is inserted as-is; a null version appears as the text "null" in the query.
         */
        fun getDownloadLink(version: String?): String {
            return "https://api.example/rpm-backend/api/v1/hub/download?version=$version"
        }
    }

    fun hubVersion(currentVersion: String?): Single<HubVersionInfo> {
        return service.hubVersion(currentVersion)
    }

    fun hubDownloadSync(version: String): Single<File> {
        // defer runs the busy check and registration on each subscription, not when the Single is
        // created.
        return Single.defer {
            if (isDownloading(version)) {
                return@defer Single.error<File>(Exception("The last request for this version is not completed."))
            }
            // Registering before the network call makes a second subscriber for the same version
            // fail fast until this one ends.
            setRequest(version)
            service.hubDownloadSync(version)
                .subscribeOn(Schedulers.io())
                .map { responseBody ->
                    val file = saveFile(version, responseBody)
                    completeRequest(version)
                    // If saveFile returned null, the !! throws inside map, so the subscriber gets
                    // an error. The entry was already removed, and removing it again in
                    // onErrorResumeNext has no effect.
                    file!!
                }.onErrorResumeNext { error ->
                    completeRequest(version)
                    // The entry is cleared first so a retry for this version is accepted, then the
                    // original error is passed on.
                    Single.error(error)
                }
                .doOnDispose { completeRequest(version) }
        }
    }

    private fun saveFile(version: String, body: ResponseBody): File? {
        // For example, version "2.1" resolves to "<external Downloads>/2.1.enc".
        val filePath = "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path}/${fileName(version)}"
        val targetFile = File(filePath)
        // Any earlier download of the same version is removed before writing.
        if (targetFile.exists()) {
            targetFile.delete()
        }

        try {
            body.byteStream().use { input ->
                FileOutputStream(targetFile).use { output ->
                    val buffer = ByteArray(4096)
                    var read: Int
                    // Copies in 4096-byte chunks until read returns -1, writing only the bytes
                    // actually read into each chunk.
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }
            // returns the saved file, or null on failure
            return targetFile
        } catch (e: Exception) {
            // Any I/O failure is logged and turned into a null result, which hubDownloadSync then
            // reports as an error.
            Timber.d(e, "saveFile error")
            return null
        }
    }

    private fun fileName(version: String): String {
        return "${version}.enc"
    }

    private fun isDownloading(version: String): Boolean {
        return versionDownloadings.contains(version)
    }

    /**
     * List.add does not check for duplicates, and completeRequest removes only one occurrence. A
     * version added twice stays marked busy after one completion.
     */
    fun setRequest(version: String) {
        versionDownloadings.add(version)
    }

    private fun completeRequest(version: String) {
        versionDownloadings.remove(version)
    }
}
