/*
 * Defines the app's Room database: the entity list and schema version, the converters for fields
 * that are not plain columns, one abstract DAO accessor per table group, a shared four-thread
 * executor for writes, and hand-written migrations starting at version 6. Room generates the
 * concrete class, and callers get DAOs from it. When an installed database is older than the
 * declared version, Room chains the Migration objects one version at a time. Most steps alter the
 * healthdevice table, several create tables whose SQL has to match what Room derives from the
 * entities, and some rewrite rows through a cursor and only log their errors.
 */
package com.obvero.rpm.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.obvero.omh.schema.advance.VitalSignRange
import com.obvero.rpm.App
import com.obvero.rpm.data.local.db.dao.AlarmPendingRequestDAO
import com.obvero.rpm.data.local.db.dao.AppNotificationDAO
import com.obvero.rpm.data.local.db.dao.BodyTemperatureRecordDAO
import com.obvero.rpm.data.local.db.dao.DmpUserRecordDAO
import com.obvero.rpm.data.local.db.dao.GlucoseRecordDAO
import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO
import com.obvero.rpm.data.local.db.dao.LocalReminderRecordDAO
import com.obvero.rpm.data.local.db.dao.MeasurementHistoryDAO
import com.obvero.rpm.data.local.db.dao.PatientScheduleRecordDAO
import com.obvero.rpm.data.local.db.dao.RiskRangeRecordDAO
import com.obvero.rpm.data.local.db.dao.SyncRecordDAO
import com.obvero.rpm.data.local.db.dao.VitalSignRangeDAO
import com.obvero.rpm.data.local.db.converter.BloodGlucoseConverter
import com.obvero.rpm.data.local.db.converter.BodyTemperatureConverter
import com.obvero.rpm.data.local.db.converter.ClassificationRangeConverter
import com.obvero.rpm.data.local.db.converter.LogConverters
import com.obvero.rpm.data.local.db.converter.PatientLogDataConverter
import com.obvero.rpm.data.local.db.converter.PointArrayConverter
import com.obvero.rpm.data.local.db.converter.VitalSignRangeConvert
import com.obvero.rpm.data.local.db.converter.WatchCalibrationConverter
import com.obvero.rpm.data.local.db.entity.AlarmPendingRequest
import com.obvero.rpm.data.local.db.entity.AppNotification
import com.obvero.rpm.data.local.db.entity.BodyTemperatureRecord
import com.obvero.rpm.data.local.db.entity.DmpConverter
import com.obvero.rpm.data.local.db.entity.DmpRecord
import com.obvero.rpm.data.local.db.entity.GlucoseRecord
import com.obvero.rpm.data.local.db.entity.HealthDevice
import com.obvero.rpm.data.local.db.entity.LocalPatientLog
import com.obvero.rpm.data.local.db.entity.LocalReminderRecord
import com.obvero.rpm.data.local.db.entity.MeasureHistoryHead
import com.obvero.rpm.data.local.db.entity.MeasureHistoryValue
import com.obvero.rpm.data.local.db.entity.PatientScheduleRecord
import com.obvero.rpm.data.local.db.entity.RepeatDataConverter
import com.obvero.rpm.data.local.db.entity.RiskRangeRecord
import com.obvero.rpm.data.local.db.entity.SyncedFile
import com.obvero.rpm.data.local.db.entity.TimestampConverter
import com.obvero.rpm.data.local.db.entity.VitalSignRangeRecord
import com.obvero.rpm.data.local.prefs.SharedPrefs
import com.obvero.rpm.data.model.CapabilitiesEntity
import com.obvero.rpm.helper.CryptoHelper
import com.obvero.rpm.helper.GsonProvider
import com.obvero.rpm.helper.UserAuth
import com.google.gson.reflect.TypeToken
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import timber.log.Timber

/**
 * Raising the version makes Room look for a Migration covering each step from the installed
 * version. Any change to these entities needs a new version and a matching migration, or Room's
 * schema check on open fails.
 */
@Database(
    entities = [HealthDevice::class, LocalPatientLog::class, AppNotification::class, SyncedFile::class,
        GlucoseRecord::class, RiskRangeRecord::class, BodyTemperatureRecord::class, VitalSignRangeRecord::class,
        DmpRecord::class, LocalReminderRecord::class, AlarmPendingRequest::class, PatientScheduleRecord::class,
        MeasureHistoryHead::class, MeasureHistoryValue::class],
    version = 27
)
/**
 * Room uses these converters for entity fields that have no direct SQLite column type, so every
 * such field type needs a converter listed here.
 */
