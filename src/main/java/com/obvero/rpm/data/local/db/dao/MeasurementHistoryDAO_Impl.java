/*
 * Stores and reads measurement history in two SQLite tables through Room. measure_history_head
 * rows carry user, device, session, time and sync columns, and measure_history_value rows carry a
 * reading tied to a head by measure_id. Writes go through statement adapters built once in the
 * constructor and are wrapped in RxJava Single or Completable objects, so nothing touches the
 * database until subscription, and each run is its own transaction. Reads inner-join the two
 * tables and flatten every head and value pair into one HistoryRecord, decoding enum text and
 * point blobs through LogConverters and PointArrayConverter. Results come back synchronously, as
 * LiveData that re-queries when a table changes, or as an RxJava Single.
 */
package com.obvero.rpm.data.local.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvero.omh.schema.Point;
import com.obvero.omh.schema.custom.InputType;
import com.obvero.omh.schema.custom.PlatformCode;
import com.obvero.rpm.data.local.db.converter.LogConverters;
import com.obvero.rpm.data.local.db.converter.PointArrayConverter;
import com.obvero.rpm.data.local.db.entity.MeasureHistoryHead;
import com.obvero.rpm.data.local.db.entity.MeasureHistoryValue;
import com.obvero.rpm.data.local.db.models.HistoryRecord;
import com.obvero.rpm.data.local.db.models.MeasureDataType;
import com.obvero.rpm.data.local.db.models.SyncStatus;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements MeasurementHistoryDAO on top of one RoomDatabase. The class keeps no row data of its
 * own: its only state is the database handle and the reusable statement holders set in the
 * constructor, and every read builds its query object fresh on each call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MeasurementHistoryDAO_Impl implements MeasurementHistoryDAO {
  // The database that every adapter, transaction and query in this class uses. Each write calls
  // beginTransaction, setTransactionSuccessful and endTransaction on it, and its invalidation
  // tracker drives the LiveData read.
  private final RoomDatabase __db;

  // Turns a MeasureHistoryHead into the sixteen bound values of an INSERT OR REPLACE. The adapter
  // compiles its SQL once and reuses that statement for each insert made through it.
  private final EntityInsertionAdapter<MeasureHistoryHead> __insertionAdapterOfMeasureHistoryHead;

  // Plays the same role as the head insertion adapter, but for measure_history_value rows with
  // eleven bound values. It serves both the single insert that returns the new row id and the
  // batch insert.
  private final EntityInsertionAdapter<MeasureHistoryValue> __insertionAdapterOfMeasureHistoryValue;

  // The deletion adapters bind only the key of the passed entity. The other fields of the object
  // can hold any values without changing which row is removed.
  private final EntityDeletionOrUpdateAdapter<MeasureHistoryHead> __deletionAdapterOfMeasureHistoryHead;

  private final EntityDeletionOrUpdateAdapter<MeasureHistoryValue> __deletionAdapterOfMeasureHistoryValue;

  // The update adapters rewrite every column of the row whose key matches the entity's id, so a
  // caller must pass a fully populated object. A nullable field left null is written as NULL, and
  // a primitive field is written as whatever number it holds; neither keeps the stored value.
  private final EntityDeletionOrUpdateAdapter<MeasureHistoryHead> __updateAdapterOfMeasureHistoryHead;

  private final EntityDeletionOrUpdateAdapter<MeasureHistoryValue> __updateAdapterOfMeasureHistoryValue;

  // Holds one UPDATE that changes only sync_status for a given measure_id. Each updateSyncStatus
  // run acquires, binds and releases it, so the statement is not compiled on every call.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncStatus;

  // Only builds the adapters and the shared statement. No SQL runs here, because each holder
  // creates its statement from createQuery when it is first acquired.
  public MeasurementHistoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeasureHistoryHead = new EntityInsertionAdapter<MeasureHistoryHead>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind positions used below: user_id is 1 and measure_id is 16.
        // nullif(?, 0) stores an id of 0 as NULL, which an INTEGER PRIMARY KEY column replaces
        // with a new row id. A nonzero id is inserted as given. Because of OR REPLACE, that row
        // then replaces any stored row that conflicts with it on the key or on another unique
        // constraint.
        return "INSERT OR REPLACE INTO `measure_history_head` (`user_id`,`company_id`,`hwid`,`device_id`,`device_model`,`session_id`,`start_time`,`end_time`,`sequence`,`ts`,`sync_status`,`utc_offset`,`rpm_platform`,`input_type`,`sent_date`,`measure_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Each nullable getter is checked first and written with bindNull. bindString rejects a null
      // String, and a null Long would fail on unboxing for bindLong. Primitive getters such as
      // getSessionId are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, MeasureHistoryHead value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyId());
        }
        if (value.getHwId() == null) {
          stmt.bindNull(3);
        } else {
          // hwid is a nullable Long here, so a head with no hardware id stores NULL. Such a head
          // can never match the h.hwid = ? or IN filters of the reads, because no comparison with
          // NULL is true in SQL.
          stmt.bindLong(3, value.getHwId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceId());
        }
        if (value.getDeviceModel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceModel());
        }
        // These four values come from primitive getters and are bound without a null branch, so
        // these columns always receive a number from this adapter. The reads rely on that when
        // they call getLong without a null check.
        stmt.bindLong(6, value.getSessionId());
        stmt.bindLong(7, value.getStartTime());
        stmt.bindLong(8, value.getEndTime());
        stmt.bindLong(9, value.getSequence());
        if (value.getTs() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTs());
        }
        // Enum-typed fields go through LogConverters into text, and the reads hand that same text
        // back to toSyncStatus, toPlatformCode and toInputType. The from and to method of each
        // pair must stay inverse for a value to survive a round trip. Changing either side also
        // changes how rows already stored are read.
        final String _tmp = LogConverters.INSTANCE.fromSyncStatus(value.getSyncStatus());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getUtcOffset() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUtcOffset());
        }
        final String _tmp_1 = LogConverters.INSTANCE.fromPlatformCode(value.getRpmPlatform());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final String _tmp_2 = LogConverters.INSTANCE.fromInputType(value.getInputType());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        // sent_date is bound as a plain long with no conversion. Position 16 carries the id that
        // nullif inspects.
        stmt.bindLong(15, value.getSentDate());
        stmt.bindLong(16, value.getId());
      }
    };
    this.__insertionAdapterOfMeasureHistoryValue = new EntityInsertionAdapter<MeasureHistoryValue>(__db) {
      @Override
      public String createQuery() {
        // This insert has eleven columns. value_id comes last so that nullif can turn an id of 0
        // into NULL, just as in the head insert. OR REPLACE lets a nonzero value_id overwrite the
        // row already stored under it.
        return "INSERT OR REPLACE INTO `measure_history_value` (`measure_id`,`vital_sign`,`attribute`,`data_type`,`int_value`,`float_value`,`data_blob`,`unit`,`value_start_time`,`value_end_time`,`value_id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasureHistoryValue value) {
        // measure_id links the value to its head and is bound without a null check. A value whose
        // measure_id matches no head never appears in any read of this class, because every read
        // joins on measure_id.
        stmt.bindLong(1, value.getMeasureId());
        if (value.getVitalSign() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVitalSign());
        }
        if (value.getAttribute() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAttribute());
        }
        // data_type is written as the converter's text, and toMeasureDataType decodes it on read.
        // Keep both sides of the pair in step, or stored rows stop decoding to the same type.
        final String _tmp = LogConverters.INSTANCE.fromMeasureDataType(value.getDataType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getIntValue() == null) {
          stmt.bindNull(5);
        } else {
          // An Integer is widened to long for bindLong. Reads take it back with getInt, which
          // gives the same number, because anything written through this adapter fits in an int.
          stmt.bindLong(5, value.getIntValue());
        }
        if (value.getFloatValue() == null) {
          stmt.bindNull(6);
        } else {
          // The Float is widened to double for bindDouble and read back with getFloat. Widening is
          // exact, so narrowing again returns the original float: 98.6f stored this way reads back
          // as 98.6f.
          stmt.bindDouble(6, value.getFloatValue());
        }
        // PointArrayConverter serializes the list of Point objects to bytes, which are stored as a
        // BLOB. When the converter returns null, the column is NULL, and the reads pass that null
        // straight back into toPointList.
        final byte[] _tmp_1 = PointArrayConverter.INSTANCE.fromPointList(value.getDataBlob());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, _tmp_1);
        }
        if (value.getUnit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUnit());
        }
        // value_start_time is optional, while value_end_time comes from a primitive and is always
        // written. That is why the reads keep the start as a nullable Long and the end as a long.
        if (value.getStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStartTime());
        }
        stmt.bindLong(10, value.getEndTime());
        stmt.bindLong(11, value.getId());
      }
    };
    this.__deletionAdapterOfMeasureHistoryHead = new EntityDeletionOrUpdateAdapter<MeasureHistoryHead>(__db) {
      @Override
      public String createQuery() {
        // Only measure_id decides which head is deleted. An object whose id is 0, or matches no
        // row, deletes nothing and raises no error.
        return "DELETE FROM `measure_history_head` WHERE `measure_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasureHistoryHead value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfMeasureHistoryValue = new EntityDeletionOrUpdateAdapter<MeasureHistoryValue>(__db) {
      @Override
      public String createQuery() {
        // Removes one value row by value_id. The measure_id and reading fields of the passed
        // object are not consulted.
        return "DELETE FROM `measure_history_value` WHERE `value_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeasureHistoryValue value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMeasureHistoryHead = new EntityDeletionOrUpdateAdapter<MeasureHistoryHead>(__db) {
      @Override
      public String createQuery() {
        // Sets all sixteen columns, including measure_id itself, and matches on measure_id. With
        // OR ABORT, a constraint violation aborts this statement and surfaces as an exception,
        // which then leaves the surrounding transaction unmarked so that it rolls back.
        return "UPDATE OR ABORT `measure_history_head` SET `user_id` = ?,`company_id` = ?,`hwid` = ?,`device_id` = ?,`device_model` = ?,`session_id` = ?,`start_time` = ?,`end_time` = ?,`sequence` = ?,`ts` = ?,`sync_status` = ?,`utc_offset` = ?,`rpm_platform` = ?,`input_type` = ?,`sent_date` = ?,`measure_id` = ? WHERE `measure_id` = ?";
      }

      // Positions 1 to 16 follow the SET list, which has the same order as the insert columns.
      // This bind therefore repeats the insert bind and adds the WHERE key at 17.
      @Override
      public void bind(SupportSQLiteStatement stmt, MeasureHistoryHead value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCompanyId());
        }
        if (value.getHwId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getHwId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceId());
        }
        if (value.getDeviceModel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceModel());
        }
        stmt.bindLong(6, value.getSessionId());
        stmt.bindLong(7, value.getStartTime());
        stmt.bindLong(8, value.getEndTime());
        stmt.bindLong(9, value.getSequence());
        if (value.getTs() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTs());
        }
        final String _tmp = LogConverters.INSTANCE.fromSyncStatus(value.getSyncStatus());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getUtcOffset() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUtcOffset());
        }
        final String _tmp_1 = LogConverters.INSTANCE.fromPlatformCode(value.getRpmPlatform());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        final String _tmp_2 = LogConverters.INSTANCE.fromInputType(value.getInputType());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        stmt.bindLong(15, value.getSentDate());
        stmt.bindLong(16, value.getId());
        // The same id fills both SET measure_id at 16 and the WHERE at 17. The update therefore
        // cannot move a head to a different key; it only rewrites the other columns of the matched
        // row.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__updateAdapterOfMeasureHistoryValue = new EntityDeletionOrUpdateAdapter<MeasureHistoryValue>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: eleven SET values followed by the value_id used in the WHERE
        // clause.
        return "UPDATE OR ABORT `measure_history_value` SET `measure_id` = ?,`vital_sign` = ?,`attribute` = ?,`data_type` = ?,`int_value` = ?,`float_value` = ?,`data_blob` = ?,`unit` = ?,`value_start_time` = ?,`value_end_time` = ?,`value_id` = ? WHERE `value_id` = ?";
      }

      // The bind order mirrors the value insert for positions 1 to 11, then adds the WHERE key at
      // 12.
      @Override
      public void bind(SupportSQLiteStatement stmt, MeasureHistoryValue value) {
        stmt.bindLong(1, value.getMeasureId());
        if (value.getVitalSign() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVitalSign());
        }
        if (value.getAttribute() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAttribute());
        }
        final String _tmp = LogConverters.INSTANCE.fromMeasureDataType(value.getDataType());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getIntValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIntValue());
        }
        if (value.getFloatValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getFloatValue());
        }
        final byte[] _tmp_1 = PointArrayConverter.INSTANCE.fromPointList(value.getDataBlob());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, _tmp_1);
        }
        if (value.getUnit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUnit());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStartTime());
        }
        stmt.bindLong(10, value.getEndTime());
        stmt.bindLong(11, value.getId());
        // As with heads, the same id goes into SET value_id at 11 and WHERE at 12. measure_id at 1
        // is therefore the one linking column this update can change, and changing it re-attaches
        // the value to another head.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfUpdateSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the sync_status text of one head and leaves its value rows and other
        // columns alone. Parameter 1 is the status and parameter 2 is the measure_id.
        final String _query = "UPDATE measure_history_head SET sync_status = ? WHERE measure_id = ?";
        return _query;
      }
    };
  }

  // Returns a cold Single: the insert runs on the subscribing thread, and each subscription
  // inserts again. Room's transaction start refuses the main thread unless the database was built
  // to allow it. The emitted Long is the row id reported for the insert.
  @Override
  public Single<Long> addMeasureHistoryHead(final MeasureHistoryHead historyHead) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction brackets the insert. If an exception is thrown before
        // setTransactionSuccessful, endTransaction in the finally block rolls the work back, and
        // the Single signals the error.
        __db.beginTransaction();
        try {
          // insertAndReturnId binds the entity through the bind method above, runs the statement,
          // and hands the statement back to the adapter for reuse.
          long _result = __insertionAdapterOfMeasureHistoryHead.insertAndReturnId(historyHead);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The single-row counterpart for value rows. The returned Long is the row id of the inserted
  // value. The same transaction pattern applies, so a failed insert emits an error and stores
  // nothing.
  @Override
  public Single<Long> addMeasureHistoryValue(final MeasureHistoryValue historyValue) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfMeasureHistoryValue.insertAndReturnId(historyValue);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Completes with no value once all rows are in. An empty argument list opens and commits an
  // empty transaction, then completes normally.
  @Override
  public Completable addMeasureHistoryValues(final MeasureHistoryValue... historyValue) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows share one transaction. If the third of five inserts throws, endTransaction
          // also rolls back the first two, and the Completable signals that error.
          __insertionAdapterOfMeasureHistoryValue.insert(historyValue);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Completes whether or not a row was deleted. The count that handle returns is discarded, so a
  // caller cannot tell a missing head from a removed one through this method.
  @Override
  public Completable deleteMeasureHistoryHead(final MeasureHistoryHead historyHead) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMeasureHistoryHead.handle(historyHead);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Follows the same pattern for a value row. An error from SQLite rolls the transaction back and
  // reaches the subscriber as onError.
  @Override
  public Completable deleteMeasureHistoryValue(final MeasureHistoryValue historyHead) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMeasureHistoryValue.handle(historyHead);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Rewrites the stored head with every field of the passed object inside a transaction. If no row
  // has that measure_id, nothing changes and the Completable still completes.
  @Override
  public Completable updateMeasureHistoryHead(final MeasureHistoryHead historyHead) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMeasureHistoryHead.handle(historyHead);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The value-row counterpart. Passing a different measure_id is how a value is moved to another
  // head, since that column is in the SET list.
  @Override
  public Completable updateMeasureHistoryValue(final MeasureHistoryValue historyHead) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMeasureHistoryValue.handle(historyHead);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Emits how many head rows had the given measure_id, which is 0 when none did. The status string
  // is written as given, with no LogConverters step, and loadUnSyncedLogs later matches
  // sync_status by exact text. A null status writes NULL.
  @Override
  public Single<Integer> updateSyncStatus(final long id, final String status) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // acquire hands out the cached compiled statement, or a new one if the cached statement is
        // in use. Every path below must therefore reach release in the finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStatus.acquire();
        int _argIndex = 1;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        // The arguments are bound before the transaction starts. The update runs inside it, so a
        // failure rolls back before the statement is returned for reuse.
        __db.beginTransaction();
        try {
          // executeUpdateDelete reports how many rows the UPDATE changed, and that count is boxed
          // into the Integer the Single emits.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSyncStatus.release(_stmt);
        }
      }
    });
  }

  // Runs on the calling thread and returns one HistoryRecord per value row whose head has the
  // given sync_status. A head with three value rows yields three records with identical head
  // fields, and a head with no value rows yields none.
  @Override
  public List<HistoryRecord> loadUnSyncedLogs(final String pending) {
    final String _sql = "SELECT * FROM measure_history_head as h JOIN measure_history_value as v ON h.measure_id = v.measure_id WHERE h.sync_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and sync_status = NULL is never true in SQL. A null argument
    // therefore returns an empty list, even for heads whose status column is NULL.
    if (pending == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pending);
    }
    // Room's check that this blocking read is not made from a coroutine context tied to a
    // suspending transaction. In that case Room throws instead of querying.
    __db.assertNotSuspendingTransaction();
    // Runs the query straight on the database, without copying the cursor into memory and without
    // a cancellation signal. The loop below therefore reads from a live cursor that must be
    // closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow fails
      // at once if the join no longer returns a column the record needs, for example after a
      // column rename.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hwid");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfUtcOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utc_offset");
      final int _cursorIndexOfRpmPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "rpm_platform");
      final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      // Both lookups ask for the same name, so they resolve to one cursor column. The join
      // condition keeps head and value measure_id equal on every row, so either copy gives the
      // same number.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfVitalSign = CursorUtil.getColumnIndexOrThrow(_cursor, "vital_sign");
      final int _cursorIndexOfAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
      final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "int_value");
      final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "float_value");
      final int _cursorIndexOfDataBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfStartTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_start_time");
      final int _cursorIndexOfEndTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_end_time");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_id");
      // getCount presizes the list to the number of joined rows, which is also the number of
      // records the loop adds.
      final List<HistoryRecord> _result = new ArrayList<HistoryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryRecord _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        // hwid is the one numeric head column read back as nullable, matching the null branch in
        // the head bind.
        final Long _tmpHwId;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHwId = null;
        } else {
          _tmpHwId = _cursor.getLong(_cursorIndexOfHwId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        final long _tmpSessionId;
        // Session id, times and sequence are read with getLong and no null check, matching the
        // adapters that always write them from primitives.
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpSequence;
        _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
        final String _tmpTs;
        if (_cursor.isNull(_cursorIndexOfTs)) {
          _tmpTs = null;
        } else {
          _tmpTs = _cursor.getString(_cursorIndexOfTs);
        }
        final SyncStatus _tmpSyncStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        // The converter receives null when the column is NULL and decides which SyncStatus, if
        // any, that becomes.
        _tmpSyncStatus = LogConverters.INSTANCE.toSyncStatus(_tmp);
        final String _tmpUtcOffset;
        if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
          _tmpUtcOffset = null;
        } else {
          _tmpUtcOffset = _cursor.getString(_cursorIndexOfUtcOffset);
        }
        final PlatformCode _tmpRpmPlatform;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRpmPlatform)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRpmPlatform);
        }
        _tmpRpmPlatform = LogConverters.INSTANCE.toPlatformCode(_tmp_1);
        final InputType _tmpInputType;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfInputType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfInputType);
        }
        _tmpInputType = LogConverters.INSTANCE.toInputType(_tmp_2);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        // Holds the head's measure_id, which becomes the first constructor argument of
        // HistoryRecord.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // the value row's measure_id duplicates the head's and is not used
        _cursor.getLong(_cursorIndexOfMeasureId);
        final String _tmpVitalSign;
        if (_cursor.isNull(_cursorIndexOfVitalSign)) {
          _tmpVitalSign = null;
        } else {
          _tmpVitalSign = _cursor.getString(_cursorIndexOfVitalSign);
        }
        final String _tmpAttribute;
        if (_cursor.isNull(_cursorIndexOfAttribute)) {
          _tmpAttribute = null;
        } else {
          _tmpAttribute = _cursor.getString(_cursorIndexOfAttribute);
        }
        final MeasureDataType _tmpDataType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfDataType);
        }
        _tmpDataType = LogConverters.INSTANCE.toMeasureDataType(_tmp_3);
        // int_value is read with getInt into an Integer, so a NULL column stays null instead of
        // turning into 0.
        final Integer _tmpIntValue;
        if (_cursor.isNull(_cursorIndexOfIntValue)) {
          _tmpIntValue = null;
        } else {
          _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
        }
        // float_value becomes a Float. NULL stays null, and the exact float round trip described
        // on the bind side holds here.
        final Float _tmpFloatValue;
        if (_cursor.isNull(_cursorIndexOfFloatValue)) {
          _tmpFloatValue = null;
        } else {
          _tmpFloatValue = _cursor.getFloat(_cursorIndexOfFloatValue);
        }
        final List<Point> _tmpDataBlob;
        final byte[] _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDataBlob)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getBlob(_cursorIndexOfDataBlob);
        }
        // The blob, or null, goes through toPointList, and the decoded list is stored in the
        // record as returned.
        _tmpDataBlob = PointArrayConverter.INSTANCE.toPointList(_tmp_4);
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final Long _tmpStartTime_1;
        if (_cursor.isNull(_cursorIndexOfStartTime_1)) {
          _tmpStartTime_1 = null;
        } else {
          _tmpStartTime_1 = _cursor.getLong(_cursorIndexOfStartTime_1);
        }
        final long _tmpEndTime_1;
        _tmpEndTime_1 = _cursor.getLong(_cursorIndexOfEndTime_1);
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        // Argument order: measure id first, then the head fields from user id to sent date, then
        // value_id, then the value's reading fields, with the value's start and end times last.
        _item = new HistoryRecord(_tmpId,_tmpUserId,_tmpCompanyId,_tmpHwId,_tmpDeviceId,_tmpDeviceModel,_tmpSessionId,_tmpStartTime,_tmpEndTime,_tmpSequence,_tmpTs,_tmpSyncStatus,_tmpUtcOffset,_tmpRpmPlatform,_tmpInputType,_tmpSentDate,_tmpId_1,_tmpVitalSign,_tmpAttribute,_tmpDataType,_tmpIntValue,_tmpFloatValue,_tmpDataBlob,_tmpUnit,_tmpStartTime_1,_tmpEndTime_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object is returned to Room's pool even when mapping
      // throws. After release, the query object may be handed to another query, so it is not
      // touched again.
      _cursor.close();
      _statement.release();
    }
  }

  // Synchronously returns every joined row for one user and one hardware id. A null userId binds
  // NULL and gives an empty list. hwid is a primitive and is always bound as a number.
  @Override
  public List<HistoryRecord> getPatientLogsByHwid(final String userId, final long hwid) {
    final String _sql = "SELECT * FROM measure_history_head as h JOIN measure_history_value as v ON h.measure_id = v.measure_id WHERE h.user_id = ? AND h.hwid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // hwid is compared as a long, matching how the head adapters write it with bindLong.
    _statement.bindLong(_argIndex, hwid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hwid");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfUtcOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utc_offset");
      final int _cursorIndexOfRpmPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "rpm_platform");
      final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfVitalSign = CursorUtil.getColumnIndexOrThrow(_cursor, "vital_sign");
      final int _cursorIndexOfAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
      final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "int_value");
      final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "float_value");
      final int _cursorIndexOfDataBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfStartTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_start_time");
      final int _cursorIndexOfEndTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_end_time");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_id");
      // From here on the mapping matches loadUnSyncedLogs column for column; only the WHERE clause
      // in the SQL differs.
      final List<HistoryRecord> _result = new ArrayList<HistoryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryRecord _item;
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final Long _tmpHwId;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHwId = null;
        } else {
          _tmpHwId = _cursor.getLong(_cursorIndexOfHwId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpSequence;
        _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
        final String _tmpTs;
        if (_cursor.isNull(_cursorIndexOfTs)) {
          _tmpTs = null;
        } else {
          _tmpTs = _cursor.getString(_cursorIndexOfTs);
        }
        final SyncStatus _tmpSyncStatus;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _tmpSyncStatus = LogConverters.INSTANCE.toSyncStatus(_tmp);
        final String _tmpUtcOffset;
        if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
          _tmpUtcOffset = null;
        } else {
          _tmpUtcOffset = _cursor.getString(_cursorIndexOfUtcOffset);
        }
        final PlatformCode _tmpRpmPlatform;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfRpmPlatform)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfRpmPlatform);
        }
        _tmpRpmPlatform = LogConverters.INSTANCE.toPlatformCode(_tmp_1);
        final InputType _tmpInputType;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfInputType)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfInputType);
        }
        _tmpInputType = LogConverters.INSTANCE.toInputType(_tmp_2);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // the value row's measure_id duplicates the head's and is not used
        _cursor.getLong(_cursorIndexOfMeasureId);
        final String _tmpVitalSign;
        if (_cursor.isNull(_cursorIndexOfVitalSign)) {
          _tmpVitalSign = null;
        } else {
          _tmpVitalSign = _cursor.getString(_cursorIndexOfVitalSign);
        }
        final String _tmpAttribute;
        if (_cursor.isNull(_cursorIndexOfAttribute)) {
          _tmpAttribute = null;
        } else {
          _tmpAttribute = _cursor.getString(_cursorIndexOfAttribute);
        }
        final MeasureDataType _tmpDataType;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfDataType);
        }
        _tmpDataType = LogConverters.INSTANCE.toMeasureDataType(_tmp_3);
        final Integer _tmpIntValue;
        if (_cursor.isNull(_cursorIndexOfIntValue)) {
          _tmpIntValue = null;
        } else {
          _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
        }
        final Float _tmpFloatValue;
        if (_cursor.isNull(_cursorIndexOfFloatValue)) {
          _tmpFloatValue = null;
        } else {
          _tmpFloatValue = _cursor.getFloat(_cursorIndexOfFloatValue);
        }
        final List<Point> _tmpDataBlob;
        final byte[] _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDataBlob)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getBlob(_cursorIndexOfDataBlob);
        }
        _tmpDataBlob = PointArrayConverter.INSTANCE.toPointList(_tmp_4);
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final Long _tmpStartTime_1;
        if (_cursor.isNull(_cursorIndexOfStartTime_1)) {
          _tmpStartTime_1 = null;
        } else {
          _tmpStartTime_1 = _cursor.getLong(_cursorIndexOfStartTime_1);
        }
        final long _tmpEndTime_1;
        _tmpEndTime_1 = _cursor.getLong(_cursorIndexOfEndTime_1);
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        _item = new HistoryRecord(_tmpId,_tmpUserId,_tmpCompanyId,_tmpHwId,_tmpDeviceId,_tmpDeviceModel,_tmpSessionId,_tmpStartTime,_tmpEndTime,_tmpSequence,_tmpTs,_tmpSyncStatus,_tmpUtcOffset,_tmpRpmPlatform,_tmpInputType,_tmpSentDate,_tmpId_1,_tmpVitalSign,_tmpAttribute,_tmpDataType,_tmpIntValue,_tmpFloatValue,_tmpDataBlob,_tmpUnit,_tmpStartTime_1,_tmpEndTime_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The release sits in finally for the same reason as in the other synchronous reads: the
      // query object is pooled.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData that runs the query on Room's executor once an observer is active, and again
  // whenever a write invalidates measure_history_head or measure_history_value. The arguments are
  // bound once here, so a different user or hardware id needs a new call.
  @Override
  public LiveData<List<HistoryRecord>> getPatientLogsByHwidLive(final String userId,
      final String hwid) {
    final String _sql = "SELECT * FROM measure_history_head as h JOIN measure_history_value as v ON h.measure_id = v.measure_id WHERE h.user_id = ? AND h.hwid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // hwid arrives as a String here. A null binds NULL, which matches no head.
    if (hwid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hwid);
    }
    // Both table names are registered so that a change to either table triggers a re-query. The
    // false argument runs the callable outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"measure_history_head",
        "measure_history_value"}, false, new Callable<List<HistoryRecord>>() {
      @Override
      public List<HistoryRecord> call() throws Exception {
        // The bound statement is reused on every re-query. Each run opens its own cursor, which
        // the finally block closes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hwid");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfUtcOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utc_offset");
          final int _cursorIndexOfRpmPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "rpm_platform");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
          final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfVitalSign = CursorUtil.getColumnIndexOrThrow(_cursor, "vital_sign");
          final int _cursorIndexOfAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute");
          final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
          final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "int_value");
          final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "float_value");
          final int _cursorIndexOfDataBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfStartTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_start_time");
          final int _cursorIndexOfEndTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_end_time");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_id");
          final List<HistoryRecord> _result = new ArrayList<HistoryRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryRecord _item;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
            }
            final Long _tmpHwId;
            if (_cursor.isNull(_cursorIndexOfHwId)) {
              _tmpHwId = null;
            } else {
              _tmpHwId = _cursor.getLong(_cursorIndexOfHwId);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpDeviceModel;
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceModel = null;
            } else {
              _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final long _tmpSequence;
            _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
            final String _tmpTs;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmpTs = null;
            } else {
              _tmpTs = _cursor.getString(_cursorIndexOfTs);
            }
            final SyncStatus _tmpSyncStatus;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = LogConverters.INSTANCE.toSyncStatus(_tmp);
            final String _tmpUtcOffset;
            if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
              _tmpUtcOffset = null;
            } else {
              _tmpUtcOffset = _cursor.getString(_cursorIndexOfUtcOffset);
            }
            final PlatformCode _tmpRpmPlatform;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRpmPlatform)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRpmPlatform);
            }
            _tmpRpmPlatform = LogConverters.INSTANCE.toPlatformCode(_tmp_1);
            final InputType _tmpInputType;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfInputType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfInputType);
            }
            _tmpInputType = LogConverters.INSTANCE.toInputType(_tmp_2);
            final long _tmpSentDate;
            _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // the value row's measure_id duplicates the head's and is not used
            _cursor.getLong(_cursorIndexOfMeasureId);
            final String _tmpVitalSign;
            if (_cursor.isNull(_cursorIndexOfVitalSign)) {
              _tmpVitalSign = null;
            } else {
              _tmpVitalSign = _cursor.getString(_cursorIndexOfVitalSign);
            }
            final String _tmpAttribute;
            if (_cursor.isNull(_cursorIndexOfAttribute)) {
              _tmpAttribute = null;
            } else {
              _tmpAttribute = _cursor.getString(_cursorIndexOfAttribute);
            }
            final MeasureDataType _tmpDataType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDataType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfDataType);
            }
            _tmpDataType = LogConverters.INSTANCE.toMeasureDataType(_tmp_3);
            final Integer _tmpIntValue;
            if (_cursor.isNull(_cursorIndexOfIntValue)) {
              _tmpIntValue = null;
            } else {
              _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
            }
            final Float _tmpFloatValue;
            if (_cursor.isNull(_cursorIndexOfFloatValue)) {
              _tmpFloatValue = null;
            } else {
              _tmpFloatValue = _cursor.getFloat(_cursorIndexOfFloatValue);
            }
            final List<Point> _tmpDataBlob;
            final byte[] _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDataBlob)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getBlob(_cursorIndexOfDataBlob);
            }
            _tmpDataBlob = PointArrayConverter.INSTANCE.toPointList(_tmp_4);
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final Long _tmpStartTime_1;
            if (_cursor.isNull(_cursorIndexOfStartTime_1)) {
              _tmpStartTime_1 = null;
            } else {
              _tmpStartTime_1 = _cursor.getLong(_cursorIndexOfStartTime_1);
            }
            final long _tmpEndTime_1;
            _tmpEndTime_1 = _cursor.getLong(_cursorIndexOfEndTime_1);
            final long _tmpId_1;
            _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
            _item = new HistoryRecord(_tmpId,_tmpUserId,_tmpCompanyId,_tmpHwId,_tmpDeviceId,_tmpDeviceModel,_tmpSessionId,_tmpStartTime,_tmpEndTime,_tmpSequence,_tmpTs,_tmpSyncStatus,_tmpUtcOffset,_tmpRpmPlatform,_tmpInputType,_tmpSentDate,_tmpId_1,_tmpVitalSign,_tmpAttribute,_tmpDataType,_tmpIntValue,_tmpFloatValue,_tmpDataBlob,_tmpUnit,_tmpStartTime_1,_tmpEndTime_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. Releasing the statement here would leave the next
          // re-query without its bound query.
          _cursor.close();
        }
      }

      // The pooled query object goes back to Room only when the garbage collector reclaims this
      // callable, that is, once the LiveData and every other reference to the callable are gone.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronously returns every value row of the one head the subquery picks for this user and
  // vital sign. If no value matches, the subquery yields NULL, the equality is never true, and the
  // list is empty.
  @Override
  public List<HistoryRecord> getLatestLogByType(final String userId, final String type) {
    // The subquery refers to the outer h.user_id, so it is evaluated per outer row. It picks the
    // highest measure_id that has a value row of that vital sign, and the outer query then returns
    // every value row of that one head.
    final String _sql = "SELECT * FROM measure_history_value as v INNER JOIN measure_history_head as h ON h.measure_id = v.measure_id WHERE  h.measure_id = (SELECT measure_id FROM measure_history_value as V WHERE V.vital_sign = ? AND h.user_id = ? ORDER BY V.measure_id DESC LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The binding order follows the placeholders in the SQL text, not the parameter order. type
    // fills position 1, the V.vital_sign test, and userId fills position 2. For example,
    // getLatestLogByType("u1", "t1") binds "t1" first and then "u1".
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The value table is the left side of this join, so the value columns are looked up first.
      // Names, not positions, decide which column each index points to.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfVitalSign = CursorUtil.getColumnIndexOrThrow(_cursor, "vital_sign");
      final int _cursorIndexOfAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
      final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "int_value");
      final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "float_value");
      final int _cursorIndexOfDataBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      // In this method the unsuffixed start and end indexes point at value_start_time and
      // value_end_time. The _1 indexes point at the head's start_time and end_time, which is the
      // reverse of the head-first reads.
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "value_start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "value_end_time");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hwid");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStartTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfUtcOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utc_offset");
      final int _cursorIndexOfRpmPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "rpm_platform");
      final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final List<HistoryRecord> _result = new ArrayList<HistoryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryRecord _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpVitalSign;
        if (_cursor.isNull(_cursorIndexOfVitalSign)) {
          _tmpVitalSign = null;
        } else {
          _tmpVitalSign = _cursor.getString(_cursorIndexOfVitalSign);
        }
        final String _tmpAttribute;
        if (_cursor.isNull(_cursorIndexOfAttribute)) {
          _tmpAttribute = null;
        } else {
          _tmpAttribute = _cursor.getString(_cursorIndexOfAttribute);
        }
        final MeasureDataType _tmpDataType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDataType);
        }
        _tmpDataType = LogConverters.INSTANCE.toMeasureDataType(_tmp);
        final Integer _tmpIntValue;
        if (_cursor.isNull(_cursorIndexOfIntValue)) {
          _tmpIntValue = null;
        } else {
          _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
        }
        final Float _tmpFloatValue;
        if (_cursor.isNull(_cursorIndexOfFloatValue)) {
          _tmpFloatValue = null;
        } else {
          _tmpFloatValue = _cursor.getFloat(_cursorIndexOfFloatValue);
        }
        final List<Point> _tmpDataBlob;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDataBlob)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfDataBlob);
        }
        _tmpDataBlob = PointArrayConverter.INSTANCE.toPointList(_tmp_1);
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final Long _tmpHwId;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHwId = null;
        } else {
          _tmpHwId = _cursor.getLong(_cursorIndexOfHwId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpStartTime_1;
        _tmpStartTime_1 = _cursor.getLong(_cursorIndexOfStartTime_1);
        final long _tmpEndTime_1;
        _tmpEndTime_1 = _cursor.getLong(_cursorIndexOfEndTime_1);
        final long _tmpSequence;
        _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
        final String _tmpTs;
        if (_cursor.isNull(_cursorIndexOfTs)) {
          _tmpTs = null;
        } else {
          _tmpTs = _cursor.getString(_cursorIndexOfTs);
        }
        final SyncStatus _tmpSyncStatus;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _tmpSyncStatus = LogConverters.INSTANCE.toSyncStatus(_tmp_2);
        final String _tmpUtcOffset;
        if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
          _tmpUtcOffset = null;
        } else {
          _tmpUtcOffset = _cursor.getString(_cursorIndexOfUtcOffset);
        }
        final PlatformCode _tmpRpmPlatform;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRpmPlatform)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfRpmPlatform);
        }
        _tmpRpmPlatform = LogConverters.INSTANCE.toPlatformCode(_tmp_3);
        final InputType _tmpInputType;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInputType)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfInputType);
        }
        _tmpInputType = LogConverters.INSTANCE.toInputType(_tmp_4);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        // the head's measure_id duplicates the value row's and is not used
        _cursor.getLong(_cursorIndexOfMeasureId);
        // Because the time variables are swapped, the head times go in from _tmpStartTime_1 and
        // _tmpEndTime_1, and the value times go in last from _tmpStartTime and _tmpEndTime.
        // HistoryRecord therefore gets the same layout as from the head-first reads.
        _item = new HistoryRecord(_tmpId,_tmpUserId,_tmpCompanyId,_tmpHwId,_tmpDeviceId,_tmpDeviceModel,_tmpSessionId,_tmpStartTime_1,_tmpEndTime_1,_tmpSequence,_tmpTs,_tmpSyncStatus,_tmpUtcOffset,_tmpRpmPlatform,_tmpInputType,_tmpSentDate,_tmpId_1,_tmpVitalSign,_tmpAttribute,_tmpDataType,_tmpIntValue,_tmpFloatValue,_tmpDataBlob,_tmpUnit,_tmpStartTime,_tmpEndTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the IN list at call time, with one placeholder per session id, and returns an RxJava
  // Single. Rows come back with higher measure_id first; the SQL sets no order among rows that
  // share a head.
  @Override
  public Single<List<HistoryRecord>> getLogBy(final String userId, final List<Long> sessionIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // userId is the first placeholder here, ahead of the IN list. In the device queries below it
    // comes after the list instead.
    _stringBuilder.append("SELECT * FROM measure_history_head as h JOIN measure_history_value as v ON h.measure_id = v.measure_id WHERE h.user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND h.session_id IN (");
    // sessionIds must not be null, since size() is called on it at once. An empty list yields IN
    // (), which SQLite accepts and which matches nothing, so the Single emits an empty list.
    final int _inputSize = sessionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY h.measure_id DESC");
    final String _sql = _stringBuilder.toString();
    // There is one slot for userId plus one per session. For sessionIds [7, 9] the SQL ends in IN
    // (?,?) with three arguments: userId at 1, 7 at 2 and 9 at 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Null entries bind NULL, and session_id IN (..., NULL) is never true through the NULL member,
    // so a null entry matches no head.
    for (Long _item : sessionIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // RxRoom.createSingle defers the query until subscription and runs the callable again on each
    // subscription, always with the arguments bound above. An exception from the query reaches the
    // subscriber as onError.
    return RxRoom.createSingle(new Callable<List<HistoryRecord>>() {
      @Override
      public List<HistoryRecord> call() throws Exception {
        // Unlike the synchronous reads, this callable makes no suspending-transaction check before
        // querying. The cursor is still closed in finally after each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hwid");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfUtcOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utc_offset");
          final int _cursorIndexOfRpmPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "rpm_platform");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
          final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfVitalSign = CursorUtil.getColumnIndexOrThrow(_cursor, "vital_sign");
          final int _cursorIndexOfAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute");
          final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
          final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "int_value");
          final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "float_value");
          final int _cursorIndexOfDataBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfStartTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_start_time");
          final int _cursorIndexOfEndTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_end_time");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_id");
          final List<HistoryRecord> _result = new ArrayList<HistoryRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryRecord _item_1;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
            }
            final Long _tmpHwId;
            if (_cursor.isNull(_cursorIndexOfHwId)) {
              _tmpHwId = null;
            } else {
              _tmpHwId = _cursor.getLong(_cursorIndexOfHwId);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpDeviceModel;
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceModel = null;
            } else {
              _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final long _tmpStartTime;
            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final long _tmpSequence;
            _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
            final String _tmpTs;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmpTs = null;
            } else {
              _tmpTs = _cursor.getString(_cursorIndexOfTs);
            }
            final SyncStatus _tmpSyncStatus;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = LogConverters.INSTANCE.toSyncStatus(_tmp);
            final String _tmpUtcOffset;
            if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
              _tmpUtcOffset = null;
            } else {
              _tmpUtcOffset = _cursor.getString(_cursorIndexOfUtcOffset);
            }
            final PlatformCode _tmpRpmPlatform;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRpmPlatform)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRpmPlatform);
            }
            _tmpRpmPlatform = LogConverters.INSTANCE.toPlatformCode(_tmp_1);
            final InputType _tmpInputType;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfInputType)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfInputType);
            }
            _tmpInputType = LogConverters.INSTANCE.toInputType(_tmp_2);
            final long _tmpSentDate;
            _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // the value row's measure_id duplicates the head's and is not used
            _cursor.getLong(_cursorIndexOfMeasureId);
            final String _tmpVitalSign;
            if (_cursor.isNull(_cursorIndexOfVitalSign)) {
              _tmpVitalSign = null;
            } else {
              _tmpVitalSign = _cursor.getString(_cursorIndexOfVitalSign);
            }
            final String _tmpAttribute;
            if (_cursor.isNull(_cursorIndexOfAttribute)) {
              _tmpAttribute = null;
            } else {
              _tmpAttribute = _cursor.getString(_cursorIndexOfAttribute);
            }
            final MeasureDataType _tmpDataType;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDataType)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfDataType);
            }
            _tmpDataType = LogConverters.INSTANCE.toMeasureDataType(_tmp_3);
            final Integer _tmpIntValue;
            if (_cursor.isNull(_cursorIndexOfIntValue)) {
              _tmpIntValue = null;
            } else {
              _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
            }
            final Float _tmpFloatValue;
            if (_cursor.isNull(_cursorIndexOfFloatValue)) {
              _tmpFloatValue = null;
            } else {
              _tmpFloatValue = _cursor.getFloat(_cursorIndexOfFloatValue);
            }
            final List<Point> _tmpDataBlob;
            final byte[] _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDataBlob)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getBlob(_cursorIndexOfDataBlob);
            }
            _tmpDataBlob = PointArrayConverter.INSTANCE.toPointList(_tmp_4);
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final Long _tmpStartTime_1;
            if (_cursor.isNull(_cursorIndexOfStartTime_1)) {
              _tmpStartTime_1 = null;
            } else {
              _tmpStartTime_1 = _cursor.getLong(_cursorIndexOfStartTime_1);
            }
            final long _tmpEndTime_1;
            _tmpEndTime_1 = _cursor.getLong(_cursorIndexOfEndTime_1);
            final long _tmpId_1;
            _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
            _item_1 = new HistoryRecord(_tmpId,_tmpUserId,_tmpCompanyId,_tmpHwId,_tmpDeviceId,_tmpDeviceModel,_tmpSessionId,_tmpStartTime,_tmpEndTime,_tmpSequence,_tmpTs,_tmpSyncStatus,_tmpUtcOffset,_tmpRpmPlatform,_tmpInputType,_tmpSentDate,_tmpId_1,_tmpVitalSign,_tmpAttribute,_tmpDataType,_tmpIntValue,_tmpFloatValue,_tmpDataBlob,_tmpUnit,_tmpStartTime_1,_tmpEndTime_1);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the LiveData read, the pooled statement is released only when this callable is
      // garbage-collected. Until then it stays bound and is reused by every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Synchronously returns, for each listed hwid, the value rows of that device's head with the
  // highest measure_id. The subquery groups heads that have at least one value row by hwid and
  // keeps max(measure_id) per group. Heads 10 and 14 on hwid 3 and head 12 on hwid 5 give {14,
  // 12}, so the outer query returns every value row of heads 14 and 12.
  @Override
  public List<HistoryRecord> getLatestLogByDevice(final String userId, final List<Long> hwids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM measure_history_value as v INNER JOIN measure_history_head as h ON h.measure_id = v.measure_id WHERE  h.measure_id in (SELECT max(H.measure_id) FROM measure_history_value as V INNER JOIN measure_history_head as H ON V.measure_id = H.measure_id WHERE H.hwid in (");
    // An empty hwids list produces IN () and an empty result. A null list throws from size()
    // before any SQL is built.
    final int _inputSize = hwids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND H.user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" GROUP BY H.hwid)");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : hwids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // userId comes after the IN list in the SQL text, so its position is one past the last hwid.
    // With two hwids, they fill positions 1 and 2 and userId goes to 3.
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final int _cursorIndexOfVitalSign = CursorUtil.getColumnIndexOrThrow(_cursor, "vital_sign");
      final int _cursorIndexOfAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
      final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "int_value");
      final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "float_value");
      final int _cursorIndexOfDataBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "value_start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "value_end_time");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hwid");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfStartTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfUtcOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utc_offset");
      final int _cursorIndexOfRpmPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "rpm_platform");
      final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
      final List<HistoryRecord> _result = new ArrayList<HistoryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryRecord _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpVitalSign;
        if (_cursor.isNull(_cursorIndexOfVitalSign)) {
          _tmpVitalSign = null;
        } else {
          _tmpVitalSign = _cursor.getString(_cursorIndexOfVitalSign);
        }
        final String _tmpAttribute;
        if (_cursor.isNull(_cursorIndexOfAttribute)) {
          _tmpAttribute = null;
        } else {
          _tmpAttribute = _cursor.getString(_cursorIndexOfAttribute);
        }
        final MeasureDataType _tmpDataType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfDataType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfDataType);
        }
        _tmpDataType = LogConverters.INSTANCE.toMeasureDataType(_tmp);
        final Integer _tmpIntValue;
        if (_cursor.isNull(_cursorIndexOfIntValue)) {
          _tmpIntValue = null;
        } else {
          _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
        }
        final Float _tmpFloatValue;
        if (_cursor.isNull(_cursorIndexOfFloatValue)) {
          _tmpFloatValue = null;
        } else {
          _tmpFloatValue = _cursor.getFloat(_cursorIndexOfFloatValue);
        }
        final List<Point> _tmpDataBlob;
        final byte[] _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDataBlob)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getBlob(_cursorIndexOfDataBlob);
        }
        _tmpDataBlob = PointArrayConverter.INSTANCE.toPointList(_tmp_1);
        final String _tmpUnit;
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _tmpUnit = null;
        } else {
          _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        }
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        final long _tmpId_1;
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final Long _tmpHwId;
        if (_cursor.isNull(_cursorIndexOfHwId)) {
          _tmpHwId = null;
        } else {
          _tmpHwId = _cursor.getLong(_cursorIndexOfHwId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final long _tmpStartTime_1;
        _tmpStartTime_1 = _cursor.getLong(_cursorIndexOfStartTime_1);
        final long _tmpEndTime_1;
        _tmpEndTime_1 = _cursor.getLong(_cursorIndexOfEndTime_1);
        final long _tmpSequence;
        _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
        final String _tmpTs;
        if (_cursor.isNull(_cursorIndexOfTs)) {
          _tmpTs = null;
        } else {
          _tmpTs = _cursor.getString(_cursorIndexOfTs);
        }
        final SyncStatus _tmpSyncStatus;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _tmpSyncStatus = LogConverters.INSTANCE.toSyncStatus(_tmp_2);
        final String _tmpUtcOffset;
        if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
          _tmpUtcOffset = null;
        } else {
          _tmpUtcOffset = _cursor.getString(_cursorIndexOfUtcOffset);
        }
        final PlatformCode _tmpRpmPlatform;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRpmPlatform)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfRpmPlatform);
        }
        _tmpRpmPlatform = LogConverters.INSTANCE.toPlatformCode(_tmp_3);
        final InputType _tmpInputType;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInputType)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfInputType);
        }
        _tmpInputType = LogConverters.INSTANCE.toInputType(_tmp_4);
        final long _tmpSentDate;
        _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
        // the head's measure_id duplicates the value row's and is not used
        _cursor.getLong(_cursorIndexOfMeasureId);
        // The arguments line up as in getLatestLogByType: head times come from the _1 variables
        // and value times go last.
        _item_1 = new HistoryRecord(_tmpId,_tmpUserId,_tmpCompanyId,_tmpHwId,_tmpDeviceId,_tmpDeviceModel,_tmpSessionId,_tmpStartTime_1,_tmpEndTime_1,_tmpSequence,_tmpTs,_tmpSyncStatus,_tmpUtcOffset,_tmpRpmPlatform,_tmpInputType,_tmpSentDate,_tmpId_1,_tmpVitalSign,_tmpAttribute,_tmpDataType,_tmpIntValue,_tmpFloatValue,_tmpDataBlob,_tmpUnit,_tmpStartTime,_tmpEndTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closed and released in finally, so an exception in a converter still returns the pooled
      // query.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same device query as getLatestLogByDevice, returned as a deferred RxJava Single, with
  // one more filter on the chosen heads' start_time.
  @Override
  public Single<List<HistoryRecord>> getLatestLogByDeviceStream(final String userId,
      final List<Long> hwids, final long gapTime) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM measure_history_value as v INNER JOIN measure_history_head as h ON h.measure_id = v.measure_id WHERE  h.measure_id in (SELECT max(H.measure_id) FROM measure_history_value as V INNER JOIN measure_history_head as H ON V.measure_id = H.measure_id WHERE H.hwid in (");
    final int _inputSize = hwids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND H.user_id = ");
    _stringBuilder.append("?");
    // The start_time test sits outside the subquery, so it filters after the highest measure_id
    // per hwid has been picked. If that head starts before gapTime, the device yields no rows,
    // even when an older head of the same device would pass. For example, heads 14 (start 500) and
    // 10 (start 900) on hwid 3 with gapTime 600 return nothing for hwid 3.
    _stringBuilder.append(" GROUP BY H.hwid) AND h.start_time >= ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The arguments are the hwids, then userId, then gapTime. With two hwids, they take positions
    // 1 and 2, userId takes 3 and gapTime takes 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : hwids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 1 + _inputSize + 1;
    // gapTime is compared with start_time as a plain number, so it must use the same unit and time
    // base as the stored heads.
    _statement.bindLong(_argIndex, gapTime);
    return RxRoom.createSingle(new Callable<List<HistoryRecord>>() {
      @Override
      public List<HistoryRecord> call() throws Exception {
        // Runs on the subscribing thread each time the Single is subscribed. The statement keeps
        // its bindings across runs, and only the cursor is closed per run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final int _cursorIndexOfVitalSign = CursorUtil.getColumnIndexOrThrow(_cursor, "vital_sign");
          final int _cursorIndexOfAttribute = CursorUtil.getColumnIndexOrThrow(_cursor, "attribute");
          final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "data_type");
          final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "int_value");
          final int _cursorIndexOfFloatValue = CursorUtil.getColumnIndexOrThrow(_cursor, "float_value");
          final int _cursorIndexOfDataBlob = CursorUtil.getColumnIndexOrThrow(_cursor, "data_blob");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "value_start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "value_end_time");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfHwId = CursorUtil.getColumnIndexOrThrow(_cursor, "hwid");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfStartTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
          final int _cursorIndexOfTs = CursorUtil.getColumnIndexOrThrow(_cursor, "ts");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfUtcOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "utc_offset");
          final int _cursorIndexOfRpmPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "rpm_platform");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "input_type");
          final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
          final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_id");
          final List<HistoryRecord> _result = new ArrayList<HistoryRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HistoryRecord _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpVitalSign;
            if (_cursor.isNull(_cursorIndexOfVitalSign)) {
              _tmpVitalSign = null;
            } else {
              _tmpVitalSign = _cursor.getString(_cursorIndexOfVitalSign);
            }
            final String _tmpAttribute;
            if (_cursor.isNull(_cursorIndexOfAttribute)) {
              _tmpAttribute = null;
            } else {
              _tmpAttribute = _cursor.getString(_cursorIndexOfAttribute);
            }
            final MeasureDataType _tmpDataType;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDataType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDataType);
            }
            _tmpDataType = LogConverters.INSTANCE.toMeasureDataType(_tmp);
            final Integer _tmpIntValue;
            if (_cursor.isNull(_cursorIndexOfIntValue)) {
              _tmpIntValue = null;
            } else {
              _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
            }
            final Float _tmpFloatValue;
            if (_cursor.isNull(_cursorIndexOfFloatValue)) {
              _tmpFloatValue = null;
            } else {
              _tmpFloatValue = _cursor.getFloat(_cursorIndexOfFloatValue);
            }
            final List<Point> _tmpDataBlob;
            final byte[] _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDataBlob)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getBlob(_cursorIndexOfDataBlob);
            }
            _tmpDataBlob = PointArrayConverter.INSTANCE.toPointList(_tmp_1);
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final Long _tmpStartTime;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmpStartTime = null;
            } else {
              _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
            }
            final long _tmpEndTime;
            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
            final long _tmpId_1;
            _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpCompanyId;
            if (_cursor.isNull(_cursorIndexOfCompanyId)) {
              _tmpCompanyId = null;
            } else {
              _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
            }
            final Long _tmpHwId;
            if (_cursor.isNull(_cursorIndexOfHwId)) {
              _tmpHwId = null;
            } else {
              _tmpHwId = _cursor.getLong(_cursorIndexOfHwId);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpDeviceModel;
            if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
              _tmpDeviceModel = null;
            } else {
              _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
            }
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final long _tmpStartTime_1;
            _tmpStartTime_1 = _cursor.getLong(_cursorIndexOfStartTime_1);
            final long _tmpEndTime_1;
            _tmpEndTime_1 = _cursor.getLong(_cursorIndexOfEndTime_1);
            final long _tmpSequence;
            _tmpSequence = _cursor.getLong(_cursorIndexOfSequence);
            final String _tmpTs;
            if (_cursor.isNull(_cursorIndexOfTs)) {
              _tmpTs = null;
            } else {
              _tmpTs = _cursor.getString(_cursorIndexOfTs);
            }
            final SyncStatus _tmpSyncStatus;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = LogConverters.INSTANCE.toSyncStatus(_tmp_2);
            final String _tmpUtcOffset;
            if (_cursor.isNull(_cursorIndexOfUtcOffset)) {
              _tmpUtcOffset = null;
            } else {
              _tmpUtcOffset = _cursor.getString(_cursorIndexOfUtcOffset);
            }
            final PlatformCode _tmpRpmPlatform;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRpmPlatform)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfRpmPlatform);
            }
            _tmpRpmPlatform = LogConverters.INSTANCE.toPlatformCode(_tmp_3);
            final InputType _tmpInputType;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInputType)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfInputType);
            }
            _tmpInputType = LogConverters.INSTANCE.toInputType(_tmp_4);
            final long _tmpSentDate;
            _tmpSentDate = _cursor.getLong(_cursorIndexOfSentDate);
            // the head's measure_id duplicates the value row's and is not used
            _cursor.getLong(_cursorIndexOfMeasureId);
            _item_1 = new HistoryRecord(_tmpId,_tmpUserId,_tmpCompanyId,_tmpHwId,_tmpDeviceId,_tmpDeviceModel,_tmpSessionId,_tmpStartTime_1,_tmpEndTime_1,_tmpSequence,_tmpTs,_tmpSyncStatus,_tmpUtcOffset,_tmpRpmPlatform,_tmpInputType,_tmpSentDate,_tmpId_1,_tmpVitalSign,_tmpAttribute,_tmpDataType,_tmpIntValue,_tmpFloatValue,_tmpDataBlob,_tmpUnit,_tmpStartTime,_tmpEndTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room once the callable is collected. Until then, every
      // subscription reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the shared immutable empty list from Collections, so a caller that tries to add to it
  // gets an UnsupportedOperationException.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
