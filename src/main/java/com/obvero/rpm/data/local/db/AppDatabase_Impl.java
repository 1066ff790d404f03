/*
 * Defines the concrete Room database behind the app's local store: it creates, checks and drops
 * fourteen entity tables holding devices, readings, reminders, schedules, notifications and
 * measurement history, and hands out one DAO object per DAO type. Room calls createOpenHelper to
 * obtain the SQLite helper; the RoomOpenHelper callback built there creates the schema for a new
 * file, checks it against expected TableInfo descriptions after migrations, and on every open
 * turns on foreign keys and starts invalidation tracking. The table list is repeated in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so a schema change must be made in all five. DAO accessors build their implementation on first
 * use and cache it in volatile fields guarded by a lock on this object.
 */
package com.obvero.rpm.data.local.db;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obvero.rpm.data.local.db.dao.AlarmPendingRequestDAO;
import com.obvero.rpm.data.local.db.dao.AlarmPendingRequestDAO_Impl;
import com.obvero.rpm.data.local.db.dao.AppNotificationDAO;
import com.obvero.rpm.data.local.db.dao.AppNotificationDAO_Impl;
import com.obvero.rpm.data.local.db.dao.BodyTemperatureRecordDAO;
import com.obvero.rpm.data.local.db.dao.BodyTemperatureRecordDAO_Impl;
import com.obvero.rpm.data.local.db.dao.DmpUserRecordDAO;
import com.obvero.rpm.data.local.db.dao.DmpUserRecordDAO_Impl;
import com.obvero.rpm.data.local.db.dao.GlucoseRecordDAO;
import com.obvero.rpm.data.local.db.dao.GlucoseRecordDAO_Impl;
import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO;
import com.obvero.rpm.data.local.db.dao.HealthDeviceDAO_Impl;
import com.obvero.rpm.data.local.db.dao.LocalReminderRecordDAO;
import com.obvero.rpm.data.local.db.dao.LocalReminderRecordDAO_Impl;
import com.obvero.rpm.data.local.db.dao.MeasurementHistoryDAO;
import com.obvero.rpm.data.local.db.dao.MeasurementHistoryDAO_Impl;
import com.obvero.rpm.data.local.db.dao.PatientScheduleRecordDAO;
import com.obvero.rpm.data.local.db.dao.PatientScheduleRecordDAO_Impl;
import com.obvero.rpm.data.local.db.dao.RiskRangeRecordDAO;
import com.obvero.rpm.data.local.db.dao.RiskRangeRecordDAO_Impl;
import com.obvero.rpm.data.local.db.dao.SyncRecordDAO;
import com.obvero.rpm.data.local.db.dao.SyncRecordDAO_Impl;
import com.obvero.rpm.data.local.db.dao.VitalSignRangeDAO;
import com.obvero.rpm.data.local.db.dao.VitalSignRangeDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of AppDatabase that Room instantiates. It owns the schema text, the expected
 * schema used for validation, and the lazily built DAO singletons. Every DAO implementation
 * receives this object in its constructor, so all DAOs share its open helper, transactions and
 * invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once by its accessor below. It is volatile so that a
  // thread reading it outside the synchronized block sees a fully built object, never a
  // half-initialised one.
  private volatile HealthDeviceDAO _healthDeviceDAO;

  private volatile AppNotificationDAO _appNotificationDAO;

  private volatile SyncRecordDAO _syncRecordDAO;

  private volatile GlucoseRecordDAO _glucoseRecordDAO;

  private volatile RiskRangeRecordDAO _riskRangeRecordDAO;

  private volatile VitalSignRangeDAO _vitalSignRangeDAO;

  private volatile BodyTemperatureRecordDAO _bodyTemperatureRecordDAO;

  private volatile DmpUserRecordDAO _dmpUserRecordDAO;

  private volatile LocalReminderRecordDAO _localReminderRecordDAO;

  private volatile AlarmPendingRequestDAO _alarmPendingRequestDAO;

  private volatile PatientScheduleRecordDAO _patientScheduleRecordDAO;

  // Last of the cached DAO fields; like the others it is written only inside synchronized(this)
  // and read without the lock on the fast path.
  private volatile MeasurementHistoryDAO _measurementHistoryDAO;

  // Builds the SupportSQLiteOpenHelper that Room uses for every connection. Schema creation,
  // destructive reset, open-time setup and validation all live in the anonymous Delegate.
  // RoomOpenHelper wraps that delegate and calls it from SQLite's create, upgrade, downgrade and
  // open events.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 27 given to the Delegate is the schema version. RoomOpenHelper compares it with the
    // file's stored user_version to decide whether to create the schema or run migrations. It must
    // be raised whenever any table, index or foreign key below changes; otherwise validation fails
    // at open with an expected/found message.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(27) {
      // Runs only for a brand-new database file, or after dropAllTables during a destructive
      // reset. Every statement uses IF NOT EXISTS, so running it against tables that already exist
      // leaves them untouched rather than failing.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // hwid alone is the primary key, so no two device rows can share an hwid, even with
        // different user_id values. last_sync defaults to 0 and ask_to_sync_old_data to -1, so
        // inserts that leave these columns out still satisfy NOT NULL. Those two defaults are
        // repeated as "0" and "-1" in onValidateSchema and must stay identical there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `healthdevice` (`hw_identifier` INTEGER NOT NULL, `type` TEXT, `model` TEXT, `hwid` TEXT NOT NULL, `rssi` INTEGER NOT NULL, `name` TEXT, `user_id` TEXT, `manufacturer` TEXT, `manufacturer_data` TEXT, `device_name` TEXT, `password` TEXT, `measure_interval` INTEGER NOT NULL, `sync_pending` INTEGER NOT NULL, `updated_at` INTEGER, `metadata` TEXT, `status` TEXT, `last_sync` INTEGER NOT NULL DEFAULT 0, `watch_calib` TEXT, `paired_at` INTEGER NOT NULL, `capabilities_manual` TEXT, `ask_to_sync_old_data` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`hwid`))");
        // Because hwid is already the primary key, this index adds no extra uniqueness. It exists
        // because SQLite accepts a composite foreign-key parent only if those columns are the
        // primary key or carry a unique index. synced_files, GlucoseRecord and
        // BodyTemperatureRecord all point at (hwid, user_id).
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_healthdevice_hwid_user_id` ON `healthdevice` (`hwid`, `user_id`)");
        // Serves as the parent key for measure_history_head's three-column foreign key. SQLite
        // treats NULLs as distinct in unique indexes, so two rows with the same hw_identifier and
        // a NULL user_id or model do not collide here.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_healthdevice_hw_identifier_user_id_model` ON `healthdevice` (`hw_identifier`, `user_id`, `model`)");
        // hwid here is INTEGER, not the TEXT hwid of healthdevice, and the table declares no
        // foreign key. Log rows therefore survive when their device is deleted. AUTOINCREMENT
        // keeps ids from being reused after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS `patient_logs` (`user_id` TEXT, `hwid` INTEGER, `sent_date` INTEGER, `log` TEXT, `sync_pending` INTEGER NOT NULL, `session_id` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Standalone table with no indexes or foreign keys. Every lookup by user_id or is_read
        // scans the whole table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `app_notifications` (`name` TEXT, `content` TEXT, `sent_at` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `url` TEXT, `app_url` TEXT, `type` TEXT, `user_id` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `synced_files` (`hwid` TEXT NOT NULL, `name` TEXT NOT NULL, `path` TEXT NOT NULL, `user_id` TEXT NOT NULL, `sync_pending` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the child side of the foreign key. Without it, SQLite would scan synced_files on
        // each parent delete to find the rows to cascade.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_synced_files_hwid_user_id` ON `synced_files` (`hwid`, `user_id`)");
        // Same device link and cascade as synced_files. The glucose value is kept as TEXT, so any
        // numeric parsing happens outside the database.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GlucoseRecord` (`hwid` TEXT NOT NULL, `user_id` TEXT NOT NULL, `time` INTEGER, `blood_glucose` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_GlucoseRecord_hwid_user_id` ON `GlucoseRecord` (`hwid`, `user_id`)");
        // Reference table with no device link. classificationRanges is stored as a single TEXT
        // value per row, not as separate columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RiskRangeRecord` (`vitalSign` TEXT NOT NULL, `gender` TEXT NOT NULL, `classificationRanges` TEXT, `version` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // At most one row per (vitalSign, gender) pair. Both columns are NOT NULL, so the
        // NULL-distinct rule cannot let duplicates through. A second insert for the same pair
        // breaks this constraint unless the DAO's conflict strategy handles it.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RiskRangeRecord_vitalSign_gender` ON `RiskRangeRecord` (`vitalSign`, `gender`)");
        // Mirrors GlucoseRecord, with body_temperature in place of blood_glucose. It has the same
        // cascading link to healthdevice and the same child index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BodyTemperatureRecord` (`hwid` TEXT NOT NULL, `user_id` TEXT NOT NULL, `time` INTEGER, `body_temperature` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`) REFERENCES `healthdevice`(`hwid`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_BodyTemperatureRecord_hwid_user_id` ON `BodyTemperatureRecord` (`hwid`, `user_id`)");
        // Holds one range definition per device model; the unique index on the next line enforces
        // this.
        db.execSQL("CREATE TABLE IF NOT EXISTS `VitalSignRangeRecord` (`model` TEXT NOT NULL, `vital_sign` TEXT NOT NULL, `version` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // A unique index on model alone, which is NOT NULL, gives exactly one row per model. A
        // second model entry violates the index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_VitalSignRangeRecord_model` ON `VitalSignRangeRecord` (`model`)");
        // updatedAt is TEXT while lastSetupAlarmAt is INTEGER, so the two timestamps are stored in
        // different forms.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DmpRecord` (`patientId` TEXT, `dmpId` TEXT, `status` TEXT, `version` TEXT, `updatedAt` TEXT, `dmpSetting` TEXT, `lastSetupAlarmAt` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Both dmpId and patientId are nullable. Under SQLite's NULL-distinct rule, rows with a
        // NULL in either column never conflict, even if the other value matches.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DmpRecord_dmpId_patientId` ON `DmpRecord` (`dmpId`, `patientId`)");
        // hour and min are NOT NULL integers, but the schema does not bound their ranges.
        // repeatDatas is a single TEXT column, and enable is a nullable INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LocalReminderRecord` (`userId` TEXT, `dmpId` TEXT, `dmpAlias` TEXT, `note` TEXT, `hour` INTEGER NOT NULL, `min` INTEGER NOT NULL, `type` TEXT NOT NULL, `enable` INTEGER, `repeatDatas` TEXT, `createdAt` INTEGER, `notificationTitle` TEXT, `dateRelated` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // local_reminder_id carries no foreign key to LocalReminderRecord. Deleting a reminder
        // does not delete its pending alarm rows, so callers must remove them separately.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AlarmPendingRequest` (`user_id` TEXT, `local_reminder_id` INTEGER, `created_at` INTEGER, `remind_at` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Schedule rows have no index and no uniqueness, so the same entry fetched twice is stored
        // twice unless the DAO prevents it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PatientScheduleRecord` (`patientId` TEXT, `dateFetch` TEXT, `version` TEXT, `title` TEXT, `patientNote` TEXT, `startTime` TEXT, `reminder` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The three-column foreign key links hwid and device_model to healthdevice's hw_identifier
        // and model, not to its TEXT hwid. SQLite skips the check when any child column is NULL,
        // and hwid and device_model are nullable here. A head row with either one NULL is tied to
        // no device and is not cascaded.
        db.execSQL("CREATE TABLE IF NOT EXISTS `measure_history_head` (`user_id` TEXT NOT NULL, `company_id` TEXT NOT NULL, `hwid` INTEGER, `device_id` TEXT, `device_model` TEXT, `session_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `ts` TEXT NOT NULL, `sync_status` TEXT NOT NULL, `utc_offset` TEXT NOT NULL, `rpm_platform` TEXT NOT NULL, `input_type` TEXT NOT NULL, `sent_date` INTEGER NOT NULL, `measure_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hwid`, `user_id`, `device_model`) REFERENCES `healthdevice`(`hw_identifier`, `user_id`, `model`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Child-side index for the foreign key above. It lets a device delete find its head rows
        // without a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_hwid_user_id_device_model` ON `measure_history_head` (`hwid`, `user_id`, `device_model`)");
        // The remaining single-column and (user_id, hwid) indexes support lookups by user, time
        // window, sync state and session. Each one adds write cost to every insert and update of a
        // head row.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_user_id_hwid` ON `measure_history_head` (`user_id`, `hwid`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_device_model` ON `measure_history_head` (`device_model`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_start_time` ON `measure_history_head` (`start_time`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_end_time` ON `measure_history_head` (`end_time`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_sync_status` ON `measure_history_head` (`sync_status`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_head_session_id` ON `measure_history_head` (`session_id`)");
        // Each value row belongs to one head row through measure_id. Deleting a device therefore
        // cascades in two steps: healthdevice rows remove their measure_history_head rows, which
        // in turn remove their measure_history_value rows. int_value, float_value and data_blob
        // are all nullable, so a row can carry its value in any one of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `measure_history_value` (`measure_id` INTEGER NOT NULL, `vital_sign` TEXT NOT NULL, `attribute` TEXT NOT NULL, `data_type` TEXT NOT NULL, `int_value` INTEGER, `float_value` REAL, `data_blob` BLOB, `unit` TEXT NOT NULL, `value_start_time` INTEGER, `value_end_time` INTEGER NOT NULL, `value_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`measure_id`) REFERENCES `measure_history_head`(`measure_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Child-side index for the measure_id foreign key, so deleting a head row finds its values
        // quickly.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_measure_id` ON `measure_history_value` (`measure_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_vital_sign` ON `measure_history_value` (`vital_sign`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_attribute` ON `measure_history_value` (`attribute`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_value_start_time` ON `measure_history_value` (`value_start_time`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_measure_history_value_value_end_time` ON `measure_history_value` (`value_end_time`)");
        // Room's bookkeeping table. It is not listed in dropAllTables, clearAllTables or the
        // invalidation tracker, so it survives a destructive reset.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity string that RoomOpenHelper compares against the one passed at the
        // end of the delegate when the database opens. INSERT OR REPLACE overwrites the single row
        // on each recreate instead of adding a second one. The literal must equal the first string
        // given to RoomOpenHelper.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a26bd09e02a6193ca4ed386b050e10d2')");
      }

      // Used by Room when it falls back to a destructive migration. All fourteen entity tables are
      // dropped, then RoomOpenHelper calls createAllTables again. IF EXISTS lets the drop succeed
      // on a file that lacks some of the tables.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `healthdevice`");
        db.execSQL("DROP TABLE IF EXISTS `patient_logs`");
        db.execSQL("DROP TABLE IF EXISTS `app_notifications`");
        db.execSQL("DROP TABLE IF EXISTS `synced_files`");
        db.execSQL("DROP TABLE IF EXISTS `GlucoseRecord`");
        db.execSQL("DROP TABLE IF EXISTS `RiskRangeRecord`");
        db.execSQL("DROP TABLE IF EXISTS `BodyTemperatureRecord`");
        db.execSQL("DROP TABLE IF EXISTS `VitalSignRangeRecord`");
        db.execSQL("DROP TABLE IF EXISTS `DmpRecord`");
        db.execSQL("DROP TABLE IF EXISTS `LocalReminderRecord`");
        db.execSQL("DROP TABLE IF EXISTS `AlarmPendingRequest`");
        db.execSQL("DROP TABLE IF EXISTS `PatientScheduleRecord`");
        db.execSQL("DROP TABLE IF EXISTS `measure_history_head`");
        db.execSQL("DROP TABLE IF EXISTS `measure_history_value`");
        // mCallbacks comes from the database builder and may be null when no callbacks were added.
        // Callbacks hear about the destructive migration only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file, so registered callbacks can
      // seed data into tables that already exist.
      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migration. The order matters: mDatabase must be
      // set before tracking and callbacks use it, and foreign keys must be on before callbacks
      // write through the connection.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Creates the temporary tracking structures on this connection so that changes to the
        // tables listed in createInvalidationTracker reach observers.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before any migration step. It removes FTS sync triggers so that migrations that
      // rebuild tables do not run into stale triggers.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Runs after migrations. It does no work for this schema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected TableInfo for each entity table and compares it with what
      // TableInfo.read finds in the file. The first table that differs ends the check with a
      // failure whose message shows both descriptions; tables after it are not checked. A failing
      // result makes Room refuse to use the database.
      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The map capacity equals the table's column count (21 here). Each Column takes the name,
        // the declared type, the NOT NULL flag, the 1-based position in the primary key (0 for
        // non-key columns), the default value text, and a marker saying the column came from the
        // entity.
        final HashMap<String, TableInfo.Column> _columnsHealthdevice = new HashMap<String, TableInfo.Column>(21);
        _columnsHealthdevice.put("hw_identifier", new TableInfo.Column("hw_identifier", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // primaryKeyPosition 1 marks hwid as the first and only primary-key column, matching
        // PRIMARY KEY(`hwid`) in createAllTables.
        _columnsHealthdevice.put("hwid", new TableInfo.Column("hwid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("rssi", new TableInfo.Column("rssi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("manufacturer_data", new TableInfo.Column("manufacturer_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("measure_interval", new TableInfo.Column("measure_interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("sync_pending", new TableInfo.Column("sync_pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is compared as the text "0". Changing DEFAULT 0 in the CREATE statement
        // without changing this string makes validation fail.
        _columnsHealthdevice.put("last_sync", new TableInfo.Column("last_sync", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("watch_calib", new TableInfo.Column("watch_calib", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("paired_at", new TableInfo.Column("paired_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHealthdevice.put("capabilities_manual", new TableInfo.Column("capabilities_manual", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The "-1" here must match DEFAULT -1 in the healthdevice CREATE statement for the same
        // reason.
        _columnsHealthdevice.put("ask_to_sync_old_data", new TableInfo.Column("ask_to_sync_old_data", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        // healthdevice is only ever a parent, so its own foreign-key set is empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHealthdevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHealthdevice = new HashSet<TableInfo.Index>(2);
        // The true flag marks the index as unique. Validation fails if the file has a plain index
        // with the same name and columns.
        _indicesHealthdevice.add(new TableInfo.Index("index_healthdevice_hwid_user_id", true, Arrays.asList("hwid", "user_id")));
        _indicesHealthdevice.add(new TableInfo.Index("index_healthdevice_hw_identifier_user_id_model", true, Arrays.asList("hw_identifier", "user_id", "model")));
        final TableInfo _infoHealthdevice = new TableInfo("healthdevice", _columnsHealthdevice, _foreignKeysHealthdevice, _indicesHealthdevice);
        // Reads columns, foreign keys and indexes from the live file. The comparison with the
        // expected description is what catches a migration that produced a different shape.
        final TableInfo _existingHealthdevice = TableInfo.read(db, "healthdevice");
        // On the first mismatch the method returns at once. The message names the table and its
        // entity class and prints the expected and found descriptions for debugging.
        if (!_infoHealthdevice.equals(_existingHealthdevice)) {
          return new RoomOpenHelper.ValidationResult(false, "healthdevice(com.obvero.rpm.data.local.db.entity.HealthDevice).\n"
                  + " Expected:\n" + _infoHealthdevice + "\n"
                  + " Found:\n" + _existingHealthdevice);
        }
        // patient_logs is checked with no foreign keys and no indexes, matching its CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsPatientLogs = new HashMap<String, TableInfo.Column>(7);
        _columnsPatientLogs.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientLogs.put("hwid", new TableInfo.Column("hwid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientLogs.put("sent_date", new TableInfo.Column("sent_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientLogs.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientLogs.put("sync_pending", new TableInfo.Column("sync_pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientLogs.put("session_id", new TableInfo.Column("session_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The AUTOINCREMENT id is the sole key, position 1. Nullable columns such as hwid are
        // recorded with notNull false.
        _columnsPatientLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatientLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatientLogs = new TableInfo("patient_logs", _columnsPatientLogs, _foreignKeysPatientLogs, _indicesPatientLogs);
        final TableInfo _existingPatientLogs = TableInfo.read(db, "patient_logs");
        if (!_infoPatientLogs.equals(_existingPatientLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "patient_logs(com.obvero.rpm.data.local.db.entity.LocalPatientLog).\n"
                  + " Expected:\n" + _infoPatientLogs + "\n"
                  + " Found:\n" + _existingPatientLogs);
        }
        // app_notifications is checked with nine columns and no keys or indexes beyond its id.
        final HashMap<String, TableInfo.Column> _columnsAppNotifications = new HashMap<String, TableInfo.Column>(9);
        _columnsAppNotifications.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppNotifications.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppNotifications.put("sent_at", new TableInfo.Column("sent_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppNotifications.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppNotifications.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppNotifications.put("app_url", new TableInfo.Column("app_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppNotifications.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppNotifications.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppNotifications = new TableInfo("app_notifications", _columnsAppNotifications, _foreignKeysAppNotifications, _indicesAppNotifications);
        final TableInfo _existingAppNotifications = TableInfo.read(db, "app_notifications");
        if (!_infoAppNotifications.equals(_existingAppNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "app_notifications(com.obvero.rpm.data.local.db.entity.AppNotification).\n"
                  + " Expected:\n" + _infoAppNotifications + "\n"
                  + " Found:\n" + _existingAppNotifications);
        }
        // Checks synced_files: eight columns, one cascading foreign key and one non-unique index.
        final HashMap<String, TableInfo.Column> _columnsSyncedFiles = new HashMap<String, TableInfo.Column>(8);
        _columnsSyncedFiles.put("hwid", new TableInfo.Column("hwid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedFiles.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedFiles.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedFiles.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedFiles.put("sync_pending", new TableInfo.Column("sync_pending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedFiles.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedFiles.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncedFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncedFiles = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns, and the parent columns in matching order. Here hwid maps to hwid and
        // user_id maps to user_id.
        _foreignKeysSyncedFiles.add(new TableInfo.ForeignKey("healthdevice", "CASCADE", "NO ACTION", Arrays.asList("hwid", "user_id"), Arrays.asList("hwid", "user_id")));
        final HashSet<TableInfo.Index> _indicesSyncedFiles = new HashSet<TableInfo.Index>(1);
        _indicesSyncedFiles.add(new TableInfo.Index("index_synced_files_hwid_user_id", false, Arrays.asList("hwid", "user_id")));
        final TableInfo _infoSyncedFiles = new TableInfo("synced_files", _columnsSyncedFiles, _foreignKeysSyncedFiles, _indicesSyncedFiles);
        final TableInfo _existingSyncedFiles = TableInfo.read(db, "synced_files");
        if (!_infoSyncedFiles.equals(_existingSyncedFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "synced_files(com.obvero.rpm.data.local.db.entity.SyncedFile).\n"
                  + " Expected:\n" + _infoSyncedFiles + "\n"
                  + " Found:\n" + _existingSyncedFiles);
        }
        // GlucoseRecord is checked with the same device foreign key and child index as
        // synced_files.
        final HashMap<String, TableInfo.Column> _columnsGlucoseRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsGlucoseRecord.put("hwid", new TableInfo.Column("hwid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlucoseRecord.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlucoseRecord.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlucoseRecord.put("blood_glucose", new TableInfo.Column("blood_glucose", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlucoseRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGlucoseRecord = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGlucoseRecord.add(new TableInfo.ForeignKey("healthdevice", "CASCADE", "NO ACTION", Arrays.asList("hwid", "user_id"), Arrays.asList("hwid", "user_id")));
        final HashSet<TableInfo.Index> _indicesGlucoseRecord = new HashSet<TableInfo.Index>(1);
        _indicesGlucoseRecord.add(new TableInfo.Index("index_GlucoseRecord_hwid_user_id", false, Arrays.asList("hwid", "user_id")));
        final TableInfo _infoGlucoseRecord = new TableInfo("GlucoseRecord", _columnsGlucoseRecord, _foreignKeysGlucoseRecord, _indicesGlucoseRecord);
        final TableInfo _existingGlucoseRecord = TableInfo.read(db, "GlucoseRecord");
        if (!_infoGlucoseRecord.equals(_existingGlucoseRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "GlucoseRecord(com.obvero.rpm.data.local.db.entity.GlucoseRecord).\n"
                  + " Expected:\n" + _infoGlucoseRecord + "\n"
                  + " Found:\n" + _existingGlucoseRecord);
        }
        // RiskRangeRecord is checked with its unique (vitalSign, gender) index and no foreign
        // keys.
        final HashMap<String, TableInfo.Column> _columnsRiskRangeRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsRiskRangeRecord.put("vitalSign", new TableInfo.Column("vitalSign", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRiskRangeRecord.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRiskRangeRecord.put("classificationRanges", new TableInfo.Column("classificationRanges", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRiskRangeRecord.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRiskRangeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRiskRangeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRiskRangeRecord = new HashSet<TableInfo.Index>(1);
        _indicesRiskRangeRecord.add(new TableInfo.Index("index_RiskRangeRecord_vitalSign_gender", true, Arrays.asList("vitalSign", "gender")));
        final TableInfo _infoRiskRangeRecord = new TableInfo("RiskRangeRecord", _columnsRiskRangeRecord, _foreignKeysRiskRangeRecord, _indicesRiskRangeRecord);
        final TableInfo _existingRiskRangeRecord = TableInfo.read(db, "RiskRangeRecord");
        if (!_infoRiskRangeRecord.equals(_existingRiskRangeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "RiskRangeRecord(com.obvero.rpm.data.local.db.entity.RiskRangeRecord).\n"
                  + " Expected:\n" + _infoRiskRangeRecord + "\n"
                  + " Found:\n" + _existingRiskRangeRecord);
        }
        // BodyTemperatureRecord has the same shape as GlucoseRecord apart from the value column.
        final HashMap<String, TableInfo.Column> _columnsBodyTemperatureRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsBodyTemperatureRecord.put("hwid", new TableInfo.Column("hwid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyTemperatureRecord.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyTemperatureRecord.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyTemperatureRecord.put("body_temperature", new TableInfo.Column("body_temperature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBodyTemperatureRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBodyTemperatureRecord = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBodyTemperatureRecord.add(new TableInfo.ForeignKey("healthdevice", "CASCADE", "NO ACTION", Arrays.asList("hwid", "user_id"), Arrays.asList("hwid", "user_id")));
        final HashSet<TableInfo.Index> _indicesBodyTemperatureRecord = new HashSet<TableInfo.Index>(1);
        _indicesBodyTemperatureRecord.add(new TableInfo.Index("index_BodyTemperatureRecord_hwid_user_id", false, Arrays.asList("hwid", "user_id")));
        final TableInfo _infoBodyTemperatureRecord = new TableInfo("BodyTemperatureRecord", _columnsBodyTemperatureRecord, _foreignKeysBodyTemperatureRecord, _indicesBodyTemperatureRecord);
        final TableInfo _existingBodyTemperatureRecord = TableInfo.read(db, "BodyTemperatureRecord");
        if (!_infoBodyTemperatureRecord.equals(_existingBodyTemperatureRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "BodyTemperatureRecord(com.obvero.rpm.data.local.db.entity.BodyTemperatureRecord).\n"
                  + " Expected:\n" + _infoBodyTemperatureRecord + "\n"
                  + " Found:\n" + _existingBodyTemperatureRecord);
        }
        // VitalSignRangeRecord is checked with its unique single-column index on model.
        final HashMap<String, TableInfo.Column> _columnsVitalSignRangeRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsVitalSignRangeRecord.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVitalSignRangeRecord.put("vital_sign", new TableInfo.Column("vital_sign", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVitalSignRangeRecord.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVitalSignRangeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVitalSignRangeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVitalSignRangeRecord = new HashSet<TableInfo.Index>(1);
        _indicesVitalSignRangeRecord.add(new TableInfo.Index("index_VitalSignRangeRecord_model", true, Arrays.asList("model")));
        final TableInfo _infoVitalSignRangeRecord = new TableInfo("VitalSignRangeRecord", _columnsVitalSignRangeRecord, _foreignKeysVitalSignRangeRecord, _indicesVitalSignRangeRecord);
        final TableInfo _existingVitalSignRangeRecord = TableInfo.read(db, "VitalSignRangeRecord");
        if (!_infoVitalSignRangeRecord.equals(_existingVitalSignRangeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "VitalSignRangeRecord(com.obvero.rpm.data.local.db.entity.VitalSignRangeRecord).\n"
                  + " Expected:\n" + _infoVitalSignRangeRecord + "\n"
                  + " Found:\n" + _existingVitalSignRangeRecord);
        }
        // DmpRecord is checked with all seven data columns nullable and the unique (dmpId,
        // patientId) index.
        final HashMap<String, TableInfo.Column> _columnsDmpRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsDmpRecord.put("patientId", new TableInfo.Column("patientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDmpRecord.put("dmpId", new TableInfo.Column("dmpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDmpRecord.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDmpRecord.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDmpRecord.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDmpRecord.put("dmpSetting", new TableInfo.Column("dmpSetting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDmpRecord.put("lastSetupAlarmAt", new TableInfo.Column("lastSetupAlarmAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDmpRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDmpRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDmpRecord = new HashSet<TableInfo.Index>(1);
        _indicesDmpRecord.add(new TableInfo.Index("index_DmpRecord_dmpId_patientId", true, Arrays.asList("dmpId", "patientId")));
        final TableInfo _infoDmpRecord = new TableInfo("DmpRecord", _columnsDmpRecord, _foreignKeysDmpRecord, _indicesDmpRecord);
        final TableInfo _existingDmpRecord = TableInfo.read(db, "DmpRecord");
        if (!_infoDmpRecord.equals(_existingDmpRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "DmpRecord(com.obvero.rpm.data.local.db.entity.DmpRecord).\n"
                  + " Expected:\n" + _infoDmpRecord + "\n"
                  + " Found:\n" + _existingDmpRecord);
        }
        // LocalReminderRecord has thirteen columns. Only hour, min, type and id are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsLocalReminderRecord = new HashMap<String, TableInfo.Column>(13);
        _columnsLocalReminderRecord.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("dmpId", new TableInfo.Column("dmpId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("dmpAlias", new TableInfo.Column("dmpAlias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("min", new TableInfo.Column("min", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("enable", new TableInfo.Column("enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("repeatDatas", new TableInfo.Column("repeatDatas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("notificationTitle", new TableInfo.Column("notificationTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("dateRelated", new TableInfo.Column("dateRelated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalReminderRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalReminderRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalReminderRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalReminderRecord = new TableInfo("LocalReminderRecord", _columnsLocalReminderRecord, _foreignKeysLocalReminderRecord, _indicesLocalReminderRecord);
        final TableInfo _existingLocalReminderRecord = TableInfo.read(db, "LocalReminderRecord");
        if (!_infoLocalReminderRecord.equals(_existingLocalReminderRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalReminderRecord(com.obvero.rpm.data.local.db.entity.LocalReminderRecord).\n"
                  + " Expected:\n" + _infoLocalReminderRecord + "\n"
                  + " Found:\n" + _existingLocalReminderRecord);
        }
        // AlarmPendingRequest is checked with no foreign key, so the missing link to reminders is
        // part of the expected shape.
        final HashMap<String, TableInfo.Column> _columnsAlarmPendingRequest = new HashMap<String, TableInfo.Column>(5);
        _columnsAlarmPendingRequest.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmPendingRequest.put("local_reminder_id", new TableInfo.Column("local_reminder_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmPendingRequest.put("created_at", new TableInfo.Column("created_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmPendingRequest.put("remind_at", new TableInfo.Column("remind_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmPendingRequest.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmPendingRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmPendingRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmPendingRequest = new TableInfo("AlarmPendingRequest", _columnsAlarmPendingRequest, _foreignKeysAlarmPendingRequest, _indicesAlarmPendingRequest);
        final TableInfo _existingAlarmPendingRequest = TableInfo.read(db, "AlarmPendingRequest");
        if (!_infoAlarmPendingRequest.equals(_existingAlarmPendingRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "AlarmPendingRequest(com.obvero.rpm.data.local.db.entity.AlarmPendingRequest).\n"
                  + " Expected:\n" + _infoAlarmPendingRequest + "\n"
                  + " Found:\n" + _existingAlarmPendingRequest);
        }
        // PatientScheduleRecord is checked with no indexes and no foreign keys.
        final HashMap<String, TableInfo.Column> _columnsPatientScheduleRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsPatientScheduleRecord.put("patientId", new TableInfo.Column("patientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientScheduleRecord.put("dateFetch", new TableInfo.Column("dateFetch", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientScheduleRecord.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientScheduleRecord.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientScheduleRecord.put("patientNote", new TableInfo.Column("patientNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientScheduleRecord.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientScheduleRecord.put("reminder", new TableInfo.Column("reminder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPatientScheduleRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPatientScheduleRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPatientScheduleRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPatientScheduleRecord = new TableInfo("PatientScheduleRecord", _columnsPatientScheduleRecord, _foreignKeysPatientScheduleRecord, _indicesPatientScheduleRecord);
        final TableInfo _existingPatientScheduleRecord = TableInfo.read(db, "PatientScheduleRecord");
        if (!_infoPatientScheduleRecord.equals(_existingPatientScheduleRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "PatientScheduleRecord(com.obvero.rpm.data.local.db.entity.PatientScheduleRecord).\n"
                  + " Expected:\n" + _infoPatientScheduleRecord + "\n"
                  + " Found:\n" + _existingPatientScheduleRecord);
        }
        // measure_history_head has sixteen columns. hwid, device_id and device_model are the only
        // nullable ones.
        final HashMap<String, TableInfo.Column> _columnsMeasureHistoryHead = new HashMap<String, TableInfo.Column>(16);
        _columnsMeasureHistoryHead.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("company_id", new TableInfo.Column("company_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("hwid", new TableInfo.Column("hwid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("device_model", new TableInfo.Column("device_model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("session_id", new TableInfo.Column("session_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("ts", new TableInfo.Column("ts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("sync_status", new TableInfo.Column("sync_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("utc_offset", new TableInfo.Column("utc_offset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("rpm_platform", new TableInfo.Column("rpm_platform", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("input_type", new TableInfo.Column("input_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("sent_date", new TableInfo.Column("sent_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryHead.put("measure_id", new TableInfo.Column("measure_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasureHistoryHead = new HashSet<TableInfo.ForeignKey>(1);
        // Child columns (hwid, user_id, device_model) map by position to the parent columns
        // (hw_identifier, user_id, model). Reordering either list changes the expected key and
        // breaks validation.
        _foreignKeysMeasureHistoryHead.add(new TableInfo.ForeignKey("healthdevice", "CASCADE", "NO ACTION", Arrays.asList("hwid", "user_id", "device_model"), Arrays.asList("hw_identifier", "user_id", "model")));
        // Seven indexes are expected, one per CREATE INDEX for this table in createAllTables.
        final HashSet<TableInfo.Index> _indicesMeasureHistoryHead = new HashSet<TableInfo.Index>(7);
        _indicesMeasureHistoryHead.add(new TableInfo.Index("index_measure_history_head_hwid_user_id_device_model", false, Arrays.asList("hwid", "user_id", "device_model")));
        _indicesMeasureHistoryHead.add(new TableInfo.Index("index_measure_history_head_user_id_hwid", false, Arrays.asList("user_id", "hwid")));
        _indicesMeasureHistoryHead.add(new TableInfo.Index("index_measure_history_head_device_model", false, Arrays.asList("device_model")));
        _indicesMeasureHistoryHead.add(new TableInfo.Index("index_measure_history_head_start_time", false, Arrays.asList("start_time")));
        _indicesMeasureHistoryHead.add(new TableInfo.Index("index_measure_history_head_end_time", false, Arrays.asList("end_time")));
        _indicesMeasureHistoryHead.add(new TableInfo.Index("index_measure_history_head_sync_status", false, Arrays.asList("sync_status")));
        _indicesMeasureHistoryHead.add(new TableInfo.Index("index_measure_history_head_session_id", false, Arrays.asList("session_id")));
        final TableInfo _infoMeasureHistoryHead = new TableInfo("measure_history_head", _columnsMeasureHistoryHead, _foreignKeysMeasureHistoryHead, _indicesMeasureHistoryHead);
        final TableInfo _existingMeasureHistoryHead = TableInfo.read(db, "measure_history_head");
        if (!_infoMeasureHistoryHead.equals(_existingMeasureHistoryHead)) {
          return new RoomOpenHelper.ValidationResult(false, "measure_history_head(com.obvero.rpm.data.local.db.entity.MeasureHistoryHead).\n"
                  + " Expected:\n" + _infoMeasureHistoryHead + "\n"
                  + " Found:\n" + _existingMeasureHistoryHead);
        }
        // measure_history_value is checked last. A mismatch in any earlier table stops validation
        // before this block runs.
        final HashMap<String, TableInfo.Column> _columnsMeasureHistoryValue = new HashMap<String, TableInfo.Column>(11);
        _columnsMeasureHistoryValue.put("measure_id", new TableInfo.Column("measure_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("vital_sign", new TableInfo.Column("vital_sign", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("attribute", new TableInfo.Column("attribute", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("data_type", new TableInfo.Column("data_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("int_value", new TableInfo.Column("int_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("float_value", new TableInfo.Column("float_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("data_blob", new TableInfo.Column("data_blob", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("value_start_time", new TableInfo.Column("value_start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("value_end_time", new TableInfo.Column("value_end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasureHistoryValue.put("value_id", new TableInfo.Column("value_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasureHistoryValue = new HashSet<TableInfo.ForeignKey>(1);
        // Deleting a head row cascades to its value rows, matching the last link of the
        // device-to-value cascade chain.
        _foreignKeysMeasureHistoryValue.add(new TableInfo.ForeignKey("measure_history_head", "CASCADE", "NO ACTION", Arrays.asList("measure_id"), Arrays.asList("measure_id")));
        final HashSet<TableInfo.Index> _indicesMeasureHistoryValue = new HashSet<TableInfo.Index>(5);
        _indicesMeasureHistoryValue.add(new TableInfo.Index("index_measure_history_value_measure_id", false, Arrays.asList("measure_id")));
        _indicesMeasureHistoryValue.add(new TableInfo.Index("index_measure_history_value_vital_sign", false, Arrays.asList("vital_sign")));
        _indicesMeasureHistoryValue.add(new TableInfo.Index("index_measure_history_value_attribute", false, Arrays.asList("attribute")));
        _indicesMeasureHistoryValue.add(new TableInfo.Index("index_measure_history_value_value_start_time", false, Arrays.asList("value_start_time")));
        _indicesMeasureHistoryValue.add(new TableInfo.Index("index_measure_history_value_value_end_time", false, Arrays.asList("value_end_time")));
        final TableInfo _infoMeasureHistoryValue = new TableInfo("measure_history_value", _columnsMeasureHistoryValue, _foreignKeysMeasureHistoryValue, _indicesMeasureHistoryValue);
        final TableInfo _existingMeasureHistoryValue = TableInfo.read(db, "measure_history_value");
        if (!_infoMeasureHistoryValue.equals(_existingMeasureHistoryValue)) {
          return new RoomOpenHelper.ValidationResult(false, "measure_history_value(com.obvero.rpm.data.local.db.entity.MeasureHistoryValue).\n"
                  + " Expected:\n" + _infoMeasureHistoryValue + "\n"
                  + " Found:\n" + _existingMeasureHistoryValue);
        }
        // Reached only when all fourteen tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a26bd09e02a6193ca4ed386b050e10d2", "54b75f4cb28318addf1fdc5e6d0b5a18");
    // The helper is configured with the context and file name from Room's DatabaseConfiguration,
    // and with the RoomOpenHelper callback so that its create, upgrade and open events reach the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder configuration, so the SQLite implementation in use is
    // whatever the app configured. The helper returned here is what getOpenHelper later yields.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose writes should notify observers, such as DAO queries that return
  // observable results.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views that depend on tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the table names in createAllTables exactly. A table left out here would
    // change without notifying its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "healthdevice","patient_logs","app_notifications","synced_files","GlucoseRecord","RiskRangeRecord","BodyTemperatureRecord","VitalSignRangeRecord","DmpRecord","LocalReminderRecord","AlarmPendingRequest","PatientScheduleRecord","measure_history_head","measure_history_value");
  }

  // Empties every entity table in one transaction, then compacts the file. room_master_table is
  // not touched, so the identity row remains.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // API 21 (Lollipop) and newer use deferred foreign keys. Older releases switch enforcement off
    // instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // Inside the transaction, defer_foreign_keys postpones constraint checks until commit. By
      // then every table is empty, so no violation remains to report.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deleting healthdevice first also fires the ON DELETE CASCADE actions into its child
      // tables. Those tables are then emptied explicitly as well.
      _db.execSQL("DELETE FROM `healthdevice`");
      _db.execSQL("DELETE FROM `patient_logs`");
      _db.execSQL("DELETE FROM `app_notifications`");
      _db.execSQL("DELETE FROM `synced_files`");
      _db.execSQL("DELETE FROM `GlucoseRecord`");
      _db.execSQL("DELETE FROM `RiskRangeRecord`");
      _db.execSQL("DELETE FROM `BodyTemperatureRecord`");
      _db.execSQL("DELETE FROM `VitalSignRangeRecord`");
      _db.execSQL("DELETE FROM `DmpRecord`");
      _db.execSQL("DELETE FROM `LocalReminderRecord`");
      _db.execSQL("DELETE FROM `AlarmPendingRequest`");
      _db.execSQL("DELETE FROM `PatientScheduleRecord`");
      _db.execSQL("DELETE FROM `measure_history_head`");
      _db.execSQL("DELETE FROM `measure_history_value`");
      // Only a run that reaches this line commits. Any exception leaves the transaction unmarked,
      // so endTransaction rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Restores enforcement on old releases, after the transaction has ended, for the same reason
      // it was disabled before the transaction began.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes pending pages into the main file. The returned cursor is
      // closed immediately because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. It is skipped when an outer transaction on this
      // connection is still open, in which case the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type-converter classes its implementation reports through
  // getRequiredConverters. The base class consults this map when it resolves converters for DAOs.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO that has an accessor below gets an entry, even if its converter list is empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HealthDeviceDAO.class, HealthDeviceDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AppNotificationDAO.class, AppNotificationDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncRecordDAO.class, SyncRecordDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(GlucoseRecordDAO.class, GlucoseRecordDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RiskRangeRecordDAO.class, RiskRangeRecordDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(VitalSignRangeDAO.class, VitalSignRangeDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(BodyTemperatureRecordDAO.class, BodyTemperatureRecordDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(DmpUserRecordDAO.class, DmpUserRecordDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalReminderRecordDAO.class, LocalReminderRecordDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(AlarmPendingRequestDAO.class, AlarmPendingRequestDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PatientScheduleRecordDAO.class, PatientScheduleRecordDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(MeasurementHistoryDAO.class, MeasurementHistoryDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO on most calls. The
  // locked re-check ensures that two threads racing on first use create only one
  // HealthDeviceDAO_Impl.
  @Override
  public HealthDeviceDAO healthDeviceDAO() {
    if (_healthDeviceDAO != null) {
      return _healthDeviceDAO;
    } else {
      // Every accessor locks the same object, so first-time creation of different DAOs also
      // happens one at a time.
      synchronized(this) {
        // The second null check is needed because another thread may have created the DAO while
        // this one waited for the lock.
        if(_healthDeviceDAO == null) {
          _healthDeviceDAO = new HealthDeviceDAO_Impl(this);
        }
        return _healthDeviceDAO;
      }
    }
  }

  // Same lazy, locked pattern, caching the AppNotificationDAO_Impl in _appNotificationDAO.
  @Override
  public AppNotificationDAO appNotificationDAO() {
    if (_appNotificationDAO != null) {
      return _appNotificationDAO;
    } else {
      synchronized(this) {
        if(_appNotificationDAO == null) {
          _appNotificationDAO = new AppNotificationDAO_Impl(this);
        }
        return _appNotificationDAO;
      }
    }
  }

  // Same pattern for SyncRecordDAO.
  @Override
  public SyncRecordDAO syncRecordDAO() {
    if (_syncRecordDAO != null) {
      return _syncRecordDAO;
    } else {
      synchronized(this) {
        if(_syncRecordDAO == null) {
          _syncRecordDAO = new SyncRecordDAO_Impl(this);
        }
        return _syncRecordDAO;
      }
    }
  }

  // Same pattern for GlucoseRecordDAO.
  @Override
  public GlucoseRecordDAO glucoseRecordDAO() {
    if (_glucoseRecordDAO != null) {
      return _glucoseRecordDAO;
    } else {
      synchronized(this) {
        if(_glucoseRecordDAO == null) {
          _glucoseRecordDAO = new GlucoseRecordDAO_Impl(this);
        }
        return _glucoseRecordDAO;
      }
    }
  }

  // Same pattern for RiskRangeRecordDAO.
  @Override
  public RiskRangeRecordDAO riskRangeRecordDAO() {
    if (_riskRangeRecordDAO != null) {
      return _riskRangeRecordDAO;
    } else {
      synchronized(this) {
        if(_riskRangeRecordDAO == null) {
          _riskRangeRecordDAO = new RiskRangeRecordDAO_Impl(this);
        }
        return _riskRangeRecordDAO;
      }
    }
  }

  // Same pattern; the method name differs from its field, but it reads and writes
  // _vitalSignRangeDAO.
  @Override
  public VitalSignRangeDAO vitalSignRangeRecordDAO() {
    if (_vitalSignRangeDAO != null) {
      return _vitalSignRangeDAO;
    } else {
      synchronized(this) {
        if(_vitalSignRangeDAO == null) {
          _vitalSignRangeDAO = new VitalSignRangeDAO_Impl(this);
        }
        return _vitalSignRangeDAO;
      }
    }
  }

  // Same pattern for BodyTemperatureRecordDAO.
  @Override
  public BodyTemperatureRecordDAO bodyTemperatureRecordDAO() {
    if (_bodyTemperatureRecordDAO != null) {
      return _bodyTemperatureRecordDAO;
    } else {
      synchronized(this) {
        if(_bodyTemperatureRecordDAO == null) {
          _bodyTemperatureRecordDAO = new BodyTemperatureRecordDAO_Impl(this);
        }
        return _bodyTemperatureRecordDAO;
      }
    }
  }

  // Same pattern for DmpUserRecordDAO.
  @Override
  public DmpUserRecordDAO dmpUserRecordDAO() {
    if (_dmpUserRecordDAO != null) {
      return _dmpUserRecordDAO;
    } else {
      synchronized(this) {
        if(_dmpUserRecordDAO == null) {
          _dmpUserRecordDAO = new DmpUserRecordDAO_Impl(this);
        }
        return _dmpUserRecordDAO;
      }
    }
  }

  // Same pattern for LocalReminderRecordDAO.
  @Override
  public LocalReminderRecordDAO localReminderRecordDAO() {
    if (_localReminderRecordDAO != null) {
      return _localReminderRecordDAO;
    } else {
      synchronized(this) {
        if(_localReminderRecordDAO == null) {
          _localReminderRecordDAO = new LocalReminderRecordDAO_Impl(this);
        }
        return _localReminderRecordDAO;
      }
    }
  }

  // Same pattern for AlarmPendingRequestDAO.
  @Override
  public AlarmPendingRequestDAO alarmPendingRequestDAO() {
    if (_alarmPendingRequestDAO != null) {
      return _alarmPendingRequestDAO;
    } else {
      synchronized(this) {
        if(_alarmPendingRequestDAO == null) {
          _alarmPendingRequestDAO = new AlarmPendingRequestDAO_Impl(this);
        }
        return _alarmPendingRequestDAO;
      }
    }
  }

  // Same pattern for PatientScheduleRecordDAO.
  @Override
  public PatientScheduleRecordDAO patientScheduleRecordDAO() {
    if (_patientScheduleRecordDAO != null) {
      return _patientScheduleRecordDAO;
    } else {
      synchronized(this) {
        if(_patientScheduleRecordDAO == null) {
          _patientScheduleRecordDAO = new PatientScheduleRecordDAO_Impl(this);
        }
        return _patientScheduleRecordDAO;
      }
    }
  }

  // Same pattern; measureHistoryDAO caches a MeasurementHistoryDAO_Impl in _measurementHistoryDAO.
  @Override
  public MeasurementHistoryDAO measureHistoryDAO() {
    if (_measurementHistoryDAO != null) {
      return _measurementHistoryDAO;
    } else {
      synchronized(this) {
        if(_measurementHistoryDAO == null) {
          _measurementHistoryDAO = new MeasurementHistoryDAO_Impl(this);
        }
        return _measurementHistoryDAO;
      }
    }
  }
}
