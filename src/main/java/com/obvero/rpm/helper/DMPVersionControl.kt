/*
 * Keeps the DMP web template and settings file under the app's files directory in step with the
 * server, and stores the server's DMP settings in the local database. A caller goes through
 * loadDmpAndSetupNotification, which builds an instance and runs prepareAndLoadDmpIfNeed. That
 * method creates the folders and installs the bundled www zip when the www folder is empty. It
 * then fetches the settings text, writes it as settings.js, stores it in the database and rebuilds
 * reminders from it, and finally downloads and unpacks the static template zip. Downloaded data
 * passes between steps through dmpDataText and wwwDataFromApi, and each finished stage records its
 * version in SharedPrefs under _current_config_new_version or _current_www_version.
 */
package com.obvero.rpm.helper

import android.content.Context
import com.obvero.rpm.data.api.response.DmpConfigVersionInfo
import com.obvero.rpm.data.api.response.DmpStaticVersionInfo
import com.obvero.rpm.data.local.db.repo.DmpUserRepository
import com.obvero.rpm.data.local.db.repo.LocalReminderRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.ui.dmp.DmpPage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit

const val currentAssetWWWVersion = "1.0.1"
const val WWWW_FILE = "wwww.zip"
const val SETTING_FILE = "settings.js"
/**
 * These names are mutable and read on every call to the folder helpers, so changing one redirects
 * all later reads and writes, including those of clearWhenLogout and isReadyToUseDMP.
 */
var wwwFolderName = "www"
var configsFolderName = "configs"
var rootFolderName = "dmp"
var assetFolderName = "dmp"

/**
 * Keeps the local DMP files up to date:
 *         prepareAndLoadDmpIfNeed()
 *
 *         creates the folders, installs the bundled www template from assets if the www folder is empty,
 *         then downloads and stores the latest config and static template
 */
