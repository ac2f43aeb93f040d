/*
 * Stores and reads Store rows of the store table. saveAll and deleteAll change the table inside a
 * transaction, and deleteAndInsertInTransaction wraps the superclass's own steps in one
 * transaction. LiveData readers, built by __liveList or inline in loadById, rerun their query
 * after each write to store. loadStoreById and loadByExternalId instead read once on the calling
 * thread through __queryFirst. Every read turns rows into Store objects through __readStore, and
 * __readFirst returns null when no row matches.
 */
package com.zalnetia.core.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnetia.core.db.model.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the store table. The server's store id is the store_id column and its
 * external id the external_store_id column; id is the local key.
 */
public final class StoresDao_Impl extends StoresDao {
  public final RoomDatabase __db;

  /**
   * Prepared from createQuery and reused for each insert; bind fills its seventeen placeholders
   * from one Store.
   */
  public final EntityInsertionAdapter<Store> __insertionAdapterOfStore;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StoresDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // There are seventeen placeholders, in column order. nullif turns an id of 0 into NULL so
    // SQLite picks the key, and INSERT OR REPLACE overwrites a row whose key already exists.
    this.__insertionAdapterOfStore = new EntityInsertionAdapter<Store>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `store` (`id`,`store_id`,`external_store_id`,`name`,`shortName`,`address`,`phone`,`latitude`,`longitude`,`currentState`,`openingHours`,`note`,`metadata`,`logo`,`email`,`zip`,`city`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Store value) {
        stmt.bindLong(1, value.getId());
        // The server id goes into store_id and the external id into external_store_id, which are
        // the columns the lookups below filter on.
        stmt.bindLong(2, value.getServerId());
        stmt.bindLong(3, value.getExternalId());
        __bindString(stmt, 4, value.getName());
        __bindString(stmt, 5, value.getShortName());
        __bindString(stmt, 6, value.getAddress());
        __bindString(stmt, 7, value.getPhone());
        // Latitude and longitude are boxed and may be null. Checking first binds SQL NULL, because
        // passing null to bindDouble would unbox it and throw NullPointerException.
        if (value.getLatitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLongitude());
        }
        __bindString(stmt, 10, value.getCurrentState());
        __bindString(stmt, 11, value.getOpeningHours());
        __bindString(stmt, 12, value.getNote());
        __bindString(stmt, 13, value.getMetadata());
        __bindString(stmt, 14, value.getLogo());
        __bindString(stmt, 15, value.getEmail());
        __bindString(stmt, 16, value.getZip());
        __bindString(stmt, 17, value.getCity());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM store";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(final List<Store> stores) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All stores in the list are written in one transaction, so an exception on any of them
      // leaves none of them written.
      __insertionAdapterOfStore.insert(stores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared DELETE is taken before the transaction and released in finally after
    // endTransaction, so it is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAndInsertInTransaction(final List<Store> stores) {
    // Whatever the superclass does with the list commits as one unit. An exception from it skips
    // setTransactionSuccessful, and endTransaction then rolls everything back.
    __db.beginTransaction();
    try {
      super.deleteAndInsertInTransaction(stores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Store>> loadAll() {
    final String _sql = "SELECT * FROM store";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __liveList(_statement);
  }

  @Override
  public LiveData<Store> loadById(final long id) {
    final String _sql = "SELECT * FROM store WHERE store_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Emits the first store with this server id, or null while there is none, and reruns after
    // each write to store. The query is released only in finalize because each rerun reuses it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"store"}, false, new Callable<Store>() {
      @Override
      public Store call() throws Exception {
        return __readFirst(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Store>> loadBySearch(final String query) {
    final String _sql = "SELECT * FROM store WHERE store_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null query binds SQL NULL, and store_id = NULL is never true, so the LiveData then holds
    // an empty list.
    if (query == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, query);
    }
    return __liveList(_statement);
  }

  @Override
  public Store loadStoreById(final long id) {
    final String _sql = "SELECT * FROM store WHERE store_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Runs on the calling thread and returns null when no store has this server id.
    return __queryFirst(_statement);
  }

  @Override
  public Store loadByExternalId(final long externalId) {
    final String _sql = "SELECT * FROM store WHERE external_store_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, externalId);
    // The same blocking read, but matched on external_store_id instead of the server id.
    return __queryFirst(_statement);
  }

  @Override
  public LiveData<List<Store>> getStoresByIds(final ArrayList<Long> ids) {
    // One placeholder per id, as Room expands a list parameter.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM store WHERE external_store_id IN (");
    // For ids [7, 9] the text becomes "… IN (?,?) …" and the query is acquired with 2 arguments.
    // The placeholder count and the acquire size both come from this one size, so they stay equal.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Beyond matching an external id, a row is returned only if is_hidden is not 1 and visible is
    // 1.
    _stringBuilder.append(") AND is_hidden != 1 AND visible = 1");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds SQL NULL, which matches no row in the IN list.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __liveList(_statement);
  }

  @Override
  public LiveData<List<Store>> loadAllWhere(final String condition) {
    final String _sql = "SELECT * FROM store WHERE subsidiary_name = ? OR category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The one parameter fills both places.
    for (int _argIndex = 1; _argIndex <= 2; _argIndex++) {
      // A null condition binds NULL in both places, and equality with NULL is never true, so the
      // list comes back empty.
      if (condition == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, condition);
      }
    }
    return __liveList(_statement);
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    // bindString does not take null, so null text is stored as SQL NULL, and __readStore's
    // getString returns it as null.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * A LiveData of every row the query returns, read again after each write to the store table.
   */
  private LiveData<List<Store>> __liveList(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"store"}, false, new Callable<List<Store>>() {
      @Override
      public List<Store> call() throws Exception {
        // The cursor is opened and closed on each rerun, while the statement stays acquired across
        // reruns until finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Store> _result = new ArrayList<Store>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__readStore(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking read on the calling thread; null when no row matches.
   */
  private Store __queryFirst(final RoomSQLiteQuery _statement) {
    // The read blocks the thread it runs on. The statement is released in finally right after this
    // single read, because nothing reuses it.
    __db.assertNotSuspendingTransaction();
    try {
      return __readFirst(DBUtil.query(__db, _statement, false, null));
    } finally {
      _statement.release();
    }
  }

  private Store __readFirst(final Cursor _cursor) {
    try {
      // Only the first row becomes a Store; further matches are dropped, and no match gives null.
      return _cursor.moveToFirst() ? __readStore(_cursor) : null;
    } finally {
      _cursor.close();
    }
  }

  private Store __readStore(final Cursor _cursor) {
    // Columns are found by name for every row, so the table's column order does not matter. A
    // missing column throws, and the caller's finally still closes the cursor.
    final long _tmpId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
    final long _tmpServerId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "store_id"));
    final long _tmpExternalId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "external_store_id"));
    final String _tmpName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name"));
    final String _tmpShortName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "shortName"));
    final String _tmpAddress = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "address"));
    final String _tmpPhone = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "phone"));
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    // isNull is checked first so that a NULL coordinate stays null instead of becoming whatever
    // number getFloat returns for it.
    final Float _tmpLatitude = _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getFloat(_cursorIndexOfLatitude);
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final Float _tmpLongitude = _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getFloat(_cursorIndexOfLongitude);
    final String _tmpCurrentState = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "currentState"));
    final String _tmpOpeningHours = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "openingHours"));
    final String _tmpNote = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "note"));
    final String _tmpMetadata = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "metadata"));
    final String _tmpLogo = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "logo"));
    final String _tmpEmail = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "email"));
    final String _tmpZip = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "zip"));
    final String _tmpCity = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "city"));
    return new Store(_tmpId,_tmpServerId,_tmpExternalId,_tmpName,_tmpShortName,_tmpAddress,_tmpPhone,_tmpLatitude,_tmpLongitude,_tmpCurrentState,_tmpOpeningHours,_tmpNote,_tmpMetadata,_tmpLogo,_tmpEmail,_tmpZip,_tmpCity);
  }
}
