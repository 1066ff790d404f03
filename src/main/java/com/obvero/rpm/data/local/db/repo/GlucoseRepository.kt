/*
 * Stores blood glucose readings from a health device and queries them by the device's user id and
 * hardware id. It follows the body temperature repository, except that the insert is subscribed on
 * the io scheduler.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.omh.schema.BloodGlucose
import com.obvero.rpm.data.local.db.dao.GlucoseRecordDAO
import com.obvero.rpm.data.local.db.entity.GlucoseRecord
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class GlucoseRepository @Inject constructor(
    private val mGlucoseRecordDAO: GlucoseRecordDAO,
    private val userAuth: UserAuth) {


    fun storeGlucoseRecord(device: HealthDevice, bloodGlucose: BloodGlucose): Single<GlucoseRecord> {
        val record =
            GlucoseRecord(device.hwid, device.userId!!, bloodGlucose)
        // The insert runs on the io scheduler and the emitted value is the record built here;
        // device.userId must be non-null or construction throws first.
        return mGlucoseRecordDAO.add(record)
            .subscribeOn(Schedulers.io())
            .map { record }
    }

    fun emptyDb() {
        mGlucoseRecordDAO.emptyDb()
    }

    fun isGlucoseStored(device: HealthDevice, bloodGlucose: BloodGlucose): Single<Boolean> {
        // A reading counts as stored when user, hardware id and effective time all match;
        // effectiveTimeFrame must be set.
        return mGlucoseRecordDAO.isExists(
            device.userId,
            device.hwid,
            bloodGlucose.effectiveTimeFrame!!.time
        )
    }

    fun getLastRecordTime(device: HealthDevice): Single<Long> {
        return mGlucoseRecordDAO.getLastRecordTime(device.userId, device.hwid)
            .onErrorResumeNext(Single.just(0))
    }

    fun getAllGlucoseRecord(device: HealthDevice): LiveData<List<GlucoseRecord>> {
        // Filters by the signed-in user's id, not device.userId.
        return mGlucoseRecordDAO.getAllGlucoseRecord(userAuth.userId(), device.hwid)
    }

}
