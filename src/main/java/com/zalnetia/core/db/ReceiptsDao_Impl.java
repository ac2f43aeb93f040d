/*
 * Stores and loads receipts in the SQLite table "receipt" through the Room library, flattening
 * each Receipt, its nested ReceiptData and that data's ReceiptStore into one row of twenty
 * columns. Writes use one insert-or-replace adapter and one shared delete statement, each run
 * inside a database transaction. On the way in, two converter fields turn the sales-line and
 * payment lists into strings, and the same converters parse them back when rows are read. Reads
 * return LiveData whose query runs again whenever the receipt table changes. They rebuild the
 * nested objects column by column, and a block of all-null columns becomes an absent object.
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

import com.zalnetia.core.db.model.Receipt;
import com.zalnetia.core.db.model.ReceiptData;
import com.zalnetia.core.db.model.ReceiptPayment;
import com.zalnetia.core.db.model.ReceiptSaleLine;
import com.zalnetia.core.db.model.ReceiptStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReceiptsDao_Impl extends ReceiptsDao {
  // Database handle shared by the insert adapter, the delete statement, every transaction below
  // and the queries run by the LiveData callables.
  public final RoomDatabase __db;

  // Created once in the constructor and reused for every insert; it binds one Receipt to the
  // twenty placeholders of its SQL for each element of a saved list.
  public final EntityInsertionAdapter<Receipt> __insertionAdapterOfReceipt;

  // Compiled delete kept for reuse across deleteAll calls; every acquire of it must be matched by
  // a release, or the statement stays checked out.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One instance serves both directions: bind writes with fromArray and both read callables parse
  // with toArray, so the string written for sales lines is the form later read back.
  public final ReceiptSaleLineArrayConverter __receiptSaleLineArrayConverter = new ReceiptSaleLineArrayConverter();

  // Same pairing as the sales-line converter, for the payments column.
  public final ReceiptPaymentArrayConverter __receiptPaymentArrayConverter = new ReceiptPaymentArrayConverter();

  // Only sets up the statements; their SQL is handed over through the createQuery overrides rather
  // than run here.
  public ReceiptsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceipt = new EntityInsertionAdapter<Receipt>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder positions 1 to 20 used in bind, so adding or
        // moving a column means renumbering every bind call. With OR REPLACE, a row that clashes
        // on a unique or primary key is deleted and the new one written, so saving the same
        // receipt twice leaves a single row.
        return "INSERT OR REPLACE INTO `receipt` (`id`,`receiptId`,`subTotal`,`transactionDateTime`,`rebateOnSubTotal`,`tenderOnSubTotal`,`taxAmount`,`totalToPay`,`currency`,`metadata`,`salesLines`,`payments`,`storeId`,`externalStoreId`,`storeName`,`gln`,`organizationNumber`,`posId`,`employeeId`,`employeeName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Receipt value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final ReceiptData _tmpReceipt = value.getReceipt();
        if (_tmpReceipt != null) {
          if (_tmpReceipt.getReceiptId() == null) {
            stmt.bindNull(2);
          } else {
            stmt.bindString(2, _tmpReceipt.getReceiptId());
          }
          // The money and time fields are primitives, so a present ReceiptData always writes
          // non-null values into columns 3 to 8. For example, a subTotal of 0.0 is stored as 0.0,
          // not NULL, so the read side's all-null test never mistakes present data for absent
          // data.
          stmt.bindDouble(3, _tmpReceipt.getSubTotal());
          stmt.bindLong(4, _tmpReceipt.getTransactionDateTime());
          stmt.bindDouble(5, _tmpReceipt.getRebateOnSubTotal());
          stmt.bindDouble(6, _tmpReceipt.getTenderOnSubTotal());
          stmt.bindDouble(7, _tmpReceipt.getTaxAmount());
          stmt.bindDouble(8, _tmpReceipt.getTotalToPay());
          if (_tmpReceipt.getCurrency() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpReceipt.getCurrency());
          }
          if (_tmpReceipt.getMetadata() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpReceipt.getMetadata());
          }
          // The list is stored as one text column via the converter; if the converter gives null,
          // the column is written as SQL NULL.
          final String _tmp = __receiptSaleLineArrayConverter.fromArray(_tmpReceipt.getSalesLines());
          if (_tmp == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp);
          }
          final String _tmp_1 = __receiptPaymentArrayConverter.fromArray(_tmpReceipt.getPayments());
          if (_tmp_1 == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmp_1);
          }
          // Store fields go in positions 13 to 20 of the same row instead of a separate table.
          final ReceiptStore _tmpStore = _tmpReceipt.getStore();
          if (_tmpStore != null) {
            if (_tmpStore.getStoreId() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, _tmpStore.getStoreId());
            }
            if (_tmpStore.getExternalStoreId() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmpStore.getExternalStoreId());
            }
            if (_tmpStore.getStoreName() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpStore.getStoreName());
            }
            if (_tmpStore.getGln() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindString(16, _tmpStore.getGln());
            }
            if (_tmpStore.getOrganizationNumber() == null) {
              stmt.bindNull(17);
            } else {
              stmt.bindString(17, _tmpStore.getOrganizationNumber());
            }
            if (_tmpStore.getPosId() == null) {
              stmt.bindNull(18);
            } else {
              stmt.bindString(18, _tmpStore.getPosId());
            }
            // employeeId is a primitive, so any present store writes a non-null column 19. A store
            // whose string fields are all null therefore still reads back as a ReceiptStore
            // holding those nulls, not as a null store.
            stmt.bindLong(19, _tmpStore.getEmployeeId());
            if (_tmpStore.getEmployeeName() == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindString(20, _tmpStore.getEmployeeName());
            }
          } else {
            // An absent store writes all eight store columns as NULL, which is exactly the pattern
            // the readers turn back into a null store.
            stmt.bindNull(13);
            stmt.bindNull(14);
            stmt.bindNull(15);
            stmt.bindNull(16);
            stmt.bindNull(17);
            stmt.bindNull(18);
            stmt.bindNull(19);
            stmt.bindNull(20);
          }
        } else {
          // Absent receipt data leaves every column except id NULL, which the readers turn back
          // into a Receipt whose data is null.
          stmt.bindNull(2);
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every receipt row is removed.
        final String _query = "DELETE FROM receipt";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(List<Receipt> data) {
    // Room rejects blocking calls made inside a suspending transaction; this check throws in that
    // case before any work starts.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row's insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of the call. For
    // example, saving three receipts where the second fails leaves the table as it was.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReceipt.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the statement is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAndInsertInTransaction(List<Receipt> data) {
    __db.beginTransaction();
    try {
      super.deleteAndInsertInTransaction(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Receipt>> getAll() {
    // Rows come back with the largest transactionDateTime first.
    final String _sql = "SELECT * FROM receipt ORDER BY receipt.transactionDateTime DESC";
    // Takes no arguments. The query object is kept until the callable below is finalized, because
    // the LiveData may run it many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the table "receipt" makes the LiveData run the callable again whenever Room marks
    // that table as changed, for example after saveAll or deleteAll commit. The false flag means
    // each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"receipt"}, false, new Callable<List<Receipt>>() {
      @Override
      public List<Receipt> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up once per run, not once per row. The OrThrow form makes a missing
          // column raise an exception instead of reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfReceiptId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptId");
          final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subTotal");
          final int _cursorIndexOfTransactionDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionDateTime");
          final int _cursorIndexOfRebateOnSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "rebateOnSubTotal");
          final int _cursorIndexOfTenderOnSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "tenderOnSubTotal");
          final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "taxAmount");
          final int _cursorIndexOfTotalToPay = CursorUtil.getColumnIndexOrThrow(_cursor, "totalToPay");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfSalesLines = CursorUtil.getColumnIndexOrThrow(_cursor, "salesLines");
          final int _cursorIndexOfPayments = CursorUtil.getColumnIndexOrThrow(_cursor, "payments");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfExternalStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalStoreId");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
          final int _cursorIndexOfGln = CursorUtil.getColumnIndexOrThrow(_cursor, "gln");
          final int _cursorIndexOfOrganizationNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationNumber");
          final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "posId");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
          // Sized to the row count; an empty table gives an empty list, not null.
          final List<Receipt> _result = new ArrayList<Receipt>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Receipt _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ReceiptData _tmpReceipt;
            // Data counts as absent only when all nineteen non-id columns are NULL, the pattern
            // bind writes for a null getReceipt(). A row with only currency set still produces a
            // ReceiptData.
            if (_cursor.isNull(_cursorIndexOfReceiptId) && _cursor.isNull(_cursorIndexOfSubTotal) && _cursor.isNull(_cursorIndexOfTransactionDateTime) && _cursor.isNull(_cursorIndexOfRebateOnSubTotal) && _cursor.isNull(_cursorIndexOfTenderOnSubTotal) && _cursor.isNull(_cursorIndexOfTaxAmount) && _cursor.isNull(_cursorIndexOfTotalToPay) && _cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfMetadata) && _cursor.isNull(_cursorIndexOfSalesLines) && _cursor.isNull(_cursorIndexOfPayments) && _cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfExternalStoreId) && _cursor.isNull(_cursorIndexOfStoreName) && _cursor.isNull(_cursorIndexOfGln) && _cursor.isNull(_cursorIndexOfOrganizationNumber) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfEmployeeName)) {
              _tmpReceipt = null;
            } else {
              final String _tmpReceiptId;
              _tmpReceiptId = _cursor.getString(_cursorIndexOfReceiptId);
              final double _tmpSubTotal;
              _tmpSubTotal = _cursor.getDouble(_cursorIndexOfSubTotal);
              final long _tmpTransactionDateTime;
              _tmpTransactionDateTime = _cursor.getLong(_cursorIndexOfTransactionDateTime);
              final double _tmpRebateOnSubTotal;
              _tmpRebateOnSubTotal = _cursor.getDouble(_cursorIndexOfRebateOnSubTotal);
              final double _tmpTenderOnSubTotal;
              _tmpTenderOnSubTotal = _cursor.getDouble(_cursorIndexOfTenderOnSubTotal);
              final double _tmpTaxAmount;
              _tmpTaxAmount = _cursor.getDouble(_cursorIndexOfTaxAmount);
              final double _tmpTotalToPay;
              _tmpTotalToPay = _cursor.getDouble(_cursorIndexOfTotalToPay);
              final String _tmpCurrency;
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
              final String _tmpMetadata;
              _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
              final ArrayList<ReceiptSaleLine> _tmpSalesLines;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfSalesLines);
              // Parsed by the same converter instance that produced the string in bind.
              _tmpSalesLines = __receiptSaleLineArrayConverter.toArray(_tmp);
              final ArrayList<ReceiptPayment> _tmpPayments;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfPayments);
              _tmpPayments = __receiptPaymentArrayConverter.toArray(_tmp_1);
              final ReceiptStore _tmpStore;
              // The same all-null rule applies to the store over its eight columns, matching the
              // NULL block bind writes for an absent store.
              if (_cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfExternalStoreId) && _cursor.isNull(_cursorIndexOfStoreName) && _cursor.isNull(_cursorIndexOfGln) && _cursor.isNull(_cursorIndexOfOrganizationNumber) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfEmployeeName)) {
                _tmpStore = null;
              } else {
                final String _tmpStoreId;
                _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
                final String _tmpExternalStoreId;
                _tmpExternalStoreId = _cursor.getString(_cursorIndexOfExternalStoreId);
                final String _tmpStoreName;
                _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
                final String _tmpGln;
                _tmpGln = _cursor.getString(_cursorIndexOfGln);
                final String _tmpOrganizationNumber;
                _tmpOrganizationNumber = _cursor.getString(_cursorIndexOfOrganizationNumber);
                final String _tmpPosId;
                _tmpPosId = _cursor.getString(_cursorIndexOfPosId);
                final long _tmpEmployeeId;
                _tmpEmployeeId = _cursor.getLong(_cursorIndexOfEmployeeId);
                final String _tmpEmployeeName;
                _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
                _tmpStore = new ReceiptStore(_tmpStoreId,_tmpExternalStoreId,_tmpStoreName,_tmpGln,_tmpOrganizationNumber,_tmpPosId,_tmpEmployeeId,_tmpEmployeeName);
              }
              // The constructor's argument order differs from the column order: the store comes
              // before the sales lines and payments, so check argument order here when changing
              // fields.
              _tmpReceipt = new ReceiptData(_tmpReceiptId,_tmpSubTotal,_tmpTransactionDateTime,_tmpRebateOnSubTotal,_tmpTenderOnSubTotal,_tmpTaxAmount,_tmpTotalToPay,_tmpCurrency,_tmpMetadata,_tmpStore,_tmpSalesLines,_tmpPayments);
            }
            _item = new Receipt(_tmpId,_tmpReceipt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when a column lookup or conversion
          // throws.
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
  public LiveData<Receipt> getById(String id) {
    final String _sql = "SELECT * FROM receipt WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. Because "id = NULL" is never true in SQL, the query matches
    // no row and the LiveData delivers null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Runs again on any change to the receipt table, not only when the requested row changes, so
    // observers may receive an unchanged receipt again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"receipt"}, false, new Callable<Receipt>() {
      @Override
      public Receipt call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same column lookups as in getAll; both readers must change together if the columns
          // change.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfReceiptId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptId");
          final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subTotal");
          final int _cursorIndexOfTransactionDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionDateTime");
          final int _cursorIndexOfRebateOnSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "rebateOnSubTotal");
          final int _cursorIndexOfTenderOnSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "tenderOnSubTotal");
          final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "taxAmount");
          final int _cursorIndexOfTotalToPay = CursorUtil.getColumnIndexOrThrow(_cursor, "totalToPay");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          final int _cursorIndexOfSalesLines = CursorUtil.getColumnIndexOrThrow(_cursor, "salesLines");
          final int _cursorIndexOfPayments = CursorUtil.getColumnIndexOrThrow(_cursor, "payments");
          final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
          final int _cursorIndexOfExternalStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalStoreId");
          final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
          final int _cursorIndexOfGln = CursorUtil.getColumnIndexOrThrow(_cursor, "gln");
          final int _cursorIndexOfOrganizationNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationNumber");
          final int _cursorIndexOfPosId = CursorUtil.getColumnIndexOrThrow(_cursor, "posId");
          final int _cursorIndexOfEmployeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeId");
          final int _cursorIndexOfEmployeeName = CursorUtil.getColumnIndexOrThrow(_cursor, "employeeName");
          final Receipt _result;
          // Only the first matching row is read; with no match the result is null rather than an
          // exception.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final ReceiptData _tmpReceipt;
            // Same all-null test as getAll: only a row with every non-id column NULL gives a
            // Receipt with null data.
            if (_cursor.isNull(_cursorIndexOfReceiptId) && _cursor.isNull(_cursorIndexOfSubTotal) && _cursor.isNull(_cursorIndexOfTransactionDateTime) && _cursor.isNull(_cursorIndexOfRebateOnSubTotal) && _cursor.isNull(_cursorIndexOfTenderOnSubTotal) && _cursor.isNull(_cursorIndexOfTaxAmount) && _cursor.isNull(_cursorIndexOfTotalToPay) && _cursor.isNull(_cursorIndexOfCurrency) && _cursor.isNull(_cursorIndexOfMetadata) && _cursor.isNull(_cursorIndexOfSalesLines) && _cursor.isNull(_cursorIndexOfPayments) && _cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfExternalStoreId) && _cursor.isNull(_cursorIndexOfStoreName) && _cursor.isNull(_cursorIndexOfGln) && _cursor.isNull(_cursorIndexOfOrganizationNumber) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfEmployeeName)) {
              _tmpReceipt = null;
            } else {
              final String _tmpReceiptId;
              _tmpReceiptId = _cursor.getString(_cursorIndexOfReceiptId);
              final double _tmpSubTotal;
              _tmpSubTotal = _cursor.getDouble(_cursorIndexOfSubTotal);
              final long _tmpTransactionDateTime;
              _tmpTransactionDateTime = _cursor.getLong(_cursorIndexOfTransactionDateTime);
              final double _tmpRebateOnSubTotal;
              _tmpRebateOnSubTotal = _cursor.getDouble(_cursorIndexOfRebateOnSubTotal);
              final double _tmpTenderOnSubTotal;
              _tmpTenderOnSubTotal = _cursor.getDouble(_cursorIndexOfTenderOnSubTotal);
              final double _tmpTaxAmount;
              _tmpTaxAmount = _cursor.getDouble(_cursorIndexOfTaxAmount);
              final double _tmpTotalToPay;
              _tmpTotalToPay = _cursor.getDouble(_cursorIndexOfTotalToPay);
              final String _tmpCurrency;
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
              final String _tmpMetadata;
              _tmpMetadata = _cursor.getString(_cursorIndexOfMetadata);
              final ArrayList<ReceiptSaleLine> _tmpSalesLines;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfSalesLines);
              _tmpSalesLines = __receiptSaleLineArrayConverter.toArray(_tmp);
              final ArrayList<ReceiptPayment> _tmpPayments;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfPayments);
              _tmpPayments = __receiptPaymentArrayConverter.toArray(_tmp_1);
              final ReceiptStore _tmpStore;
              if (_cursor.isNull(_cursorIndexOfStoreId) && _cursor.isNull(_cursorIndexOfExternalStoreId) && _cursor.isNull(_cursorIndexOfStoreName) && _cursor.isNull(_cursorIndexOfGln) && _cursor.isNull(_cursorIndexOfOrganizationNumber) && _cursor.isNull(_cursorIndexOfPosId) && _cursor.isNull(_cursorIndexOfEmployeeId) && _cursor.isNull(_cursorIndexOfEmployeeName)) {
                _tmpStore = null;
              } else {
                final String _tmpStoreId;
                _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
                final String _tmpExternalStoreId;
                _tmpExternalStoreId = _cursor.getString(_cursorIndexOfExternalStoreId);
                final String _tmpStoreName;
                _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
                final String _tmpGln;
                _tmpGln = _cursor.getString(_cursorIndexOfGln);
                final String _tmpOrganizationNumber;
                _tmpOrganizationNumber = _cursor.getString(_cursorIndexOfOrganizationNumber);
                final String _tmpPosId;
                _tmpPosId = _cursor.getString(_cursorIndexOfPosId);
                final long _tmpEmployeeId;
                _tmpEmployeeId = _cursor.getLong(_cursorIndexOfEmployeeId);
                final String _tmpEmployeeName;
                _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
                _tmpStore = new ReceiptStore(_tmpStoreId,_tmpExternalStoreId,_tmpStoreName,_tmpGln,_tmpOrganizationNumber,_tmpPosId,_tmpEmployeeId,_tmpEmployeeName);
              }
              _tmpReceipt = new ReceiptData(_tmpReceiptId,_tmpSubTotal,_tmpTransactionDateTime,_tmpRebateOnSubTotal,_tmpTenderOnSubTotal,_tmpTaxAmount,_tmpTotalToPay,_tmpCurrency,_tmpMetadata,_tmpStore,_tmpSalesLines,_tmpPayments);
            }
            // The id comes straight from the row, so it equals the bound argument whenever a row
            // matched.
            _result = new Receipt(_tmpId,_tmpReceipt);
          } else {
            _result = null;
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
