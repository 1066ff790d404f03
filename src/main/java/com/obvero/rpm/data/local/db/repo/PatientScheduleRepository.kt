/*
 * Stores and queries patient schedule records through PatientScheduleRecordDAO as RxJava types,
 * taking the user id from UserAuth on each call. getScheduleNext passes the current time to
 * getAllRecord, which loads the user's records on the io scheduler and keeps those whose reminder
 * is strictly later.
 */
package com.obvero.rpm.data.local.db.repo

import com.obvero.rpm.data.api.response.PatientSchedule
import com.obvero.rpm.data.local.db.dao.PatientScheduleRecordDAO
import com.obvero.rpm.data.local.db.entity.PatientScheduleRecord
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class PatientScheduleRepository @Inject constructor(
    private val dao: PatientScheduleRecordDAO,
    private val userAuth: UserAuth
) {
    /**
     * userId() must be non-null here, or the !! throws; the Single emits the record built here
     * once the insert succeeds.
     */
    fun storeRecord(
        dateString: String, version: String, schedule: PatientSchedule
    ): Single<PatientScheduleRecord> {
        val record = PatientScheduleRecord(
            userAuth.userId()!!, dateString, version, schedule
        )

        return dao.add(record).map { record }
    }

    fun update(record: PatientScheduleRecord): Completable {
        return dao.update(record)
    }

    fun emptyDb(): Completable {
        return dao.emptyDb()
    }

    private fun getAllRecord(minStartTime: Date): Single<List<PatientScheduleRecord>> {
        return dao.getAllRecord(userAuth.userId())
            .subscribeOn(Schedulers.io()).map { rawData ->
                rawData.filter {
                    // after() is strict, so a reminder exactly at minStartTime is dropped.
                    it.reminderTime.after(minStartTime)
                }
            }

    }

    fun isExistedVersion(dateFetch: String, version: String): Single<Boolean> {
        return dao.isExistedVersion(userAuth.userId(), dateFetch, version)
    }

    fun getVersionOnDate(dateFetch: String): Single<String> {
        // Any error from the version lookup is replaced by the string "1.0.0".
        return dao.getVersionOnDate(userAuth.userId(), dateFetch).onErrorReturnItem("1.0.0")
    }


    fun getScheduleNext(): Single<List<PatientScheduleRecord>>{

        val calendar = Calendar.getInstance()

        val minStartTime = calendar.time

        return getAllRecord(minStartTime).subscribeOn(Schedulers.io())
    }
}
