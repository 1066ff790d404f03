/*
 * Persists DmpSetting objects as DmpRecord rows and derives views from a user's stored records on
 * the io scheduler. getAllDevice merges every record's devices into a list unique by model.
 * getScheduleNext expands each active record's reminders into schedule entries tagged with the
 * record's dmpId and template alias.
 */
package com.obvero.rpm.data.local.db.repo

import com.obvero.rpm.data.api.response.DmpDevice
import com.obvero.rpm.data.api.response.DmpSetting
import com.obvero.rpm.data.api.response.ScheduleToday
import com.obvero.rpm.data.local.db.dao.DmpUserRecordDAO
import com.obvero.rpm.data.local.db.entity.DmpRecord
import com.obvero.rpm.helper.DeviceHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class DmpUserRepository @Inject constructor(private val dao: DmpUserRecordDAO) {

    fun storeRecord(dmpSetting: DmpSetting): Single<DmpRecord> {
        val record = DmpRecord(dmpSetting)
        // Emits the record built here once the insert succeeds, ignoring the value the insert
        // itself emits.
        return dao.add(record).map { record }
    }

    fun update(dmpConfig: DmpRecord): Completable {
        return dao.update(dmpConfig)
    }

    fun emptyDb(): Completable {
        return dao.emptyDb()
    }

    fun isStored(dmpSetting: DmpSetting): Single<Boolean> {
        // Matches on patient id, dmp id and version together, so a new version under the same
        // dmpId reads as not stored.
        return dao.isExists(dmpSetting.patientId, dmpSetting.dmpId, dmpSetting.version)
    }

    fun storeLastSetupAlarm(userId: String?, dmpId: String?, time: Long?): Completable {
        return dao.setLastSetupAlarm(userId, dmpId, time)
    }

    fun getAllDmp(userId: String?): Single<List<DmpRecord>> {
        return dao.getAllDmp(userId)
    }

    fun getAllDevice(userId: String?) : Single<List<DmpDevice>> {
        // When the device does not support DMP, the DAO is never queried and an empty list is
        // emitted.
        if (!DeviceHelper.isSupportDMP()) return Single.just(listOf())

        return getAllDmp(userId)
            .subscribeOn(Schedulers.io())
            .map { allDMPs ->
                val devices = mutableListOf<DmpDevice>()
                // Tracks models already taken: the first device seen for each model wins, and
                // later devices with that model, from any record, are dropped, as are devices with
                // a null model. For example, records holding models A,B and B,C yield devices A,
                // B, C.
                val addedDevices = mutableListOf<String>()
                for (dmp in allDMPs) {
                    dmp.dmpSetting?.devices?.let {
                        for (device in it) {
                            if (device.model != null  && !addedDevices.contains(device.model)) {
                                addedDevices.add(device.model!!)
                                devices.add(device)
                            }
                        }
                    }
                }
                devices
            }
    }

    fun getId(userId: String?, dmpId: String?): Single<Long> {
        return dao.getId(userId, dmpId)
    }

    fun getScheduleNext(userId: String?, flagNextDay: Boolean = false): Single<ArrayList<ScheduleToday>> {
        return getAllDmp(userId)
            .subscribeOn(Schedulers.io())
            .map { dmps ->
                val result = arrayListOf<ScheduleToday>()
                for (dmp in dmps) {
                    // Inactive records and records without reminders add nothing; each remaining
                    // reminder yields exactly one entry.
                    if (dmp.isActive && dmp.dmpSetting?.reminders != null) {
                        for (reminder in dmp.dmpSetting?.reminders!!) {
                            // flagNextDay is handed to every reminder unchanged; how it shifts the
                            // schedule is decided by getScheduleToday.
                            val schedule = reminder.getScheduleToday(flagNextDay)
                            // Each entry is tagged with its owning record's dmpId and template
                            // alias, and the alias may be null.
                            schedule.dmpId = dmp.dmpId
                            schedule.dmpAlias = dmp.dmpSetting?.dmpTemplate?.alias
                            result.add(schedule)
                        }
                    }
                }
                result
            }
    }


}
