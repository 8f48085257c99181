/*
 * Backs PushHistoryDao with Room primitives on one RoomDatabase. Writes go through one insertion
 * adapter and three shared statements that are created once in the constructor. Each write call
 * acquires its statement, binds the argument, runs it inside a transaction and releases it. Reads
 * build a RoomSQLiteQuery, copy each cursor row into a new PushHistory by column name, and release
 * the query when done. observeAll instead hands its query to the invalidation tracker, so the
 * LiveData is queried again whenever the PushHistory table changes.
 */
package com.mobile.apt.villizine.push.DAO;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.apt.villizine.push.Entity.PushHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PushHistoryDao_Impl implements PushHistoryDao {
  // Every statement and query below runs against this database; the constructor stores it before
  // building the statements that need it.
  private final RoomDatabase __db;

  // Builds and binds the INSERT used by insert(); its SQL and bind order must match the eight
  // entity columns.
  private final EntityInsertionAdapter<PushHistory> __insertionAdapterOfPushHistory;

  // A shared statement compiles its SQL once and is reused across calls, so each use must pair
  // acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  private final SharedSQLiteStatement __preparedStmtOfMarkAsRead;

  public PushHistoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushHistory = new EntityInsertionAdapter<PushHistory>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an lId of 0 into NULL, which SQLite replaces with a fresh rowid when
        // lId is an INTEGER PRIMARY KEY. Any other lId is inserted as given and, under OR ABORT,
        // fails if that key already exists.
        return "INSERT OR ABORT INTO `PushHistory` (`lId`,`strTitle`,`strBody`,`lReceivedAt`,`isRead`,`strInfo`,`strImage`,`strCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final PushHistory value) {
        // Index n binds the n-th column in the list above, e.g. 4 is lReceivedAt and 8 is strCode.
        // A null string is bound as SQL NULL rather than skipped, so every placeholder gets a
        // value.
        stmt.bindLong(1, value.lId);
        if (value.strTitle == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.strTitle);
        }
        if (value.strBody == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.strBody);
        }
        stmt.bindLong(4, value.lReceivedAt);
        final int _tmp;
        // true is stored as 1 and false as 0, which matches the isRead = 0 and isRead = 1 tests in
        // the queries.
        _tmp = value.isRead ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.strInfo == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.strInfo);
        }
        if (value.strImage == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.strImage);
        }
        if (value.strCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.strCode);
        }
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PushHistory WHERE lReceivedAt < ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PushHistory";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PushHistory SET isRead = 1 WHERE lId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PushHistory pushHistoryEntity) {
    // Throws when called from within a suspending transaction, which this blocking method must not
    // join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid. On a conflict the adapter throws, setTransactionSuccessful is
      // skipped, and endTransaction rolls the insert back.
      final long _result = __insertionAdapterOfPushHistory.insertAndReturnId(pushHistoryEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteOlderThan(final long cutoffMillis) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts, and the outer finally hands it back
    // with release even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, cutoffMillis);
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows removed, e.g. 3 when three notifications
        // are older than cutoffMillis.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public int clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns how many rows were removed, which is 0 on an empty table.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public int markAsRead(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsRead.acquire();
    int _argIndex = 1;
    // id fills the single placeholder in WHERE lId = ?.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows changed, which is 0 when no row has this id.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkAsRead.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PushHistory>> observeAll() {
    final String _sql = "SELECT * FROM PushHistory ORDER BY lReceivedAt DESC";
    // Takes zero bound arguments. The query is kept for as long as the LiveData lives rather than
    // being released after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker runs call() again whenever the PushHistory table is invalidated, e.g. after an
    // insert, a markAsRead or a delete. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PushHistory"}, false, new Callable<List<PushHistory>>() {
      @Override
      public List<PushHistory> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, so no cursor outlives one
        // emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in the table does not matter; a missing
          // column throws instead of reading the wrong data.
          final int _cursorIndexOfLId = CursorUtil.getColumnIndexOrThrow(_cursor, "lId");
          final int _cursorIndexOfStrTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "strTitle");
          final int _cursorIndexOfStrBody = CursorUtil.getColumnIndexOrThrow(_cursor, "strBody");
          final int _cursorIndexOfLReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lReceivedAt");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfStrInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "strInfo");
          final int _cursorIndexOfStrImage = CursorUtil.getColumnIndexOrThrow(_cursor, "strImage");
          final int _cursorIndexOfStrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "strCode");
          // getCount sizes the list up front, and rows arrive newest first as the SQL orders them.
          final List<PushHistory> _result = new ArrayList<PushHistory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PushHistory _item;
            _item = new PushHistory();
            _item.lId = _cursor.getLong(_cursorIndexOfLId);
            if (_cursor.isNull(_cursorIndexOfStrTitle)) {
              _item.strTitle = null;
            } else {
              _item.strTitle = _cursor.getString(_cursorIndexOfStrTitle);
            }
            if (_cursor.isNull(_cursorIndexOfStrBody)) {
              _item.strBody = null;
            } else {
              _item.strBody = _cursor.getString(_cursorIndexOfStrBody);
            }
            _item.lReceivedAt = _cursor.getLong(_cursorIndexOfLReceivedAt);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRead);
            // Any non-zero stored value reads back as true, not only 1.
            _item.isRead = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfStrInfo)) {
              _item.strInfo = null;
            } else {
              _item.strInfo = _cursor.getString(_cursorIndexOfStrInfo);
            }
            if (_cursor.isNull(_cursorIndexOfStrImage)) {
              _item.strImage = null;
            } else {
              _item.strImage = _cursor.getString(_cursorIndexOfStrImage);
            }
            if (_cursor.isNull(_cursorIndexOfStrCode)) {
              _item.strCode = null;
            } else {
              _item.strCode = _cursor.getString(_cursorIndexOfStrCode);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query is released only when this Callable is garbage-collected, because the
      // LiveData may run it many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<PushHistory> getAllSync() {
    final String _sql = "SELECT * FROM PushHistory ORDER BY lReceivedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the calling thread and blocks until all rows are read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLId = CursorUtil.getColumnIndexOrThrow(_cursor, "lId");
      final int _cursorIndexOfStrTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "strTitle");
      final int _cursorIndexOfStrBody = CursorUtil.getColumnIndexOrThrow(_cursor, "strBody");
      final int _cursorIndexOfLReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lReceivedAt");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfStrInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "strInfo");
      final int _cursorIndexOfStrImage = CursorUtil.getColumnIndexOrThrow(_cursor, "strImage");
      final int _cursorIndexOfStrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "strCode");
      final List<PushHistory> _result = new ArrayList<PushHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PushHistory _item;
        _item = new PushHistory();
        _item.lId = _cursor.getLong(_cursorIndexOfLId);
        if (_cursor.isNull(_cursorIndexOfStrTitle)) {
          _item.strTitle = null;
        } else {
          _item.strTitle = _cursor.getString(_cursorIndexOfStrTitle);
        }
        if (_cursor.isNull(_cursorIndexOfStrBody)) {
          _item.strBody = null;
        } else {
          _item.strBody = _cursor.getString(_cursorIndexOfStrBody);
        }
        _item.lReceivedAt = _cursor.getLong(_cursorIndexOfLReceivedAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _item.isRead = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfStrInfo)) {
          _item.strInfo = null;
        } else {
          _item.strInfo = _cursor.getString(_cursorIndexOfStrInfo);
        }
        if (_cursor.isNull(_cursorIndexOfStrImage)) {
          _item.strImage = null;
        } else {
          _item.strImage = _cursor.getString(_cursorIndexOfStrImage);
        }
        if (_cursor.isNull(_cursorIndexOfStrCode)) {
          _item.strCode = null;
        } else {
          _item.strCode = _cursor.getString(_cursorIndexOfStrCode);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the query object for reuse, so the query must not be used after this; the
      // cursor is closed first, and both steps run even if mapping throws.
      _statement.release();
    }
  }

  @Override
  public long countAllSync() {
    final String _sql = "SELECT COUNT(*) FROM PushHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) yields one row even for an empty table, giving 0 there; the else branch only
      // covers a cursor with no rows at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countUnreadSync() {
    // Same shape as countAllSync, limited to rows whose isRead was stored as 0.
    final String _sql = "SELECT COUNT(*) FROM PushHistory WHERE isRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no type converters are needed; booleans and strings are mapped
  // inline above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
