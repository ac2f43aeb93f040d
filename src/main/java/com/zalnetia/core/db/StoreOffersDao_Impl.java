/*
 * Stores and reads ShopOfferModel rows of the store_offers table. saveAll writes a whole list in
 * one transaction, and deleteAll empties the table. Readers return either a LiveData, which
 * reloads after each write to store_offers, or an Rx Single, which reads once per subscription.
 * All readers turn rows into models through __readOffer, by way of __readAll for lists and
 * __readFirst for single lookups, and both helpers close their cursor. Every lookup by id filters
 * on order_id.
 */
package com.zalnetia.core.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnetia.core.db.model.ShopOfferModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the store_offers table. The server's shop offer id is the order_id column;
 * id is the local key.
 */
public final class StoreOffersDao_Impl extends StoreOffersDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ShopOfferModel> __insertionAdapterOfShopOfferModel;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StoreOffersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // There are fourteen placeholders, in the same order as the bind calls below. The first is
    // wrapped in nullif, so an id of 0 lets SQLite assign the local key, while an existing key is
    // replaced.
    this.__insertionAdapterOfShopOfferModel = new EntityInsertionAdapter<ShopOfferModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `store_offers` (`id`,`name`,`categoryId`,`order_id`,`retailPrice`,`personalPrice`,`paymentProviderId`,`url`,`description`,`productDescription`,`hasAvailablePromoCode`,`offerInstanceId`,`purchaseConfirmationMessage`,`thumbUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShopOfferModel value) {
        stmt.bindLong(1, value.getId());
        __bindString(stmt, 2, value.getName());
        stmt.bindLong(3, value.getCategoryId());
        // The model's shop offer id goes into order_id, the column that all three lookups below
        // filter on.
        stmt.bindLong(4, value.getShopOfferId());
        stmt.bindDouble(5, value.getRetailPrice());
        stmt.bindDouble(6, value.getPersonalPrice());
        // Nullable text goes through __bindString, whereas the prices are bound with bindDouble,
        // which always stores a number.
        __bindString(stmt, 7, value.getPaymentProviderId());
        __bindString(stmt, 8, value.getUrl());
        __bindString(stmt, 9, value.getDescription());
        __bindString(stmt, 10, value.getProductDescription());
        __bindString(stmt, 11, value.getHasAvailablePromoCode());
        __bindString(stmt, 12, value.getOfferInstanceId());
        __bindString(stmt, 13, value.getPurchaseConfirmationMessage());
        __bindString(stmt, 14, value.getThumbUrl());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM store_offers";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(final List<ShopOfferModel> offers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert(List) writes each element with the same prepared statement. Because this runs in
      // one transaction, a failing element rolls back the elements already written.
      __insertionAdapterOfShopOfferModel.insert(offers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after it, so
    // it is returned however the delete ends.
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
  public LiveData<List<ShopOfferModel>> loadAllOffers() {
    final String _sql = "SELECT * FROM store_offers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The SELECT runs again after each write to store_offers. The query object lives as long as
    // the callable and is released in its finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"store_offers"}, false, new Callable<List<ShopOfferModel>>() {
      @Override
      public List<ShopOfferModel> call() throws Exception {
        return __readAll(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<ShopOfferModel>> loadAllOffersRx() {
    final String _sql = "SELECT * FROM store_offers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each subscription reads the table once. An empty table gives an empty list rather than an
    // error.
    return RxRoom.createSingle(new Callable<List<ShopOfferModel>>() {
      @Override
      public List<ShopOfferModel> call() throws Exception {
        return __readAll(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<ShopOfferModel> loadShopOfferById(final long id) {
    // This is the same query as loadShopOfferByOrderId: the long id is matched against order_id,
    // not the local id column.
    final String _sql = "SELECT * FROM store_offers WHERE order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return __liveFirst(_statement);
  }

  @Override
  public LiveData<ShopOfferModel> loadShopOfferByOrderId(final int id) {
    final String _sql = "SELECT * FROM store_offers WHERE order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // bindLong widens the int, so order id 17 binds as 17L and matches the same rows as
    // loadShopOfferById(17).
    _statement.bindLong(1, id);
    return __liveFirst(_statement);
  }

  @Override
  public Single<ShopOfferModel> loadShopOfferByOrderIdRx(final int id) {
    final String _sql = "SELECT * FROM store_offers WHERE order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    return RxRoom.createSingle(new Callable<ShopOfferModel>() {
      @Override
      public ShopOfferModel call() throws Exception {
        // An RxJava Single cannot emit null, so a missing row becomes an EmptyResultSetException
        // that reaches onError. For example, order id 99 with no matching row fails with a message
        // ending in the query text.
        final ShopOfferModel _result = __readFirst(DBUtil.query(__db, _statement, false, null));
        if (_result == null) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result;
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    // bindString does not take null, so a null string is stored as SQL NULL, and __readOffer's
    // getString later returns it as null.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Both LiveData lookups use this. It emits the first matching row, or null while none matches,
   * and reruns after each write to store_offers. The statement is released only when the callable
   * is finalized.
   */
  private LiveData<ShopOfferModel> __liveFirst(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"store_offers"}, false, new Callable<ShopOfferModel>() {
      @Override
      public ShopOfferModel call() throws Exception {
        return __readFirst(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  private List<ShopOfferModel> __readAll(final Cursor _cursor) {
    try {
      // The list is sized from the cursor's row count. The cursor is closed in finally even if
      // reading a row throws.
      final List<ShopOfferModel> _result = new ArrayList<ShopOfferModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__readOffer(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * The first row, or null when the query returned none.
   */
  private ShopOfferModel __readFirst(final Cursor _cursor) {
    try {
      // Only the first row is read, so if several rows share an order_id, the others are ignored.
      return _cursor.moveToFirst() ? __readOffer(_cursor) : null;
    } finally {
      _cursor.close();
    }
  }

  private ShopOfferModel __readOffer(final Cursor _cursor) {
    // Each column index is looked up by name for every row, so the read does not depend on the
    // column order. A missing column throws IllegalArgumentException, and the caller's finally
    // closes the cursor.
    final long _tmpId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
    final String _tmpName = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name"));
    final long _tmpCategoryId = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId"));
    // order_id is read into an int, which matches the int shop offer id bound by the lookups.
    final int _tmpShopOfferId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "order_id"));
    final double _tmpRetailPrice = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "retailPrice"));
    final double _tmpPersonalPrice = _cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "personalPrice"));
    final String _tmpPaymentProviderId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "paymentProviderId"));
    final String _tmpUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url"));
    final String _tmpDescription = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "description"));
    final String _tmpProductDescription = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription"));
    final String _tmpHasAvailablePromoCode = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "hasAvailablePromoCode"));
    final String _tmpOfferInstanceId = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "offerInstanceId"));
    final String _tmpPurchaseConfirmationMessage = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseConfirmationMessage"));
    final String _tmpThumbUrl = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl"));
    return new ShopOfferModel(_tmpId,_tmpName,_tmpCategoryId,_tmpShopOfferId,_tmpRetailPrice,_tmpPersonalPrice,_tmpPaymentProviderId,_tmpUrl,_tmpDescription,_tmpProductDescription,_tmpHasAvailablePromoCode,_tmpOfferInstanceId,_tmpPurchaseConfirmationMessage,_tmpThumbUrl);
  }
}
