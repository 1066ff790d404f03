/*
 * Upgrades the Room schema from version 26 to 27 by adding a measurement head table and a child
 * value table, then converting each stored patient log into rows of both. The unique healthdevice
 * index is created first because the head table's composite foreign key references those three
 * columns. Each log's JSON is parsed by PatientLogDataConverter and turned into a head row by
 * PatientLogAdapter. The generated head id is then passed back to the adapter so every value row
 * points at its head.
 */
package com.obvero.rpm.data.local.db.migration

import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.obvero.rpm.data.local.db.adapter.PatientLogAdapter
import com.obvero.rpm.data.local.db.converter.PatientLogDataConverter
import com.obvero.rpm.data.local.db.models.SyncStatus

/**
 * Room runs migrate only when an installed database is at version 26 and the app declares version
 * 27. The IF NOT EXISTS clauses let each statement succeed when the table or index is already
 * there.
 */
object MIGRATION_26_27 : Migration(26, 27) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // 1. Ensure the parent index for healthdevice exists
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_healthdevice_hw_identifier_user_id_model` ON `healthdevice` (`hw_identifier`, `user_id`, `model`)")

        // 2. Create the tables
        db.execSQL("CREATE TABLE IF NOT EXISTS `measure_history_head` (`user_id` TEXT NOT NULL, `company_id` TEXT NOT NULL, `hwid` INTEGER, `device_id` TEXT, `device_model` TEXT, `session_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `ts` TEXT NOT NULL, `sync_status` TEXT NOT NULL, `utc_offset` TEXT NOT NULL, `rpm_platform` TEXT NOT NULL, `input_type` TEXT NOT NULL, `sent_date` INTEGER NOT NULL, `measure_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`, `device_model`) REFERENCES `healthdevice`(`hw_identifier`, `user_id`, `model`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the head table's foreign key columns in the same order as the columns they
        // reference in healthdevice.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_hwid_user_id_device_model` ON `measure_history_head` (`hwid`, `user_id`, `device_model`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_user_id_hwid` ON `measure_history_head` (`user_id`, `hwid`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_device_model` ON `measure_history_head` (`device_model`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_start_time` ON `measure_history_head` (`start_time`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_end_time` ON `measure_history_head` (`end_time`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_sync_status` ON `measure_history_head` (`sync_status`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_session_id` ON `measure_history_head` (`session_id`)")

        // Value rows are declared to cascade-delete with their head, and heads in turn
        // cascade-delete with their health device.
        db.execSQL("CREATE TABLE IF NOT EXISTS `measure_history_value` (`measure_id` INTEGER NOT NULL, `vital_sign` TEXT NOT NULL, `attribute` TEXT NOT NULL, `data_type` TEXT NOT NULL, `int_value` INTEGER, `float_value` REAL, `data_blob` BLOB, `unit` TEXT NOT NULL, `value_start_time` INTEGER, `value_end_time` INTEGER NOT NULL, `value_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`measure_id`) REFERENCES `measure_history_head`(`measure_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_measure_id` ON `measure_history_value` (`measure_id`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_vital_sign` ON `measure_history_value` (`vital_sign`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_attribute` ON `measure_history_value` (`attribute`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_start_time` ON `measure_history_value` (`value_start_time`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_end_time` ON `measure_history_value` (`value_end_time`)")

        // Reads every existing patient log row, but only the log and sync_pending columns are
        // used.
        val cursor = db.query("SELECT * FROM patient_logs")
        val jsonColIdx = cursor.getColumnIndex("log")
        val syncedColIdx = cursor.getColumnIndex("sync_pending")

        // 3. Copy the existing patient logs into the new tables
        while (cursor.moveToNext()) {

            // sync_pending is stored as an integer, so any nonzero value such as 1 maps to
            // PENDING, and 0 maps to SYNCED.
            val isPending = cursor.getInt(syncedColIdx) != 0
            val jsonStr = cursor.getString(jsonColIdx)
            // When the converter returns null for a row's JSON, that row is skipped and gets no
            // head or value rows.
            val log = PatientLogDataConverter.toPatientLog(jsonStr) ?: continue

            // The returned row id becomes the measure_id that each value row from
            // valuesFromPatientLog references. CONFLICT_ROLLBACK makes a constraint conflict roll
            // back the enclosing transaction.
            val headId = db.insert("measure_history_head", SQLiteDatabase.CONFLICT_ROLLBACK, PatientLogAdapter.headFromPatientLog(log, if (isPending) SyncStatus.PENDING else SyncStatus.SYNCED).sqlInsert)

            // Insert all values for this log
            PatientLogAdapter.valuesFromPatientLog(log, headId).forEach { value ->

                db.insert("measure_history_value", SQLiteDatabase.CONFLICT_ROLLBACK, value.sqlInsert)
            }
        }
    }
}
