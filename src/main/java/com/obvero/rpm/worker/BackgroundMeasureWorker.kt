/*
 * Runs one band measurement and sync pass as a WorkManager job whose dependencies Hilt injects.
 * createWork hands the injected repositories, MQTT service, prefs and auth to BandMeasureService's
 * completable and runs it on the IO scheduler.
 */
package com.obvero.rpm.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.obvero.rpm.data.local.db.repo.AppNotificationRepository
import com.obvero.rpm.data.local.db.repo.VitalSignMeasureRepository
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.helper.UserAuth
import com.obvero.rpm.network.MqttService
import com.obvero.rpm.services.BandMeasureService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

@HiltWorker
class BackgroundMeasureWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val mqttService: MqttService,
    private val mVitalSignRepo: VitalSignMeasureRepository,
    private val mNotificationRepo: AppNotificationRepository,
    private val sharedPrefs: SharedPrefs,
    private val userAuth: UserAuth,
) : RxWorker(context, workerParams) {


    /**
     * The pass is capped at three minutes. Completing in time maps to success. A timeout or any
     * other error maps to failure rather than retry, so WorkManager ends this work item without
     * rescheduling it.
     */
    override fun createWork(): Single<Result> {
        Timber.i("%s worker start", "measureWorkerAndSync")
        return BandMeasureService.measureAndSyncCompletable(
            applicationContext, mVitalSignRepo,
            mqttService, mNotificationRepo,
            sharedPrefs, userAuth, 2
        )
            .subscribeOn(Schedulers.io())
            .timeout(3, TimeUnit.MINUTES)
            .toSingleDefault(Result.success())
            .onErrorResumeNext { _: Throwable -> Single.just(Result.failure()) }
    }
}
