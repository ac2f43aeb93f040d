/*
 * Keeps StoreId rows of the store_id table in SQLite through a RoomDatabase. The constructor
 * prepares an insert adapter and a shared DELETE. The write methods run these inside a
 * begin/successful/end transaction. The two readers wrap the same SELECT in a LiveData or in an Rx
 * Single. Both readers pass their cursor to __readStoreIds, which builds the list and closes the
 * cursor.
 */
package com.zalnetia.core.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnetia.core.db.model.StoreId;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the store_id table, which holds the store id the user last chose.
 */
public final class StoreIdDao_Impl extends StoreIdDao {
  /**
   * Every statement and transaction in this class runs on this database, and the LiveData reader
   * also uses its invalidation tracker.
   */
  public final RoomDatabase __db;

  /**
   * Prepared from createQuery and reused for each insert; bind fills its two placeholders from one
   * StoreId.
   */
  public final EntityInsertionAdapter<StoreId> __insertionAdapterOfStoreId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StoreIdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE overwrites a row whose key already exists instead of failing. Binding
    // StoreId(5, 42) replaces row 5, while StoreId(0, 42) gets a new key.
    this.__insertionAdapterOfStoreId = new EntityInsertionAdapter<StoreId>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the key of a row whose id was never set.
        return "INSERT OR REPLACE INTO `store_id` (`id`,`storeId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoreId value) {
        // Positions 1 and 2 follow the column order in createQuery, so changing one side without
        // the other would swap id and storeId.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreId());
      }
    };
    // A single DELETE statement that is acquired and released around each deleteAll call instead
    // of being built each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM store_id";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(final StoreId store) {
    // The insert commits only if it returns. If it throws, setTransactionSuccessful is skipped and
    // endTransaction in finally rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoreId.insert(store);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally after it ends, so
    // it is returned even when the delete throws.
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
  public void deleteAndInsertInTransaction(final StoreId store) {
    // The superclass body runs inside this one transaction, so its steps commit together or, on an
    // exception, none of them do.
    __db.beginTransaction();
    try {
      super.deleteAndInsertInTransaction(store);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<StoreId>> loadAll() {
    final String _sql = "SELECT * FROM store_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createLiveData runs the callable when the LiveData becomes active and again after each
    // change to store_id. Each rerun reuses the query, so it is released only in finalize, when
    // the callable is collected.
    return __db.getInvalidationTracker().createLiveData(new String[]{"store_id"}, false, new Callable<List<StoreId>>() {
      @Override
      public List<StoreId> call() throws Exception {
        return __readStoreIds(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<StoreId>> loadAllRx() {
    final String _sql = "SELECT * FROM store_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Single runs the query once per subscription and emits the list, which is empty when the
    // table has no rows.
    return RxRoom.createSingle(new Callable<List<StoreId>>() {
      @Override
      public List<StoreId> call() throws Exception {
        return __readStoreIds(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every row of the cursor and closes it.
   */
  private List<StoreId> __readStoreIds(final Cursor _cursor) {
    try {
      // Column indexes are looked up once before the loop. A missing column throws before any row
      // is read, and finally still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final List<StoreId> _result = new ArrayList<StoreId>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoreId _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        _item = new StoreId(_tmpId,_tmpStoreId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
