/*
 * Holds vital sign ranges per device model, each tagged with a version; dropOldData removes old
 * versions, and the lookup by model runs synchronously.
 */
package com.obvero.rpm.data.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.obvero.rpm.data.local.db.entity.VitalSignRangeRecord

import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface VitalSignRangeDAO {

    /**
     * Returns null when no row has the model; if several versions share the model, one row is
     * returned without a defined order.
     */
    @Query("SELECT * FROM VitalSignRangeRecord where model = :model")
    fun getVitalSignRangeByModel(model: String?) : VitalSignRangeRecord?

    @Query("SELECT COUNT(id) > 0 FROM VitalSignRangeRecord WHERE version = :version")
    fun checkExistedVersion(version: String) : Single<Boolean>

    /**
     * Deletes every row whose version differs from keepVersion; a null keepVersion deletes none.
     */
    @Query("DELETE FROM VitalSignRangeRecord where version <> :keepVersion")
    fun dropOldData(keepVersion: String?) : Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(vitalSignRange: VitalSignRangeRecord) : Single<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vitalSignRange: VitalSignRangeRecord)

    @Delete
    fun delete(vitalSignRange: VitalSignRangeRecord)
}