class DMPVersionControl(
    private val context: Context,
    private val sharedPref: SharedPrefs,
    private val remoteDmpRepository: RemoteDmpRepository,
    private val dmpUserRepository: DmpUserRepository,
    private val localReminderRepo: LocalReminderRepository,
    private val userId: String?
) {
    /**
     * Filled by the raw settings fetch and read by saveSettingFile; it stays null when that fetch
     * fails, because the error is swallowed.
     */
    private var dmpDataText: String? = null
    /**
     * Set by the template download and read by storeDmpDataToWwwFile; a null value there makes the
     * chain fail before the www version is saved.
     */
    private var wwwDataFromApi: ResponseBody? = null

    /**
     * step by step:
     * init folders, init www template, fetch and store config, fetch and store static template
     */
    private fun prepareAndLoadDmpIfNeed(): Completable {
        // Both versions are read when the chain is built, not when it runs, and fall back to
        // "1.0.0" when nothing is stored, as after clearWhenLogout.
        val currentConfigVersion =
            sharedPref.getString("_current_config_new_version", "1.0.0")
        val currentWwwFolderVersion =
            sharedPref.getString("_current_www_version", "1.0.0")

        // Each step does its work inside Completable.defer, so it runs only after the previous
        // step completes. initFolder and initWwwTemplateIfNeed do their file work synchronously
        // before returning, so without defer they would run while the chain is being assembled. An
        // error from any step stops every step after it.
        return Completable.complete().subscribeOn(Schedulers.io())
            .andThen(
                Completable.defer {
                    Timber.tag(tag).i("initFolder START")
                    initFolder()
                }
            ).andThen(
                Completable.defer {
                    Timber.tag(tag).i("initWwwTemplateIfNeed START")
                    initWwwTemplateIfNeed()
                }
            ).andThen(
                // fetch DmpConfigVersionInfo api
                Completable.defer {
                    Timber.tag(tag).i("init Setting Config START")
                    // Passing true makes downloadAndStoreFileConfig fetch without looking at
                    // settings.js or the stored version.
                    remoteDmpRepository.dmpSettingVersion(currentConfigVersion)
                        .flatMapCompletable {
                            downloadAndStoreFileConfig(it, true)
                        }
                }
            ).andThen(
                Completable.defer {
                    Timber.tag(tag).i("init Static WWW START")
                    remoteDmpRepository.staticTemplateVersion(currentWwwFolderVersion)
                        .flatMapCompletable {
                            downloadAndStoreFileStatic(it, true)
                        }
                }
            )
    }

    /**
     *  1. Fetch api setting dmp
     *  2. Clean Db if have data
     *  3. Insert data from server to Db
     */
    private fun storeDmpSettingToRoomDb(): Completable {
        Timber.i("storeDmpSettingToRoomDb START")
        // emptyDb runs only after the fetch succeeds, so a failed fetch leaves the stored records
        // untouched; any error, including the three-minute timeout, is turned into completion by
        // onErrorComplete.
        return remoteDmpRepository.getDmpSetting()
            .subscribeOn(Schedulers.io())
            .timeout(3L, TimeUnit.MINUTES)
            .flatMap { result ->
                dmpUserRepository.emptyDb().toSingleDefault(result)
            }
            .flatMapObservable {
                Observable.fromIterable(it)
            }
            .flatMapSingle { record ->
                dmpUserRepository.isStored(record)
                    .map {
                        Timber.i("storeDmpSettingToRoomDb isStored = $it")
                        Pair(it, record)
                    }
            }
            .filter { pair ->
                !pair.first
            }
            .map {
                it.second
            }
            .flatMapSingle {
                dmpUserRepository.storeRecord(it)
            }
            .ignoreElements()
            .onErrorComplete()
    }

    private fun setupNotificationReminderIfNeed(): Completable {
        return DMPRemoteNotificationControl.prepareDmpReminderIfNeed(
            context,
            dmpUserRepository,
            localReminderRepo,
            userId
        )
    }

    private fun downloadAndStoreFileConfig(
        configVersionInfo: DmpConfigVersionInfo,
        forceUpdate: Boolean? = false
    ): Completable {
        // With forceUpdate false, a missing configs folder or settings.js forces a download;
        // otherwise a stored "1.0.0" against a cloudVersion of "1.0.2" downloads, and equal
        // versions skip.
        var shouldDownload = false
        if (forceUpdate == true) {
            shouldDownload = true
        } else {
            val folder = getConfigFolder(context)
            val settingFile = File(folder, "settings.js")
            if (!folder.exists() || !settingFile.exists()) {
                shouldDownload = true
            } else {
                // check version
                val currentVersion = sharedPref.getString(
                    "_current_config_new_version",
                    "1.0.0"
                )
                if (currentVersion != configVersionInfo.cloudVersion) {
                    shouldDownload = true
                }
            }

        }

        if (!shouldDownload) {
            Timber.tag(tag)
                .i("downloadAndStoreFileConfig SKIP DOWNLOAD ${configVersionInfo.cloudVersion}")
            return Completable.complete()
        }

        // Errors from the raw fetch are swallowed so the later steps still run; without text,
        // saveSettingFile writes nothing and the previous settings.js is kept.
        return remoteDmpRepository.getRawDmpSetting()
            .subscribeOn(Schedulers.io())
            .map {
                dmpDataText = it.string()
                it
            }
            .ignoreElement()
            .onErrorComplete()
            .andThen(
                Completable.defer {
                    Timber.i("storeDmpDataToJsonFile START")
                    storeDmpDataToJsonFile()
                }
            ).andThen(
                Completable.defer {
                    Timber.i("Store to room db")
                    storeDmpSettingToRoomDb()
                }
            ).andThen(
                Completable.defer {
                    Timber.i("Store to room db")
                    setupNotificationReminderIfNeed()
                }
            ).andThen(
                // save new version config
                Completable.defer {
                    // This runs at subscription inside the deferred step, so the version is saved
                    // only after the file, database and reminder steps complete; a null
                    // cloudVersion throws here and fails the chain.
                    Single.just(1)
                        .map {
                            sharedPref.put(
                                "_current_config_new_version",
                                configVersionInfo.cloudVersion!!
                            )
                        }
                        .ignoreElement()
                }
            )
    }

    /**
     * An existing www folder with any entry is left as it is; listFiles returns null for a missing
     * folder, which isNullOrEmpty also treats as empty.
     */
    private fun initWwwTemplateIfNeed(): Completable {
        val root = File(context.filesDir, rootFolderName)
        val wwwFolder = File(root, wwwFolderName)
        val files = wwwFolder.listFiles()
        if (!files.isNullOrEmpty()) {
            return Completable.complete()
        }
        // delete old data on www folder
        deleteRecursive(wwwFolder)

        val wwwTmpZipFile = File(root, "www.zip")
        val fromFile = "www_1.0.1.zip"
        doCopyAssetTo(
            context,
            fromFile,
            assetFolderName,
            wwwTmpZipFile
        )
        if (!wwwFolder.exists()) {
            unzip(wwwTmpZipFile, root)
        }
        deleteRecursive(wwwTmpZipFile)

        val newVersion = "1.0.1"
        sharedPref.put("_current_www_version", newVersion)
        return Completable.complete()
    }

    /**
     * Check exist
     */
    private fun initFolder(): Completable {
        // mkdir creates one level only, so root must exist before configs and www are created
        // under it.
        val root = File(context.filesDir, rootFolderName)
        if (!root.exists()) {
            Timber.tag(tag).i("DesFolder is not existed, created <====")
            root.mkdir()
        }
        val configFolder = File(root, configsFolderName)
        if (!configFolder.exists()) {
            configFolder.mkdir()
        }
        val wwwFolder = File(root, wwwFolderName)
        if (!wwwFolder.exists()) {
            wwwFolder.mkdir()
        }
        return Completable.complete()
    }

    private fun storeDmpDataToJsonFile(): Completable {
        return Single.just(1)
            .map {
                saveSettingFile()
                it
            }
            .ignoreElement()
    }

    /**
     * Example: settings text {"a":1} is written as registerConfig("settings",{"a":1}); into
     * configs/settings.js, replacing any earlier file. Write exceptions are logged rather than
     * rethrown, and the File is returned either way.
     */
    private fun saveSettingFile(): File? {
        val currentDmpDataText = dmpDataText

        if (currentDmpDataText.isNullOrEmpty()) {
            return null
        }

        val jsData = StringBuffer()
            .append("registerConfig(\"settings\",").append(dmpDataText).append(");")

        val destFolder = getConfigFolder(context)
        val watchFile = File(destFolder, "settings.js")
        if (watchFile.exists()) {
            watchFile.delete()
        }
        var bis: InputStream? = null
        try {
            val input = ByteArrayInputStream(jsData.toString().toByteArray(Charsets.UTF_8))
            bis = input
            FileOutputStream(watchFile).use { bos ->
                val buffer = ByteArray(4096)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    bos.write(buffer, 0, read)
                }
                bos.flush()
            }
        } catch (e: Exception) {
            Timber.tag(tag).d(e, "saveFile error")
        } finally {
            bis?.close()
        }
        return watchFile
    }

    // download static files, skip if file is current version
    private fun downloadAndStoreFileStatic(
        staticVersionInfo: DmpStaticVersionInfo,
        isForce: Boolean? = false
    ): Completable {
        Timber.tag(tag).i("downloadAndStoreFileStatic ${staticVersionInfo.publishedVersion}")

        // With isForce false, a missing or empty www folder forces a download; otherwise the
        // stored www version is compared with publishedVersion, so "1.0.1" against "1.0.3"
        // downloads.
        var shouldDownload = false
        if (isForce == true) {
            shouldDownload = true
        } else {
            // check exist
            val wwwFolder = getTemplateFolder(context)
            if (!wwwFolder.exists() || wwwFolder.listFiles().isNullOrEmpty()) {
                shouldDownload = true
            } else {
                // check version
                val currentWwwFolderVersion = sharedPref.getString(
                    "_current_www_version",
                    "1.0.0"
                )
                if (currentWwwFolderVersion != staticVersionInfo.publishedVersion) {
                    shouldDownload = true
                }
            }
        }

        if (!shouldDownload) {
            Timber.tag(tag).i("downloadAndStoreFileStatic SKIP DOWNLOAD")
            return Completable.complete()
        }

        // A null publishedVersion throws when this method runs, before any request. Download
        // errors are swallowed, so storeDmpDataToWwwFile runs with whatever wwwDataFromApi holds;
        // when that is null, that step errors and the version below is not saved.
        return remoteDmpRepository.staticTemplateDownload(staticVersionInfo.publishedVersion!!)
            .subscribeOn(Schedulers.io())
            .map {
                wwwDataFromApi = it
                Timber.i("downloadAndStoreFileStatic DONE")
                it
            }
            .ignoreElement()
            .onErrorComplete()
            .andThen(
                Completable.defer {
                    storeDmpDataToWwwFile(wwwDataFromApi)
                }
            ).andThen(
                // save new version config
                Completable.defer {
                    Single.just(1)
                        .map {
                            sharedPref.put(
                                "_current_www_version",
                                staticVersionInfo.publishedVersion!!
                            )
                        }
                        .ignoreElement()
                }
            )
    }

    private fun storeDmpDataToWwwFile(
        body: ResponseBody?
    ): Completable {
        Timber.tag(tag).i("storeDmpDataToWwwFile")
        // The error ends the chain, so _current_www_version keeps its earlier value.
        if (body == null) {
            return Completable.error(Throwable("API download static was not completed"))
        }
        return Single.just(1)
            .map {
                val wwwZipFile = saveWwwFile(body)
                // The old www folder is removed only after the zip is saved; a failed write
                // throws, which leaves the old folder in place and the new version unsaved.
                if (wwwZipFile != null) {
                    val rootFolder = getRootFolder(context)
                    val wwwFolder = getTemplateFolder(context)
                    // unzip into root runs only when deleteRecursive has removed the www folder.
                    deleteRecursive(wwwFolder)
                    if (!wwwFolder.exists()) {
                        unzip(wwwZipFile, rootFolder)
                    }
                    deleteRecursive(wwwZipFile)
                }
                it
            }
            .ignoreElement()
    }

    /**
     * On a write error the partial file is removed and the error is rethrown.
     */
    private fun saveWwwFile(body: ResponseBody?): File? {
        if (body == null) {
            return null
        }

        val rootFolder = getRootFolder(context)
        // This uses the same temporary name as WWWW_FILE, and any leftover from an earlier run is
        // deleted first.
        val wwwTmpZipFile = File(rootFolder, "wwww.zip")
        if (wwwTmpZipFile.exists()) {
            wwwTmpZipFile.delete()
        }
        var bis: InputStream? = null
        try {
            val input = body.byteStream()
            bis = input
            FileOutputStream(wwwTmpZipFile).use { bos ->
                val buffer = ByteArray(4096)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    bos.write(buffer, 0, read)
                }
                bos.flush()
            }
        } catch (e: Exception) {
            Timber.tag(tag).d(e, "saveFile error")
            wwwTmpZipFile.delete()
            throw e
        } finally {
            bis?.close()
        }

        return wwwTmpZipFile
    }

    companion object {
        const val tag = "DMPVersion"

        fun checkValidPage(page: String): Boolean {
            val file = File(page.replace("file:///", ""))
            val isValid = file.exists()
            if (!isValid) {
                BaseLog.e("DMP", "page $page is not existed, let check key in dmp template from API")
            }
            return isValid
        }

        fun getAdvancePage(context: Context, page: DmpPage, keyDmp: String): String {
            // page.value is used as a format pattern with keyDmp as its argument, and the result
            // is resolved as a file name under the www folder.
            val value = String.format(page.value, keyDmp)
            return getPage(context, value)
        }

        private fun getPage(context: Context, htmlPage: String): String {
            return "file:///${getTemplateFolder(context)}${File.separator}$htmlPage"
        }

        /**
         * Returns true only when root, configs and www all exist and both www and configs hold at
         * least one entry.
         */
        fun isReadyToUseDMP(context: Context): Boolean {
            val rootFolder = getRootFolder(context)
            if (!rootFolder.exists()) {
                return false
            }
            val configFolder = getConfigFolder(context)
            if (!configFolder.exists()) {
                return false
            }
            val wwwFolder = getTemplateFolder(context)
            if (!wwwFolder.exists()) {
                return false
            }

            val wwwArray = wwwFolder.listFiles()
            if (wwwArray.isNullOrEmpty()) {
                return false
            }

            val array = configFolder.listFiles()
            return !array.isNullOrEmpty()
        }

        fun clearWhenLogout(context: Context, sharedPref: SharedPrefs) {
            // clear shared pref
            sharedPref.remove("_current_config_new_version")
            sharedPref.remove("_current_www_version")

            // clear config and www folders
            val configFolder = getConfigFolder(context)
            val wwwFolder = getTemplateFolder(context)
            deleteRecursive(configFolder)
            deleteRecursive(wwwFolder)
        }

        fun loadDmpAndSetupNotification(
            context: Context,
            sharedPref: SharedPrefs,
            remoteDmpRepository: RemoteDmpRepository,
            dmpUserRepository: DmpUserRepository,
            localReminderRepo: LocalReminderRepository,
            userId: String?
        ): Completable {
            // A fresh instance per call means dmpDataText and wwwDataFromApi never carry over
            // between runs. The stored versions are read now, while the file and network work
            // waits for subscription.
            val dmpVersionControl = DMPVersionControl(
                context = context,
                sharedPref = sharedPref,
                remoteDmpRepository = remoteDmpRepository,
                dmpUserRepository = dmpUserRepository,
                localReminderRepo = localReminderRepo,
                userId = userId
            )
            return dmpVersionControl.prepareAndLoadDmpIfNeed()
        }

        private fun getRootFolder(context: Context): File {
            return File(context.filesDir, rootFolderName)
        }

        private fun getConfigFolder(context: Context): File {
            return File(File(context.filesDir, rootFolderName), configsFolderName)
        }

        private fun getTemplateFolder(context: Context): File {
            return File(File(context.filesDir, rootFolderName), wwwFolderName)
        }
    }
}
