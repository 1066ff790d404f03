/*
 * Runs the app's start-up work: a version chain that refreshes the local risk and vital-sign
 * ranges and then checks the contact version, hub version and device clock; database migration;
 * setup of the active health device; and consent-status syncing. Each job is an RxJava chain kept
 * in one CompositeDisposable, which onCleared clears. Results reach the screen only through the
 * SingleLiveEvent fields, which the chains post to from background or main threads. The consent
 * check depends on the consent sync finishing first, enforced through isConsentSyncing.
 */
package com.obvero.rpm.ui.activity

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.room.EmptyResultSetException
import com.obvero.rpm.data.api.response.AppVersionInfo
import com.obvero.rpm.data.api.response.HubVersionInfo
import com.obvero.rpm.data.local.db.repo.HealthDeviceRepository
import com.obvero.rpm.data.local.db.repo.RiskRangeRepository
import com.obvero.rpm.data.local.db.repo.VitalSignRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.migrations.MigrationManager
import com.obvero.rpm.data.repository.AppRepository
import com.obvero.rpm.data.repository.LoginRepository
import com.obvero.rpm.data.repository.RemoteDmpRepository
import com.obvero.rpm.data.repository.RemoteHubRepository
import com.obvero.rpm.data.repository.RemoteVersionRepository
import com.obvero.rpm.devices.DeviceFactory
import com.obvero.rpm.exceptions.ble.BleError
import com.obvero.rpm.helper.AESHelper
import com.obvero.rpm.helper.DeviceHelper
import com.obvero.rpm.helper.InternalDownloadController
import com.obvero.rpm.helper.NetworkConnectionInterceptor
import com.obvero.rpm.helper.SNTPClient
import com.obvero.rpm.helper.SingleLiveEvent
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.helper.compareAppVersion
import com.obvero.rpm.helper.bluetooth.BluetoothState
import com.obvero.rpm.helper.bluetooth.BondingHelper
import com.obvero.rpm.helper.rxjava.RetryWithDelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import java.util.NoSuchElementException
import javax.inject.Inject
import kotlin.math.abs
import timber.log.Timber

