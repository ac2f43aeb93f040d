/*
 * Keeps per-store rating summaries in the ratings_statistics table and exposes them as LiveData.
 * saveAll inserts a whole list with an insert-or-replace adapter inside one transaction, and
 * deleteAll clears the table. deleteAndInsertInTransaction wraps the inherited method in an outer
 * transaction, so everything it writes commits or rolls back as one. The three loaders each bind
 * their arguments once, then hand a Callable to the invalidation tracker. The tracker re-runs that
 * Callable whenever ratings_statistics changes and posts the mapped rows. Each loader maps a row
 * through the same ten column lookups into the same RatingsStatistics constructor order.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnetia.core.db.model.RatingsStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RatingsStatisticsDao_Impl extends RatingsStatisticsDao {
  public final RoomDatabase __db;

  /**
   * The insert adapter is compiled once and rebound per element; OR REPLACE overwrites a row that
   * clashes on a unique key instead of failing.
   */
  public final EntityInsertionAdapter<RatingsStatistics> __insertionAdapterOfRatingsStatistics;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RatingsStatisticsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRatingsStatistics = new EntityInsertionAdapter<RatingsStatistics>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL and passes any other id through unchanged:
        // getId() 0 is stored as NULL, getId() 42 as 42.
        return "INSERT OR REPLACE INTO `ratings_statistics` (`id`,`storeId`,`storeName`,`av2MonthRating`,`tot2MonthRatings`,`avRating`,`totRatings`,`latitude`,`longitude`,`address`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RatingsStatistics value) {
        // The raw id is bound here; the zero-to-NULL mapping happens in the SQL, not in Java.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreId());
        if (value.getStoreName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoreName());
        }
        // Ratings and coordinates are bound as doubles and the two totals as longs, matching
        // placeholders 4 to 9 in column order.
        stmt.bindDouble(4, value.getAv2MonthRating());
        stmt.bindLong(5, value.getTot2MonthRatings());
        stmt.bindDouble(6, value.getAvRating());
        stmt.bindLong(7, value.getTotRatings());
        stmt.bindDouble(8, value.getLatitude());
        stmt.bindDouble(9, value.getLongitude());
        // A null address binds SQL NULL, because bindString does not accept null.
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ratings_statistics";
        return _query;
      }
    };
  }

  @Override
  public void deleteAndInsertInTransaction(List<RatingsStatistics> statisticsList) {
    // The transaction opens before the inherited method runs. If that method throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every change made inside
    // it.
    __db.beginTransaction();
    try {
      super.deleteAndInsertInTransaction(statisticsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAll(List<RatingsStatistics> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert(list) binds and executes once per element inside this one transaction: a list of 50
      // gives 50 executions and a single commit. An empty list commits nothing.
      __insertionAdapterOfRatingsStatistics.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after endTransaction in
    // the finally block, so it is returned even when the delete throws.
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
  public LiveData<List<RatingsStatistics>> loadAll() {
    final String _sql = "SELECT * FROM ratings_statistics";
    // The query has no arguments. It stays held by the Callable, which re-runs on every table
    // change, and is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists what the tracker watches for changes; false means the Callable is not
    // wrapped in a transaction. The query runs while the LiveData is observed and again after each
    // invalidation.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ratings_statistics"}, false, new Callable<List<RatingsStatistics>>() {
      @Override
      public List<RatingsStatistics> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws if the table lacks a column, so a schema without one of
          // these ten fails on the first query rather than reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
          final int _cursorIndexOfAv2MonthRating = CursorUtil.getColumnIndexOrThrow(_cursor, "av2MonthRating");
          final int _cursorIndexOfTot2MonthRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "tot2MonthRatings");
          final int _cursorIndexOfAvRating = CursorUtil.getColumnIndexOrThrow(_cursor, "avRating");
          final int _cursorIndexOfTotRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "totRatings");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          // The list is sized from the row count, so an empty table emits an empty list, not null.
          final List<RatingsStatistics> _result = new ArrayList<RatingsStatistics>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RatingsStatistics _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpStoreName;
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            final double _tmpAv2MonthRating;
            _tmpAv2MonthRating = _cursor.getDouble(_cursorIndexOfAv2MonthRating);
            final int _tmpTot2MonthRatings;
            _tmpTot2MonthRatings = _cursor.getInt(_cursorIndexOfTot2MonthRatings);
            final double _tmpAvRating;
            _tmpAvRating = _cursor.getDouble(_cursorIndexOfAvRating);
            final int _tmpTotRatings;
            _tmpTotRatings = _cursor.getInt(_cursorIndexOfTotRatings);
            final float _tmpLatitude;
            _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            final float _tmpLongitude;
            _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            // The arguments follow the constructor's parameter order, the same order the insert
            // binds them in; reordering either side would swap fields.
            _item = new RatingsStatistics(_tmpId,_tmpStoreId,_tmpStoreName,_tmpAv2MonthRating,_tmpTot2MonthRatings,_tmpAvRating,_tmpTotRatings,_tmpLatitude,_tmpLongitude,_tmpAddress);
            _result.add(_item);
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

  @Override
  public LiveData<RatingsStatistics> loadById(long storeId) {
    // This matches storeId, not the id key column, so it looks up a row by store.
    final String _sql = "SELECT * FROM ratings_statistics WHERE storeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once here, and every re-run after an invalidation reuses the same
    // storeId.
    _statement.bindLong(_argIndex, storeId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ratings_statistics"}, false, new Callable<RatingsStatistics>() {
      @Override
      public RatingsStatistics call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
          final int _cursorIndexOfAv2MonthRating = CursorUtil.getColumnIndexOrThrow(_cursor, "av2MonthRating");
          final int _cursorIndexOfTot2MonthRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "tot2MonthRatings");
          final int _cursorIndexOfAvRating = CursorUtil.getColumnIndexOrThrow(_cursor, "avRating");
          final int _cursorIndexOfTotRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "totRatings");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final RatingsStatistics _result;
          // Only the first matching row is read. If several rows share the storeId, the others are
          // ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpStoreName;
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            final double _tmpAv2MonthRating;
            _tmpAv2MonthRating = _cursor.getDouble(_cursorIndexOfAv2MonthRating);
            final int _tmpTot2MonthRatings;
            _tmpTot2MonthRatings = _cursor.getInt(_cursorIndexOfTot2MonthRatings);
            final double _tmpAvRating;
            _tmpAvRating = _cursor.getDouble(_cursorIndexOfAvRating);
            final int _tmpTotRatings;
            _tmpTotRatings = _cursor.getInt(_cursorIndexOfTotRatings);
            final float _tmpLatitude;
            _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            final float _tmpLongitude;
            _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result = new RatingsStatistics(_tmpId,_tmpStoreId,_tmpStoreName,_tmpAv2MonthRating,_tmpTot2MonthRatings,_tmpAvRating,_tmpTotRatings,_tmpLatitude,_tmpLongitude,_tmpAddress);
          } else {
            // When no row matches, the LiveData emits null rather than an empty object, so
            // observers must handle a missing store.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The bound statement lives until this Callable is finalized, because each invalidation
        // queries it again.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<RatingsStatistics>> loadBySearch(String searchText) {
    // The pattern wraps the argument in % wildcards for a substring match: "cafe" matches a
    // storeName of "Corner Cafe", since SQLite's LIKE ignores ASCII case by default. A % or _
    // inside searchText also acts as a wildcard.
    final String _sql = "SELECT * FROM ratings_statistics WHERE storeName LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null searchText binds NULL. Concatenating NULL yields NULL, so the LIKE is never true and
    // the result is an empty list.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"ratings_statistics"}, false, new Callable<List<RatingsStatistics>>() {
      @Override
      public List<RatingsStatistics> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
          final int _cursorIndexOfAv2MonthRating = CursorUtil.getColumnIndexOrThrow(_cursor, "av2MonthRating");
          final int _cursorIndexOfTot2MonthRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "tot2MonthRatings");
          final int _cursorIndexOfAvRating = CursorUtil.getColumnIndexOrThrow(_cursor, "avRating");
          final int _cursorIndexOfTotRatings = CursorUtil.getColumnIndexOrThrow(_cursor, "totRatings");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          // The list is sized from the match count, so no matches give an empty list, not null.
          final List<RatingsStatistics> _result = new ArrayList<RatingsStatistics>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RatingsStatistics _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpStoreName;
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            final double _tmpAv2MonthRating;
            _tmpAv2MonthRating = _cursor.getDouble(_cursorIndexOfAv2MonthRating);
            final int _tmpTot2MonthRatings;
            _tmpTot2MonthRatings = _cursor.getInt(_cursorIndexOfTot2MonthRatings);
            final double _tmpAvRating;
            _tmpAvRating = _cursor.getDouble(_cursorIndexOfAvRating);
            final int _tmpTotRatings;
            _tmpTotRatings = _cursor.getInt(_cursorIndexOfTotRatings);
            final float _tmpLatitude;
            _tmpLatitude = _cursor.getFloat(_cursorIndexOfLatitude);
            final float _tmpLongitude;
            _tmpLongitude = _cursor.getFloat(_cursorIndexOfLongitude);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item = new RatingsStatistics(_tmpId,_tmpStoreId,_tmpStoreName,_tmpAv2MonthRating,_tmpTot2MonthRatings,_tmpAvRating,_tmpTotRatings,_tmpLatitude,_tmpLongitude,_tmpAddress);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releasing here returns the query object with its bound search text once the Callable is
        // no longer referenced.
        _statement.release();
      }
    });
  }
}
