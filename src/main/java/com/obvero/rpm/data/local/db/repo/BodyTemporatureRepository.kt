/*
 * Stores body temperature readings from a health device and queries them by the device's user id
 * and hardware id. isStored checks for a reading at the same effective time, and getLastRecordTime
 * gives the newest stored time, or 0.
 */
package com.obvero.rpm.data.local.db.repo

import androidx.lifecycle.LiveData
import com.obvero.omh.schema.BodyTemperature
import com.obvero.rpm.data.local.db.dao.BodyTemperatureRecordDAO
import com.obvero.rpm.data.local.db.entity.BodyTemperatureRecord
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.helper.UserAuth
import io.reactivex.Single
import javax.inject.Inject
import timber.log.Timber

class BodyTemporatureRepository @Inject constructor(
    private val dao: BodyTemperatureRecordDAO,
    private val userAuth: UserAuth) {

    fun storeRecord(device: HealthDevice, data: BodyTemperature): Single<BodyTemperatureRecord> {
        // device.userId must be non-null or this throws before any database work; the emitted
        // value is the record built here, not the insert's result.
        val record =
            BodyTemperatureRecord(device.hwid, device.userId!!, data)
        return dao.add(record)
            .map { record }
    }

    fun emptyDb() {
        dao.emptyDb()
    }

    fun isStored(device: HealthDevice, data: BodyTemperature): Single<Boolean> {
        // A reading counts as stored when user, hardware id and effective time all match;
        // effectiveTimeFrame must be set or this throws.
        return dao.isExists(device.userId, device.hwid, data.effectiveTimeFrame!!.time)
            .map {
                Timber.i("isStored time = ${data.effectiveTimeFrame!!.time}, isExisted = $it")
                //存在回True //不存在回False
                it
            }
    }

    fun getLastRecordTime(device: HealthDevice): Single<Long> {
        return dao.getLastRecordTime(device.userId, device.hwid)
            .onErrorResumeNext(Single.just(0))
    }

    fun getAllRecord(device: HealthDevice): LiveData<List<BodyTemperatureRecord>> {
        // Filters by the signed-in user's id rather than device.userId, unlike the other queries
        // here.
        return dao.getAllRecord(userAuth.userId(), device.hwid)
    }
}