@HiltViewModel
class MainViewModel @Inject constructor(
    val repository: HealthDeviceRepository,
    var riskRangeRepository: RiskRangeRepository,
    var vitalSignRepository: VitalSignRepository,
    var loginRepository: LoginRepository,
    var versionRepo: AppRepository,
    var remoteVersionRepository: RemoteVersionRepository,
    var migrationManager: MigrationManager,
    var remoteHubRepository: RemoteHubRepository,
    var remoteDmpRepository: RemoteDmpRepository,
    var sharedPrefs: SharedPrefs,
    var userAuth: UserAuth
) : ViewModel() {

    /**
     * Holds every running chain so that onCleared can dispose all of them at once; a chain
     * disposed there never posts to any flag afterwards.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * One-shot UI events: each is posted at most once per chain run and tells the screen to show a
     * dialog, a spinner or the downloaded file.
     */
    val flagShowPlayStoreUpgradeDialog = SingleLiveEvent<Boolean>()
    val flagShowNewContactDialog = SingleLiveEvent<AppVersionInfo>()
    val flagShowUpgradeDialog = SingleLiveEvent<HubVersionInfo>()
    val flagShowAdjustTimeWarming = SingleLiveEvent<Boolean>()
    val flagRemoteDownloadDone = SingleLiveEvent<File>()
    val flagLoading = SingleLiveEvent<Boolean>()
    val flagConsentFormStatus = SingleLiveEvent<UserAuth.ConsentStatus>()
    /**
     * Starts true so that checkConsentFormStatus does nothing until syncConsentFormStatus has
     * finished, whether it succeeded or failed.
     */
    var isConsentSyncing: Boolean = true

    /**
     * Starts four independent chains that do not wait for one another, so migration, device setup
     * and consent sync run regardless of the outcome of the version check.
     */
    fun handleStartAppEvent(context: Context) {
        doCheckNewVersionApi(context)
        checkRunMigrations()
        syncDeviceData(context)
        syncConsentFormStatus()

    }

    fun doCheckNewVersionApi(context: Context) {
        // A step that posts a dialog emits false. A false from the app-version or contact step
        // skips only the hub check, which then yields true, so the clock check still runs; a false
        // from the hub check skips the clock check.
        val disposable = checkNewVersionApi(context)
            .subscribeOn(Schedulers.io())
            .flatMap {
                Timber.d("check version response: $it")
                // On isGoVaProduct builds, a required upgrade shows the store dialog and the
                // contact check is skipped.
                return@flatMap if (DeviceHelper.isGoVaProduct() && it.isNeedUpgrade) {
                    flagShowPlayStoreUpgradeDialog.postValue(true)
                    Single.just(false)
                } else {
                    checkNewContactChanged(it)
                }
            }
            .flatMap { if (it) checkNewHubVersionApi(context) else Single.just(true) }
            .flatMap { time -> if (time) checkTimeNtp() else Single.just(true) }
            .subscribe({
                Timber.i("handleStartAppEvent success")
            }, {
                Timber.e(it, "Error when handleStartAppEvent")
            })

        compositeDisposable.add(disposable)
    }

    /**
     * Fetches the server's version info and then brings the risk and vital-sign tables up to the
     * versions it names, in that order. Errors are only logged here and still propagate, so a
     * failed fetch ends the whole start-up version chain.
     */
    private fun checkNewVersionApi(context: Context): Single<AppVersionInfo> {
        Timber.i("checkNewVersionApi")
        return remoteVersionRepository.checkNewVersion(DeviceHelper.getVersionName(context))
            .subscribeOn(Schedulers.io())
            .flatMap {
                fetchRiskRange(it)
            }
            .flatMap {
                fetchVitalSignRange(it)
            }
            .doOnError {
                if (it is NetworkConnectionInterceptor.NoConnectivityException) {
                    Timber.i("skip check new version! reason=no internet")
                } else {
                    Timber.e(it, "check for new version failed! ")
                }
            }

    }

    /**
     * Downloads and stores the risk ranges only when the server names a version not already stored
     * locally. For example, if version "7" is already stored, the filter empties the chain and the
     * app info passes through unchanged.
     */
    private fun fetchRiskRange(app: AppVersionInfo): Single<AppVersionInfo> {
        Timber.i("fetchRiskRange ${app.currentRiskRangesVersion}")
        if (TextUtils.isEmpty(app.currentRiskRangesVersion))
            return Single.just(app)

        val appNewVersion = app.currentRiskRangesVersion!!
        Timber.tag("RiskRange").i("START fetchRiskRange %s", appNewVersion)
        return riskRangeRepository.checkExistedVersion(appNewVersion)
            .subscribeOn(Schedulers.io())
            .filter { !it }
            .flatMapSingle { remoteVersionRepository.getRiskRange(appNewVersion) }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                it.version = appNewVersion
                it
            }
            .flatMapSingle {
                riskRangeRepository.storeRecord(it)
            }
            .ignoreElements()
            .andThen(
                Completable.defer {
                    riskRangeRepository.dropOldDb(appNewVersion)
                }
            )
            .toSingleDefault(app)
            .onErrorReturn {
                if (it is NoSuchElementException)
                    app
                else
                    throw it
            }
    }

    /**
     * Same flow as fetchRiskRange, applied to the validation ranges and the vital-sign repository.
     */
    private fun fetchVitalSignRange(app: AppVersionInfo): Single<AppVersionInfo> {
        if (TextUtils.isEmpty(app.currentValidationRangesVersion))
            return Single.just(app)

        val appNewVersion = app.currentValidationRangesVersion!!
        return vitalSignRepository.checkExistedVersion(appNewVersion)
            .subscribeOn(Schedulers.io())
            .filter { !it }
            .flatMapSingle { remoteVersionRepository.getVitalSignRange(appNewVersion) }
            .flatMapObservable { Observable.fromIterable(it) }
            .map {
                it.version = appNewVersion
                it
            }
            .flatMapSingle {
                vitalSignRepository.storeRecord(it)
            }
            .ignoreElements()
            .andThen(
                Completable.defer {
                    vitalSignRepository.dropOldDb(appNewVersion)
                }
            )
            .toSingleDefault(app)
            .onErrorReturn {
                if (it is NoSuchElementException)
                    app
                else
                    throw it
            }
    }

    /**
     * Compares the server's contact version with the stored one. For example, stored 3 and server
     * 4 posts the contact dialog and emits false; a null server value or 3 against 3 emits true.
     * The stored value changes only through setContactVersion.
     */
    private fun checkNewContactChanged(app: AppVersionInfo): Single<Boolean> {
        val currentContactVersion = versionRepo.contactVersion
        return if (app.currentContactVersion != null && app.currentContactVersion!! > currentContactVersion) {
            flagShowNewContactDialog.postValue(app)
            Single.just(false)
        } else {
            Single.just(true)
        }
    }

    /**
     * Runs only the hub check and then the clock check, without the app-version and contact steps
     * that come before it at start-up.
     */
    fun checkNewHubVersion(context: Context) {
        val disposable = checkNewHubVersionApi(context)
            .subscribeOn(Schedulers.io())
            .flatMap { needUpgrade -> if (needUpgrade) checkTimeNtp() else Single.just(false) }
            .subscribe({
                Timber.i("checkNewHubVersion success")
            }, {
                Timber.e(it, "Error when checkNewHubVersion")
            })

        compositeDisposable.add(disposable)
    }

    /**
     * Emits true, meaning that later steps may proceed, for non-hub products, for an up-to-date
     * hub, and on any error. It emits false only after posting the upgrade dialog, which happens
     * when compareAppVersion(installed, latest) returns a negative value.
     */
    private fun checkNewHubVersionApi(context: Context): Single<Boolean> {
        if (!DeviceHelper.isHubProduct())
            return Single.just(true)

        val appVersion = DeviceHelper.getVersionName(context)
        return remoteHubRepository.hubVersion(appVersion)
            .subscribeOn(Schedulers.io())
            .flatMap {
                Timber.d("checkNewHubVersionApi check version response: $it")
                return@flatMap if (compareAppVersion(
                        appVersion,
                        it.latestVersion
                    ) < 0
                ) {
                    flagShowUpgradeDialog.postValue(it)
                    Single.just(false)
                } else {
                    Single.just(true)
                }
            }
            .onErrorResumeNext {
                if (it is NetworkConnectionInterceptor.NoConnectivityException) {
                    Timber.i("skip check new version! reason=no internet")
                } else {
                    Timber.e(it, "check for new version failed! ")
                }
                Single.just(true)
            }
    }

    fun doCheckTimeNtp() {
        val disposable = checkTimeNtp().subscribeOn(Schedulers.io())
            .subscribe({
                Timber.i("doCheckTimeNtp success")

            }, {
                Timber.e(it, "Error when doCheckTimeNtp")
            })

        compositeDisposable.add(disposable)
    }

    /**
     * Compares the device clock with the time fetched by SNTPClient and retries failed fetches
     * through RetryWithDelay. For example, a device 20 minutes off gives 1,200,000 ms, which is
     * under the 1,800,000 ms limit, so the result is true; 31 minutes off posts the warning and
     * emits false. Errors left after the retries still propagate to the caller.
     */
    private fun checkTimeNtp(): Single<Boolean> {
        return SNTPClient.fetchTime().subscribeOn(Schedulers.io())
            .retryWhen(
                RetryWithDelay(
                    3,
                    500
                )
            )
            .flatMap {
                val curTime = Calendar.getInstance().timeInMillis
                // warn when the device clock differs from NTP time by 30 minutes or more
                if (abs(curTime - it) >= (60 * 30 * 1000)) {
                    flagShowAdjustTimeWarming.postValue(true)
                    Single.just(false)
                } else {
                    Single.just(true)
                }
            }
            .doOnError {
                Timber.d(it)
            }
    }

    /**
     * Downloads the hub APK with the user's token, then decrypts it on the io thread and checks it
     * against the hash from the version info. Failures are only logged; on success, the decrypted
     * file is posted to flagRemoteDownloadDone for the screen to install.
     */
    fun remoteDownloadAndInstall(
        context: Context,
        appVersionInfo: HubVersionInfo
    ) {
        val disposable = InternalDownloadController().enqueueDownloadRx(
            context,
            appVersionInfo,
            userAuth.getToken()
        )
            .subscribeOn(Schedulers.io())
            .map {
                Timber.i("Download file done -> decrypting")
                // Updates the download notification before decryption, which can take noticeable
                // time on a large file.
                InternalDownloadController.notification(
                    context,
                    "Checking hash file information",
                    "Update processing"
                )
                AESHelper.decryptFileApk(context, it, appVersionInfo.hash)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ apkFile, throwable ->
                if (throwable != null) {
                    Timber.e(throwable, "decrypting file failed")
                } else {
                    flagRemoteDownloadDone.postValue(apkFile)
                }
            })

        compositeDisposable.add(disposable)
    }

    fun setContactVersion(ver: Int) {
        versionRepo.contactVersion = ver
    }

    /**
     * Skips all work when no migration is pending. The loading flag turns on at subscribe and off
     * in doFinally, so it clears on both success and failure; a failed migration is not retried
     * until the next start.
     */
    fun checkRunMigrations() {
        if (!migrationManager.isNeedMigrate()) {
            return
        }
        val disposable = migrationManager.doMigration()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { flagLoading.postValue(true) }
            .doFinally { flagLoading.postValue(false) }
            .subscribe({
                Timber.i("Migration successful")
            }, {
                Timber.e(it, "Migration failed. retry strategy=on_next_start")
            })

        compositeDisposable.add(disposable)
    }

    /**
     * Only for a logged-in user: loads the active device, requires Bluetooth to report its hwid as
     * available, then builds and sets up the device through DeviceFactory.
     */
    private fun syncDeviceData(context: Context) {
        if (!userAuth.isUserLogin())
            return

        compositeDisposable.add(
            Single.just(1)
                .subscribeOn(Schedulers.computation())
                .flatMap { repository.getActiveDevice() }
                .filter {
                    val available = BluetoothState.isAvailable(it.hwid)
                    if (!available) {
                        throw EmptyResultSetException("Sync device data: no valid device found")
                    }
                    return@filter available
                }
                .map {
                    DeviceFactory.create(context, it)
                }
                .flatMapSingle {
                    it.setup().toSingleDefault(true)
                }
                .subscribe(
                    {
                        Timber.i("sync device data successful")
                    },
                    {
                        // Expected outcomes such as no device, a failed bond, Bluetooth errors or
                        // an empty lookup are logged at debug level; only other errors are logged
                        // as failures.
                        when (it) {
                            is BondingHelper.BondingFailedException -> {
                                Timber.d("Sync device data failed because bonding not success!")
                            }
                            is EmptyResultSetException -> {
                                Timber.d("sync device data: no valid device found")
                            }
                            is BleError -> {
                                Timber.d(it, "sync device data caused by BleError")
                            }
                            is NoSuchElementException -> {
                                Timber.d(it, "sync device data caused by NoSuchElementException")
                            }
                            else -> {
                                Timber.e(it, "Sync device data failed!")
                            }
                        }
                    }
                )
        )
    }

    /**
     * On success, clears the syncing flag and immediately runs the consent check. On failure, it
     * only clears the flag, so the check runs the next time a caller invokes
     * checkConsentFormStatus.
     */
    private fun syncConsentFormStatus() {
        compositeDisposable.add(
            loginRepository.syncConsentStatus(userAuth.getToken()!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isConsentSyncing = false
                    checkConsentFormStatus()
                },{
                    isConsentSyncing = false
                })
        )

    }

    /**
     * Returns at once while the consent sync is still running, so the status read always comes
     * after the sync. Errors from the status lookup are ignored and post nothing.
     */
    fun checkConsentFormStatus() {
        if (isConsentSyncing) return
        val disposable = loginRepository.getConsentStatus(userAuth.getToken()!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    flagConsentFormStatus.postValue(it)
                },
                {}
            )
        compositeDisposable.add(disposable)

    }

    /**
     * Disposes all pending chains so that none of them posts to the flags after the view model is
     * gone.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }
}