@TypeConverters(
    LogConverters::class, PointArrayConverter::class, PatientLogDataConverter::class, BloodGlucoseConverter::class,
    BodyTemperatureConverter::class, ClassificationRangeConverter::class, VitalSignRangeConvert::class,
    WatchCalibrationConverter::class, DmpConverter::class, RepeatDataConverter::class, TimestampConverter::class
)
/**
 * Room generates the implementation of this abstract class and of each DAO accessor. Each call
 * returns a DAO bound to this database instance, so every DAO shares its connection and
 * transactions.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun healthDeviceDAO(): HealthDeviceDAO
    abstract fun measureHistoryDAO(): MeasurementHistoryDAO
    abstract fun appNotificationDAO(): AppNotificationDAO
    abstract fun syncRecordDAO(): SyncRecordDAO
    abstract fun glucoseRecordDAO(): GlucoseRecordDAO
    abstract fun bodyTemperatureRecordDAO(): BodyTemperatureRecordDAO
    abstract fun riskRangeRecordDAO(): RiskRangeRecordDAO
    abstract fun vitalSignRangeRecordDAO(): VitalSignRangeDAO
    abstract fun dmpUserRecordDAO(): DmpUserRecordDAO
    abstract fun localReminderRecordDAO(): LocalReminderRecordDAO
    abstract fun alarmPendingRequestDAO(): AlarmPendingRequestDAO
    abstract fun patientScheduleRecordDAO(): PatientScheduleRecordDAO


    /**
     * 這樣就設置了 4 個線程來管理背景工作
     */

    companion object {
        /**
         * The pool size fixes how many database writes submitted to the executor can run at once.
         * Any further tasks wait in the pool's queue.
         */
        private val NUMBER_OF_THREADS = 4
        /**
         * The pool belongs to the companion object, so it is created on first access and shared by
         * the whole process. Nothing here shuts it down.
         */
        val databaseWriteExecutor: ExecutorService = Executors.newFixedThreadPool(NUMBER_OF_THREADS)


        //region migrate
        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            // The new column is nullable, so existing rows get NULL. There is no try block here,
            // so a failure aborts the upgrade.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE healthdevice ADD COLUMN manufacturer_data TEXT")
            }
        }

        // stores the active device of the current user as "active_band" and restarts the background scanner
        fun MIGRATION_7_8(userAuth: UserAuth, sharedPrefs: SharedPrefs): Migration {
            // Unlike the others, this step is built by a function, because it needs the caller's
            // UserAuth and SharedPrefs when the database is created.
            return object : Migration(7, 8) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        val query =
                            "SELECT * FROM healthdevice WHERE user_id=? AND status=\"active\""
                        // Binds the current user id as the query argument, so only that user's
                        // rows with status "active" are matched.
                        val cursor = database.query(query, arrayOf<Any?>(userAuth.userId()))

                        if (null != cursor) {
                            // Only the first matching row is read. If several devices are active,
                            // the rest are ignored.
                            cursor.moveToFirst()
                            if (cursor.count > 0) {
                                val idx = cursor.getColumnIndex("hwid")
                                if (idx >= 0) {
                                    val hwid = cursor.getString(idx)
                                    sharedPrefs.put("active_band", hwid)
                                    // This side effect runs inside the migration, before the
                                    // upgraded database is handed to any caller.
                                    App.self().restartBGScanner()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Errors are logged and dropped, so the version still advances and
                        // "active_band" is simply left unset.
                        Timber.e("migration version 7 to 8 failed! handle strategy: ignored")
                    }
                }
            }
        }

        val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Renames both model and name for every matching row in one statement. If it
                    // fails, the step still counts as done.
                    database.execSQL("UPDATE healthdevice SET model='scaleb', name='SCALEB' WHERE model='scalea'")
                } catch (e: Exception) {
                    Timber.e("migration version 8 to 9 failed! handle strategy: ignored")
                }
            }
        }


        val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // SQLite needs a DEFAULT to add a NOT NULL column, so existing rows get 10. If
                    // it fails, Room's schema check after migration would reject the missing
                    // column.
                    database.execSQL("ALTER TABLE healthdevice ADD measure_interval INTEGER NOT NULL DEFAULT 10")
                } catch (e: Exception) {
                    Timber.e("migration version 9 to 10 failed! handle strategy: ignored")
                }
            }
        }

        val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Both columns are added before the loop fills hw_identifier. If a later
                    // statement throws, rows keep the default 0.
                    database.execSQL("ALTER TABLE healthdevice ADD COLUMN hw_identifier INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE healthdevice ADD COLUMN metadata TEXT")

                    val query = "SELECT * FROM healthdevice"
                    val cursor = database.query(query)

                    // moveToFirst guards an empty table. The loop then runs once per row and exits
                    // when moveToNext returns false.
                    if (cursor.moveToFirst()) while (true) {
                        var idx: Int = cursor.getColumnIndex("hwid")
                        if (idx >= 0) {
                            val hwid = cursor.getString(idx)
                            // The number comes from the hwid string alone, so two rows sharing an
                            // hwid under different users get the same value.
                            val id: Long = CryptoHelper.getNumberHwid(hwid)
                            val cmd = "UPDATE healthdevice SET hw_identifier=? WHERE hwid=?"
                            // The UPDATE is keyed by hwid, not by row id, so every row with that
                            // hwid is set in one statement.
                            database.execSQL(cmd, arrayOf<Any?>(id, hwid))
                        }

                        if (!cursor.moveToNext()) break
                    }
                    cursor.close()
                } catch (e: Exception) {
                    Timber.e("migration version 10 to 11 failed! handle strategy: ignored")
                }
            }
        }

        val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing devices start with last_sync 0.
                database.execSQL("ALTER TABLE healthdevice ADD COLUMN last_sync INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE healthdevice ADD COLUMN watch_calib TEXT")
            }
        }

        val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing devices start with paired_at 0.
                database.execSQL("ALTER TABLE healthdevice ADD COLUMN paired_at INTEGER NOT NULL DEFAULT 0")
            }
        }


        val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The unique index has to exist before synced_files is created, because SQLite
                // requires a foreign key's parent columns to be unique. If existing rows duplicate
                // an (hwid, user_id) pair, this statement throws and the upgrade fails.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_healthdevice_hwid_user_id` ON `healthdevice` (`hwid`, `user_id`)")
                // ON DELETE CASCADE means a device's synced_files rows are removed along with its
                // healthdevice row. The column list and constraints must match Room's schema for
                // SyncedFile.
                database.execSQL("CREATE TABLE IF NOT EXISTS `synced_files` (`hwid` TEXT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `user_id` TEXT NOT NULL, `sync_pending` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            }
        }


        val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Glucose rows reference the device by the same (hwid, user_id) pair and are
                // deleted with it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `GlucoseRecord` (`hwid` TEXT NOT NULL, `user_id` TEXT NOT NULL, `time` INTEGER, `blood_glucose` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            }
        }

        val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The create statements are taken from constants on the entity, so their SQL sits
                // next to the entity it describes.
                database.execSQL(RiskRangeRecord.Create_SQL_CMD)
                database.execSQL(RiskRangeRecord.Create_INDEX_CMD)
            }
        }

        val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing devices get -1 in ask_to_sync_old_data.
                database.execSQL("ALTER TABLE healthdevice ADD COLUMN ask_to_sync_old_data INTEGER NOT NULL DEFAULT -1")
            }
        }

        val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Room compares index names during schema validation, so these names have to match
                // the ones the entities declare.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_synced_files_hwid_user_id` ON synced_files (`hwid`, `user_id`)")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_glucose_records_hwid_user_id` ON GlucoseRecord (`hwid`, `user_id`)")
            }
        }


        val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Same shape as GlucoseRecord: cascade delete on the device pair, with the index
                // created right after the table.
                database.execSQL("CREATE TABLE IF NOT EXISTS `BodyTemperatureRecord` (`hwid` TEXT NOT NULL, `user_id` TEXT NOT NULL, `time` INTEGER, `body_temperature` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_body_temperature_hwid_user_id` ON BodyTemperatureRecord (`hwid`, `user_id`)")
            }
        }

        val MIGRATION_20_21: Migration = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(VitalSignRangeRecord.Create_SQL_CMD)
                database.execSQL(VitalSignRangeRecord.Create_INDEX_CMD)
                // Existing rows get NULL here. Migration 22→23 later rewrites this column for byod
                // devices.
                database.execSQL("ALTER TABLE healthdevice ADD COLUMN capabilities_manual TEXT")
            }
        }

        val MIGRATION_21_22: Migration = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `DmpRecord` (`patientId` TEXT, `dmpId` TEXT, `status` TEXT, `version` TEXT, `updatedAt` TEXT, `dmpSetting` TEXT, `lastSetupAlarmAt` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )")
                // The unique index allows at most one DmpRecord per (dmpId, patientId) pair, so an
                // insert repeating a pair breaks the constraint.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DmpRecord_dmpId_patientId` ON DmpRecord (`dmpId`, `patientId`)")
                // The column is nullable with default 0, so existing log rows read back as 0.
                database.execSQL("ALTER TABLE patient_logs ADD COLUMN session_id INTEGER DEFAULT 0")


                //reminder
                database.execSQL("CREATE TABLE IF NOT EXISTS `LocalReminderRecord` (`userId` TEXT, `dmpId` TEXT, `dmpAlias` TEXT, `note` TEXT, `hour` INTEGER NOT NULL, `min` INTEGER NOT NULL, `type` TEXT NOT NULL, `enable` INTEGER, `repeatDatas` TEXT, `createdAt` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )")
                // local_reminder_id has no foreign key, so deleting a reminder does not delete its
                // pending alarm rows.
                database.execSQL("CREATE TABLE IF NOT EXISTS `AlarmPendingRequest` (`user_id` TEXT, `local_reminder_id` INTEGER, `created_at` INTEGER, `remind_at` INTEGER,`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )")
            }
        }


        /*
   big change after migrate
   1, manual capabilities not full
   2, name with small character

    */
        val MIGRATION_22_23: Migration = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Only byod devices are rewritten. Their capabilities_manual holds a JSON list of
                // VitalSignRange.
                val query = "SELECT * FROM healthdevice WHERE model = 'byod'"
                val cursor = database.query(query)
                // A new cursor sits before the first row, so moveToNext visits every row and ends
                // the loop on an empty result.
                while (cursor.moveToNext()) {
                    val colidx = cursor.getColumnIndex("capabilities_manual")
                    val manual = if (cursor.isNull(colidx)) null else cursor.getString(colidx)
                    val hwidx = cursor.getColumnIndex("hwid")
                    val hwid = if (cursor.isNull(hwidx)) null else cursor.getString(hwidx)
                    val devicex = cursor.getColumnIndex("name")
                    val device = if (cursor.isNull(devicex)) null else cursor.getString(devicex)
                    try {
                        val type = object : TypeToken<ArrayList<VitalSignRange>>() {}.type
                        val template: List<VitalSignRange> =
                            GsonProvider.get().fromJson<List<VitalSignRange>>(manual, type)
                        val list = ArrayList<CapabilitiesEntity>()
                        // Each template can expand into several CapabilitiesEntity items. All are
                        // gathered into one list and stored back as JSON.
                        for (st in template) list.addAll(CapabilitiesEntity.fromTemplate(st))
                        val new_manual = GsonProvider.get().toJson(list)

                        val cmd = "UPDATE healthdevice SET capabilities_manual=?, name=? WHERE hwid=?"
                        // The !! checks make a device with a null name or hwid throw and be
                        // skipped. uppercase() does not depend on the locale, so "byod watch"
                        // becomes "BYOD WATCH".
                        database.execSQL(cmd, arrayOf<Any?>(new_manual, device!!.uppercase(), hwid!!))
                    } catch (e: Exception) {
                        // The try covers one row, so one bad device is logged while the others are
                        // still migrated.
                        Timber.w("skip migrate healthdevice id=" + hwid + " msg=" + e.message);
                    }

                }
            }
        }


        // type glucose becomes cloud_glucose
        val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Selects by the old type value. Each row is then updated by its hwid, so rows
                // sharing that hwid change too.
                val query = "SELECT * FROM healthdevice WHERE type = 'glucose'"
                val cursor = database.query(query)
                while (cursor.moveToNext()) {
                    val hwidx = cursor.getColumnIndex("hwid")
                    val hwid = if (cursor.isNull(hwidx)) null else cursor.getString(hwidx)

                    try {
                        val cmd = "UPDATE healthdevice SET type=? WHERE hwid=?"
                        // A row with a NULL hwid throws at !! and is logged below, keeping type
                        // "glucose".
                        database.execSQL(cmd, arrayOf<Any?>("cloud_glucose", hwid!!))
                    } catch (e: Exception) {
                        Timber.w("skip migrate healthdevice id=" + hwid + " msg=" + e.message)
                    }

                }
            }
        }


        val MIGRATION_24_25: Migration = object : Migration(24, 25) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both new columns are nullable, so existing reminders read null for them.
                database.execSQL("ALTER TABLE LocalReminderRecord ADD COLUMN dateRelated TEXT")
                database.execSQL("ALTER TABLE LocalReminderRecord ADD COLUMN notificationTitle TEXT")
            }
        }


        val MIGRATION_25_26: Migration = object : Migration(25, 26) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column list and nullability must match Room's schema for
                // PatientScheduleRecord, or validation rejects the table after this step.
                database.execSQL("CREATE TABLE IF NOT EXISTS `PatientScheduleRecord` (`patientId` TEXT, `dateFetch` TEXT, `version` TEXT, `title` TEXT, `patientNote` TEXT, `startTime` TEXT, `reminder` INTEGER, "
                +  "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL )")
            }
        }

//endregion

    }

}
