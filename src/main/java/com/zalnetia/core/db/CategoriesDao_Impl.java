/*
 * Stores and reads shop category rows in the shopcategories table through the Room database handle
 * given to the constructor. The constructor builds two reusable statements: an insert-or-replace
 * adapter and a delete-all statement. The write methods run these inside transactions that commit
 * only if no exception escapes. Both read methods run the same SELECT and map each cursor row into
 * a ShopCategoryModel through its setters. One returns LiveData that queries again when the table
 * changes; the other returns a one-shot RxJava Single.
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

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CategoriesDao_Impl extends CategoriesDao {
  /**
   * Database handle shared by every statement and query here; each write method begins and ends
   * its transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Turns one ShopCategoryModel into the four bound parameters of the insert; saveAll reuses it
   * for every element of the list.
   */
  public final EntityInsertionAdapter<ShopCategoryModel> __insertionAdapterOfShopCategoryModel;

  /**
   * One compiled delete statement shared across calls; each acquire must be paired with a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShopCategoryModel = new EntityInsertionAdapter<ShopCategoryModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces a row that clashes on a unique key instead of failing.
        // nullif(?, 0) turns an id of 0 into NULL, so a model whose id is 0 is written without
        // that literal id.
        return "INSERT OR REPLACE INTO `shopcategories` (`id`,`categoryId`,`categoryName`,`categoryNameSpain`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopCategoryModel value) {
        // Indexes start at 1 and follow the column order of the query: id 1, categoryId 2,
        // categoryName 3, categoryNameSpain 4.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        // A null name is bound as SQL NULL, and getString reads it back as null, so null survives
        // a round trip.
        if (value.getCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryName());
        }
        if (value.getCategoryNameSpain() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryNameSpain());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shopcategories";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(final List<ShopCategoryModel> model) {
    // Fails fast if called while a suspending transaction is open, because this method blocks its
    // thread for its own transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list goes into one transaction. If the third of three inserts throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first two as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShopCategoryModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after it
    // ends, so it is returned even when the delete throws.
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
  public void deleteAndInsertInTransaction(final List<ShopCategoryModel> models) {
    // Wraps the superclass implementation in a transaction. Whatever it writes is committed
    // together, or rolled back if it throws.
    __db.beginTransaction();
    try {
      super.deleteAndInsertInTransaction(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ShopCategoryModel>> loadAllCategories() {
    final String _sql = "SELECT * FROM shopcategories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker what to watch. When shopcategories changes,
    // call runs again and the LiveData receives a fresh list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"shopcategories"}, false, new Callable<List<ShopCategoryModel>>() {
      @Override
      public List<ShopCategoryModel> call() throws Exception {
        // Each run reuses the same query object and reads the whole table; no cancellation signal
        // is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per run. A missing column throws before any row is
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfCategoryNameSpain = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNameSpain");
          // Presized to the row count; an empty table gives an empty list, never null.
          final List<ShopCategoryModel> _result = new ArrayList<ShopCategoryModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShopCategoryModel _item;
            _item = new ShopCategoryModel();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmpCategoryId);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item.setCategoryName(_tmpCategoryName);
            final String _tmpCategoryNameSpain;
            _tmpCategoryNameSpain = _cursor.getString(_cursorIndexOfCategoryNameSpain);
            _item.setCategoryNameSpain(_tmpCategoryNameSpain);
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
  public Single<List<ShopCategoryModel>> loadAllCategoriesRx() {
    final String _sql = "SELECT * FROM shopcategories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Single runs call once for each subscription and emits the list, or the exception if the
    // query fails.
    return RxRoom.createSingle(new Callable<List<ShopCategoryModel>>() {
      @Override
      public List<ShopCategoryModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          final int _cursorIndexOfCategoryNameSpain = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryNameSpain");
          final List<ShopCategoryModel> _result = new ArrayList<ShopCategoryModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShopCategoryModel _item;
            _item = new ShopCategoryModel();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpCategoryId;
            _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
            _item.setCategoryId(_tmpCategoryId);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item.setCategoryName(_tmpCategoryName);
            final String _tmpCategoryNameSpain;
            _tmpCategoryNameSpain = _cursor.getString(_cursorIndexOfCategoryNameSpain);
            _item.setCategoryNameSpain(_tmpCategoryNameSpain);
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
}
