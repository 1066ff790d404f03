/*
 * Implements the vital-sign-range DAO on a Room database. The constructor builds three entity
 * adapters and one shared delete statement. Each DAO method binds its arguments and runs its
 * statement inside a transaction. Writes go through the insert-or-replace adapter, the
 * delete-by-id adapter and the update-by-id adapter, while dropOldData removes rows whose version
 * differs from the one to keep. add, dropOldData and checkExistedVersion return RxJava types whose
 * work runs only on subscription; delete, update and getVitalSignRangeByModel run at once on the
 * calling thread. The vital_sign column holds the range list as one string, converted by
 * VitalSignRangeConvert in both directions.
 */
package com.obvero.rpm.data.local.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvero.omh.schema.advance.VitalSignRange;
import com.obvero.rpm.data.local.db.entity.VitalSignRangeRecord;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VitalSignRangeDAO_Impl implements VitalSignRangeDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VitalSignRangeRecord> __insertionAdapterOfVitalSignRangeRecord;

  private final EntityDeletionOrUpdateAdapter<VitalSignRangeRecord> __deletionAdapterOfVitalSignRangeRecord;

  private final EntityDeletionOrUpdateAdapter<VitalSignRangeRecord> __updateAdapterOfVitalSignRangeRecord;

  private final SharedSQLiteStatement __preparedStmtOfDropOldData;

  public VitalSignRangeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVitalSignRangeRecord = new EntityInsertionAdapter<VitalSignRangeRecord>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that conflicts instead of failing. nullif(?, 0) turns
        // an id of 0 into NULL, so a record still carrying id 0 is inserted without an id and the
        // database picks one. A record with id 7 is inserted with id 7.
        return "INSERT OR REPLACE INTO `VitalSignRangeRecord` (`model`,`vital_sign`,`version`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalSignRangeRecord value) {
        if (value.getModel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModel());
        }
        // The range list is serialized to a single string for column 2; a null result from the
        // converter is stored as SQL NULL rather than passed to bindString.
        final String _tmp = com.obvero.rpm.data.local.db.converter.VitalSignRangeConvert.fromVitalSignRanges(value.getVitalSign());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersion());
        }
        // Position 4 is the slot wrapped in nullif in the query, so a 0 here never reaches the
        // table as an id.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfVitalSignRangeRecord = new EntityDeletionOrUpdateAdapter<VitalSignRangeRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the record passed in play no part in the
        // match; an id with no row deletes nothing.
        return "DELETE FROM `VitalSignRangeRecord` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalSignRangeRecord value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVitalSignRangeRecord = new EntityDeletionOrUpdateAdapter<VitalSignRangeRecord>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict. The record's own id fills
        // both the new id and the WHERE, so the matched row keeps its id.
        return "UPDATE OR ABORT `VitalSignRangeRecord` SET `model` = ?,`vital_sign` = ?,`version` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalSignRangeRecord value) {
        if (value.getModel() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModel());
        }
        final String _tmp = com.obvero.rpm.data.local.db.converter.VitalSignRangeConvert.fromVitalSignRanges(value.getVitalSign());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersion());
        }
        stmt.bindLong(4, value.getId());
        // Position 5 is the WHERE id; it gets the same value as position 4.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDropOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose version differs from the bound one. If the bound value is NULL,
        // `version != NULL` is never true in SQL, so nothing is deleted.
        final String _query = "Delete from VitalSignRangeRecord Where version != ?";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> add(final VitalSignRangeRecord vitalSignRange) {
    // Nothing touches the database until the Single is subscribed. The emitted Long is the row id
    // returned by insertAndReturnId for the inserted or replacing row.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfVitalSignRangeRecord.insertAndReturnId(vitalSignRange);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void delete(final VitalSignRangeRecord vitalSignRange) {
    // Runs synchronously in its own transaction; the record is matched only by id.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVitalSignRangeRecord.handle(vitalSignRange);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VitalSignRangeRecord vitalSignRange) {
    // Runs synchronously in its own transaction. If no row has the record's id, the table is left
    // unchanged and no error is raised here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVitalSignRangeRecord.handle(vitalSignRange);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable dropOldData(final String keepVersion) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is acquired and bound afresh on each call. It is released in the
        // finally block after the transaction ends, so a failed delete still returns it for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDropOldData.acquire();
        int _argIndex = 1;
        if (keepVersion == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, keepVersion);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfDropOldData.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Single<Boolean> checkExistedVersion(final String version) {
    // EXISTS yields one row holding 0 or 1, so the empty-result branch below is reached only if
    // the cursor returns no row or a NULL.
    final String _sql = "SELECT EXISTS(SELECT * FROM VitalSignRangeRecord where version = ?)";
    // The argument is bound once here, outside the callable, so every subscription to the returned
    // Single reruns the same query with the same version.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (version == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, version);
    }
    // createSingle defers the query to subscription time, and the Single emits one Boolean.
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // A stored 1 becomes true and 0 becomes false; a NULL stays null and is handled just
            // below.
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          // A null result is turned into EmptyResultSetException, so the Single fails instead of
          // emitting null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because each
      // subscription reuses the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public VitalSignRangeRecord getVitalSignRangeByModel(final String model) {
    // If several rows share the model, only the first row the cursor returns is mapped; if no row
    // matches, the method returns null.
    final String _sql = "SELECT * FROM VitalSignRangeRecord WHERE model = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (model == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, model);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in the table does not matter; a missing column
      // makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfVitalSign = CursorUtil.getColumnIndexOrThrow(_cursor, "vital_sign");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final VitalSignRangeRecord _result;
      if(_cursor.moveToFirst()) {
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        final ArrayList<VitalSignRange> _tmpVitalSign;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfVitalSign)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfVitalSign);
        }
        // The stored string is turned back into the range list by the converter's reverse method;
        // a NULL column passes null to it.
        _tmpVitalSign = com.obvero.rpm.data.local.db.converter.VitalSignRangeConvert.toVitaSignRanges(_tmp);
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _result = new VitalSignRangeRecord(_tmpModel,_tmpVitalSign,_tmpVersion);
        // The id is not a constructor argument, so it is set after construction from the id
        // column.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike checkExistedVersion, this query is released as soon as the single synchronous read
      // finishes.
      _statement.release();
    }
  }

  // This DAO declares no extra type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
