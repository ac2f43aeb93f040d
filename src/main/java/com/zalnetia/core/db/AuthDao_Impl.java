/*
 * Stores and reads user records in the users table of a Room database. Each User maps to and from
 * 21 columns, including three plate columns and three array fields that are kept as text through
 * converters. Writes go through two statement adapters and one shared delete statement, all built
 * in the constructor, and each write runs in its own transaction. Reads share one row-to-User
 * mapping and differ in their query and in how they deliver the result: a plain return value, an
 * RxJava Single, Maybe or Observable, or LiveData. An empty result becomes null, no item, or an
 * exception, depending on the method.
 */
package com.zalnetia.core.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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

import com.zalnetia.core.db.model.PlateNumber;
import com.zalnetia.core.db.model.User;
import com.zalnetia.core.network.NoUserException;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.maybe.MaybeFromCallable;

import java.util.concurrent.Callable;

/**
 * Every method works through the RoomDatabase given to the constructor. The other fields are the
 * two write adapters, the shared delete statement and three converters, and all of them are final
 * and set once.
 */
@SuppressWarnings("unchecked")
public final class AuthDao_Impl extends AuthDao {
  /**
   * Database that every query, transaction and change-tracked stream in this class runs against.
   * The adapters and the shared delete statement are tied to it in the constructor.
   */
  public final RoomDatabase __db;

  /**
   * Prepared INSERT OR REPLACE for one User, used only by saveUser.
   */
  public final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Turns selectedPreferredStores into one text column and back. Writes use fromArray and every
   * read path uses toArray, so any change to the stored format must stay readable by toArray for
   * rows already in the table.
   */
  public final LongArrayConverter __longArrayConverter = new LongArrayConverter();

  /**
   * Same role for paymentMethods: fromArray on write, toArray on read, one text column.
   */
  public final PaymentMethodArrayConverter __paymentMethodArrayConverter = new PaymentMethodArrayConverter();

  /**
   * Same role for externalIdentifiers, again paired with toArray in every read path.
   */
  public final ExternalIdentifierArrayConverter __externalIdentifierArrayConverter = new ExternalIdentifierArrayConverter();

  /**
   * Prepared UPDATE keyed on id, used only by updateUser.
   */
  public final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * The DELETE FROM users statement, shared by deleteAll and deleteUsers. Each caller acquires it
   * before use and must release it afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the three statement objects against the given database; none of them is executed
   * here.
   */
  public AuthDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in the SQL and the bind indices below must stay in the same order, because
    // slot n of VALUES takes bind index n.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces any existing row that conflicts on a unique or primary key
        // constraint, so saving a user whose key already exists overwrites that row. nullif(?, 0)
        // turns an id of 0 into NULL: a User with id 0 is inserted with id NULL, while id 7 is
        // inserted as 7.
        return "INSERT OR REPLACE INTO `users` (`id`,`userId`,`authorized`,`phoneNumber`,`birthday`,`deviceId`,`firstEmail`,`name`,`surname`,`emails`,`address`,`city`,`gender`,`culture`,`userMyPage`,`selectedPreferredStores`,`paymentMethods`,`externalIdentifiers`,`plateId`,`plateNumber`,`title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once for each User passed to insert. Indices are 1-based and run from 1 to 21 in
      // the column order of the SQL above.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Bound as a plain long, so a value of 0 reaches the nullif in the SQL unchanged.
        stmt.bindLong(1, value.getId());
        // Each reference-typed text field is checked first. An absent value goes to bindNull and
        // bindString only ever receives a real string.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0. The authorized = 1 filters in
        // the read queries depend on exactly this encoding.
        _tmp = value.getAuthorized() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhoneNumber());
        }
        // birthday is bound without a null check, unlike the text fields, so this column always
        // receives a number.
        stmt.bindLong(5, value.getBirthday());
        if (value.getDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceId());
        }
        if (value.getFirstEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstEmail());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSurname());
        }
        if (value.getEmails() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmails());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getGender() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGender());
        }
        if (value.getCulture() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCulture());
        }
        if (value.getUserMyPage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserMyPage());
        }
        final String _tmp_1;
        // The converter flattens the whole array into one string. If it returns null, the column
        // gets NULL instead.
        _tmp_1 = __longArrayConverter.fromArray(value.getSelectedPreferredStores());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __paymentMethodArrayConverter.fromArray(value.getPaymentMethods());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __externalIdentifierArrayConverter.fromArray(value.getExternalIdentifiers());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        // The PlateNumber is spread over columns 19 to 21. A missing PlateNumber writes NULL to
        // all three.
        final PlateNumber _tmpPlateNumber = value.getPlateNumber();
        if (_tmpPlateNumber != null) {
          if (_tmpPlateNumber.getPlateId() == null) {
            stmt.bindNull(19);
          } else {
            // plateId is a boxed Long, so a null id is stored as NULL rather than as 0.
            stmt.bindLong(19, _tmpPlateNumber.getPlateId());
          }
          if (_tmpPlateNumber.getPlateNumber() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpPlateNumber.getPlateNumber());
          }
          if (_tmpPlateNumber.getTitle() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpPlateNumber.getTitle());
          }
        } else {
          // Three NULLs are how an absent plate is recorded, and the readers turn a row with all
          // three columns NULL back into a null PlateNumber. A PlateNumber whose three fields are
          // all null is stored the same way, so it reads back as null.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
      }
    };
    // Binds the same 21 values as the insert adapter, in the same order, and then binds the id
    // again for the WHERE clause.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops this statement and raises an exception if the new values break a
        // constraint. A user whose id matches no row changes nothing and raises nothing.
        return "UPDATE OR ABORT `users` SET `id` = ?,`userId` = ?,`authorized` = ?,`phoneNumber` = ?,`birthday` = ?,`deviceId` = ?,`firstEmail` = ?,`name` = ?,`surname` = ?,`emails` = ?,`address` = ?,`city` = ?,`gender` = ?,`culture` = ?,`userMyPage` = ?,`selectedPreferredStores` = ?,`paymentMethods` = ?,`externalIdentifiers` = ?,`plateId` = ?,`plateNumber` = ?,`title` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Index 1 sets id to its current value, and the WHERE clause at index 22 uses the same id,
        // so the key itself never changes through this path.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        final int _tmp;
        _tmp = value.getAuthorized() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhoneNumber());
        }
        stmt.bindLong(5, value.getBirthday());
        if (value.getDeviceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDeviceId());
        }
        if (value.getFirstEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstEmail());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSurname());
        }
        if (value.getEmails() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmails());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress());
        }
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getGender() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGender());
        }
        if (value.getCulture() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCulture());
        }
        if (value.getUserMyPage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserMyPage());
        }
        final String _tmp_1;
        // Uses the same converter instances as the insert, so updated rows stay readable by the
        // toArray calls in the queries.
        _tmp_1 = __longArrayConverter.fromArray(value.getSelectedPreferredStores());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __paymentMethodArrayConverter.fromArray(value.getPaymentMethods());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __externalIdentifierArrayConverter.fromArray(value.getExternalIdentifiers());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        final PlateNumber _tmpPlateNumber = value.getPlateNumber();
        if (_tmpPlateNumber != null) {
          if (_tmpPlateNumber.getPlateId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmpPlateNumber.getPlateId());
          }
          if (_tmpPlateNumber.getPlateNumber() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpPlateNumber.getPlateNumber());
          }
          if (_tmpPlateNumber.getTitle() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpPlateNumber.getTitle());
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // Index 22 fills the WHERE id = ? placeholder. For a User with id 12, the statement
        // rewrites the row whose id is 12; if no such row exists, no rows change.
        stmt.bindLong(22, value.getId());
      }
    };
    // The shared delete statement. Room hands it out through acquire and takes it back through
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of users is removed, whether authorized or not.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one user in its own transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
   */
  @Override
  public void saveUser(final User user) {
    // Throws if called from inside a suspending transaction, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction is never left open. If it was not marked
      // successful, it is rolled back here.
      __db.endTransaction();
    }
  }

  /**
   * Updates the row whose id equals the user's id inside a transaction. If no row has that id, the
   * call still completes without error.
   */
  @Override
  public void updateUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the value is dropped here. As a result,
      // callers of updateUser cannot tell whether any row matched.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every user row synchronously on the caller's thread and returns nothing.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins. It is released in the finally only after
    // endTransaction, so the pooled statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is not used by this method; deleteUsers is the
      // variant that returns it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes last, so the statement stays held until the transaction has closed.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deferred form of deleteAll: nothing runs until the Single is subscribed, and each subscription
   * deletes again. The emitted value is the number of rows removed, for example 1 when one user
   * was stored and 0 for an empty table.
   */
  @Override
  public Single<Integer> deleteUsers() {
    // Single.fromCallable runs the delete on whichever thread subscribes; this method chooses no
    // scheduler.
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Follows the same acquire, transaction and release order as deleteAll, but keeps the
        // count so it can be returned.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The count is returned from inside the try, but the finally still ends the transaction
          // and releases the statement before the value reaches the subscriber.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    });
  }

  /**
   * Looks up one user by userId as a Single that fails with EmptyResultSetException when no row
   * matches.
   */
  @Override
  public Single<User> getSingleByUserId(final String userId) {
    // LIMIT 1 means at most one row is read, even if several rows share the same userId.
    final String _sql = "SELECT * FROM users WHERE userId = ? LIMIT 1";
    // Pooled query with one argument slot. It is bound now, when the method is called, so every
    // subscription to the returned Single runs with this same userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds SQL NULL. Because userId = NULL matches no row in SQL, a null argument
    // always ends in EmptyResultSetException.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // RxRoom.createSingle runs the callable once per subscription and delivers either its result
    // or its exception to the subscriber.
    return RxRoom.createSingle(new Callable<User>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        // Opens a cursor over the bound query. The finally below closes it on every path,
        // including when EmptyResultSetException is thrown.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run. getColumnIndexOrThrow throws if
          // the result lacks a column, which stops the mapping before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfFirstEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "firstEmail");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCulture = CursorUtil.getColumnIndexOrThrow(_cursor, "culture");
          final int _cursorIndexOfUserMyPage = CursorUtil.getColumnIndexOrThrow(_cursor, "userMyPage");
          final int _cursorIndexOfSelectedPreferredStores = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedPreferredStores");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfExternalIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdentifiers");
          final int _cursorIndexOfPlateId = CursorUtil.getColumnIndexOrThrow(_cursor, "plateId");
          final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final User _result;
          // moveToFirst returns false on an empty result, which leaves _result null. With LIMIT 1
          // there is never a second row.
          if(_cursor.moveToFirst()) {
            final PlateNumber _tmpPlateNumber;
            // The plate is built unless all three plate columns are NULL; one non-null column is
            // enough. For example, a row with plateId NULL, plateNumber set and title NULL gives a
            // PlateNumber with a null id.
            if (!(_cursor.isNull(_cursorIndexOfPlateId) && _cursor.isNull(_cursorIndexOfPlateNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              final Long _tmpPlateId;
              // isNull is checked first because getLong returns a primitive and cannot express
              // NULL. The boxed null keeps an absent id apart from any real number.
              if (_cursor.isNull(_cursorIndexOfPlateId)) {
                _tmpPlateId = null;
              } else {
                _tmpPlateId = _cursor.getLong(_cursorIndexOfPlateId);
              }
              final String _tmpPlateNumber_1;
              // getString gives null for a NULL column, so these two fields need no separate
              // isNull check.
              _tmpPlateNumber_1 = _cursor.getString(_cursorIndexOfPlateNumber);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _tmpPlateNumber = new PlateNumber(_tmpPlateId,_tmpPlateNumber_1,_tmpTitle);
            } else {
              _tmpPlateNumber = null;
            }
            // The User is filled through setters in column order. The plate, which was built
            // first, is set last.
            _result = new User();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final boolean _tmpAuthorized;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAuthorized);
            // Any non-zero integer reads as true. The write adapters in this class only ever store
            // 0 or 1.
            _tmpAuthorized = _tmp != 0;
            _result.setAuthorized(_tmpAuthorized);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            _result.setPhoneNumber(_tmpPhoneNumber);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            _result.setDeviceId(_tmpDeviceId);
            final String _tmpFirstEmail;
            _tmpFirstEmail = _cursor.getString(_cursorIndexOfFirstEmail);
            _result.setFirstEmail(_tmpFirstEmail);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            _result.setSurname(_tmpSurname);
            final String _tmpEmails;
            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
            _result.setEmails(_tmpEmails);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpCulture;
            _tmpCulture = _cursor.getString(_cursorIndexOfCulture);
            _result.setCulture(_tmpCulture);
            final String _tmpUserMyPage;
            _tmpUserMyPage = _cursor.getString(_cursorIndexOfUserMyPage);
            _result.setUserMyPage(_tmpUserMyPage);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSelectedPreferredStores);
            // The stored text goes back through the same converter that produced it on write.
            _result.setSelectedPreferredStores(__longArrayConverter.toArray(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethods);
            _result.setPaymentMethods(__paymentMethodArrayConverter.toArray(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfExternalIdentifiers);
            _result.setExternalIdentifiers(__externalIdentifierArrayConverter.toArray(_tmp_3));
            _result.setPlateNumber(_tmpPlateNumber);
          } else {
            _result = null;
          }
          // A missing row becomes an error here, because a Single cannot complete without a value.
          if (_result == null) {
            // The message carries the SQL text with its ? placeholder, ending in WHERE userId = ?
            // LIMIT 1. It does not include the bound userId.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed even when the mapping or the empty check throws. The statement
          // itself is released only by finalize.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Finds the authorized user as a Maybe. It succeeds with the user, or completes empty when no
   * row has authorized = 1; a missing user is never an error here.
   */
  @Override
  public Maybe<User> checkCurrentUser() {
    // Filters on the stored integer 1, which is what the write adapters store for true.
    final String _sql = "SELECT * FROM users WHERE authorized = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Built directly on MaybeFromCallable rather than through RxRoom. The query therefore runs on
    // the subscribing thread, the Maybe does not re-run when the table changes, and a null return
    // from call completes it empty.
    return new MaybeFromCallable<>(ObjectHelper.requireNonNull(new Callable<User>() {
      @Override
      public void finalize() {
        // Like the other readers, the query is released only when the callable is collected,
        // because the Maybe may be subscribed repeatedly.
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        // Each subscription opens a fresh cursor over the same unbound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfFirstEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "firstEmail");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCulture = CursorUtil.getColumnIndexOrThrow(_cursor, "culture");
          final int _cursorIndexOfUserMyPage = CursorUtil.getColumnIndexOrThrow(_cursor, "userMyPage");
          final int _cursorIndexOfSelectedPreferredStores = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedPreferredStores");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfExternalIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdentifiers");
          final int _cursorIndexOfPlateId = CursorUtil.getColumnIndexOrThrow(_cursor, "plateId");
          final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final User _result;
          // No matching row leaves null below, which is the empty case of the Maybe rather than an
          // error.
          if(_cursor.moveToFirst()) {
            final PlateNumber _tmpPlateNumber;
            if (!(_cursor.isNull(_cursorIndexOfPlateId) && _cursor.isNull(_cursorIndexOfPlateNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              final Long _tmpPlateId;
              if (_cursor.isNull(_cursorIndexOfPlateId)) {
                _tmpPlateId = null;
              } else {
                _tmpPlateId = _cursor.getLong(_cursorIndexOfPlateId);
              }
              final String _tmpPlateNumber_1;
              _tmpPlateNumber_1 = _cursor.getString(_cursorIndexOfPlateNumber);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _tmpPlateNumber = new PlateNumber(_tmpPlateId,_tmpPlateNumber_1,_tmpTitle);
            } else {
              _tmpPlateNumber = null;
            }
            _result = new User();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final boolean _tmpAuthorized;
            final int _tmp;
            // The query only matches rows storing 1 in this column, so the value read here is 1
            // and the user always comes back with authorized true.
            _tmp = _cursor.getInt(_cursorIndexOfAuthorized);
            _tmpAuthorized = _tmp != 0;
            _result.setAuthorized(_tmpAuthorized);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            _result.setPhoneNumber(_tmpPhoneNumber);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            _result.setDeviceId(_tmpDeviceId);
            final String _tmpFirstEmail;
            _tmpFirstEmail = _cursor.getString(_cursorIndexOfFirstEmail);
            _result.setFirstEmail(_tmpFirstEmail);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            _result.setSurname(_tmpSurname);
            final String _tmpEmails;
            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
            _result.setEmails(_tmpEmails);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpCulture;
            _tmpCulture = _cursor.getString(_cursorIndexOfCulture);
            _result.setCulture(_tmpCulture);
            final String _tmpUserMyPage;
            _tmpUserMyPage = _cursor.getString(_cursorIndexOfUserMyPage);
            _result.setUserMyPage(_tmpUserMyPage);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSelectedPreferredStores);
            _result.setSelectedPreferredStores(__longArrayConverter.toArray(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethods);
            _result.setPaymentMethods(__paymentMethodArrayConverter.toArray(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfExternalIdentifiers);
            _result.setExternalIdentifiers(__externalIdentifierArrayConverter.toArray(_tmp_3));
            _result.setPlateNumber(_tmpPlateNumber);
          } else {
            _result = null;
          }
          // Returning null here is legal, because it is how this Maybe signals that there is no
          // current user.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, "callable is null"));
  }

  /**
   * Streams the authorized user. The query runs on subscription and again each time Room reports a
   * change to the users table, so saveUser, updateUser or deleteAll in this class trigger a fresh
   * read.
   */
  @Override
  public Observable<User> currentUser() {
    final String _sql = "SELECT * FROM users WHERE authorized = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what to watch; a query that also read another table would need that
    // table listed here to be refreshed. When no authorized user exists, the callable returns null
    // and that run produces no item, since an Observable cannot carry null.
    return RxRoom.createObservable(__db, false, new String[]{"users"}, new Callable<User>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        // Every change to users re-runs this call with the same statement object, which is why the
        // statement is released only in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfFirstEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "firstEmail");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCulture = CursorUtil.getColumnIndexOrThrow(_cursor, "culture");
          final int _cursorIndexOfUserMyPage = CursorUtil.getColumnIndexOrThrow(_cursor, "userMyPage");
          final int _cursorIndexOfSelectedPreferredStores = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedPreferredStores");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfExternalIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdentifiers");
          final int _cursorIndexOfPlateId = CursorUtil.getColumnIndexOrThrow(_cursor, "plateId");
          final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final User _result;
          // An empty result, such as after deleteAll, leaves _result null. Subscribers then
          // receive nothing for that change, rather than a null or an error.
          if(_cursor.moveToFirst()) {
            final PlateNumber _tmpPlateNumber;
            if (!(_cursor.isNull(_cursorIndexOfPlateId) && _cursor.isNull(_cursorIndexOfPlateNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              final Long _tmpPlateId;
              if (_cursor.isNull(_cursorIndexOfPlateId)) {
                _tmpPlateId = null;
              } else {
                _tmpPlateId = _cursor.getLong(_cursorIndexOfPlateId);
              }
              final String _tmpPlateNumber_1;
              _tmpPlateNumber_1 = _cursor.getString(_cursorIndexOfPlateNumber);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _tmpPlateNumber = new PlateNumber(_tmpPlateId,_tmpPlateNumber_1,_tmpTitle);
            } else {
              _tmpPlateNumber = null;
            }
            _result = new User();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final boolean _tmpAuthorized;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAuthorized);
            _tmpAuthorized = _tmp != 0;
            _result.setAuthorized(_tmpAuthorized);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            _result.setPhoneNumber(_tmpPhoneNumber);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            _result.setDeviceId(_tmpDeviceId);
            final String _tmpFirstEmail;
            _tmpFirstEmail = _cursor.getString(_cursorIndexOfFirstEmail);
            _result.setFirstEmail(_tmpFirstEmail);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            _result.setSurname(_tmpSurname);
            final String _tmpEmails;
            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
            _result.setEmails(_tmpEmails);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpCulture;
            _tmpCulture = _cursor.getString(_cursorIndexOfCulture);
            _result.setCulture(_tmpCulture);
            final String _tmpUserMyPage;
            _tmpUserMyPage = _cursor.getString(_cursorIndexOfUserMyPage);
            _result.setUserMyPage(_tmpUserMyPage);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSelectedPreferredStores);
            // Any exception thrown in this mapping, such as from a converter, leaves call and
            // reaches the subscriber as an error.
            _result.setSelectedPreferredStores(__longArrayConverter.toArray(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethods);
            _result.setPaymentMethods(__paymentMethodArrayConverter.toArray(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfExternalIdentifiers);
            _result.setExternalIdentifiers(__externalIdentifierArrayConverter.toArray(_tmp_3));
            _result.setPlateNumber(_tmpPlateNumber);
          } else {
            _result = null;
          }
          // The user is rebuilt from the row on every run, so each emission is a new User object.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Single form of the authorized-user lookup: one read per subscription, no refresh on table
   * changes, and NoUserException instead of an empty result.
   */
  @Override
  public Single<User> getCurrentUser() {
    final String _sql = "SELECT * FROM users WHERE authorized = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs call once per subscription, and the statement built above is reused for
    // each run.
    return RxRoom.createSingle(new Callable<User>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfFirstEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "firstEmail");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCulture = CursorUtil.getColumnIndexOrThrow(_cursor, "culture");
          final int _cursorIndexOfUserMyPage = CursorUtil.getColumnIndexOrThrow(_cursor, "userMyPage");
          final int _cursorIndexOfSelectedPreferredStores = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedPreferredStores");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfExternalIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdentifiers");
          final int _cursorIndexOfPlateId = CursorUtil.getColumnIndexOrThrow(_cursor, "plateId");
          final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final User _result;
          if(_cursor.moveToFirst()) {
            final PlateNumber _tmpPlateNumber;
            if (!(_cursor.isNull(_cursorIndexOfPlateId) && _cursor.isNull(_cursorIndexOfPlateNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              final Long _tmpPlateId;
              if (_cursor.isNull(_cursorIndexOfPlateId)) {
                _tmpPlateId = null;
              } else {
                _tmpPlateId = _cursor.getLong(_cursorIndexOfPlateId);
              }
              final String _tmpPlateNumber_1;
              _tmpPlateNumber_1 = _cursor.getString(_cursorIndexOfPlateNumber);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _tmpPlateNumber = new PlateNumber(_tmpPlateId,_tmpPlateNumber_1,_tmpTitle);
            } else {
              _tmpPlateNumber = null;
            }
            _result = new User();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final boolean _tmpAuthorized;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAuthorized);
            _tmpAuthorized = _tmp != 0;
            _result.setAuthorized(_tmpAuthorized);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            _result.setPhoneNumber(_tmpPhoneNumber);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            _result.setDeviceId(_tmpDeviceId);
            final String _tmpFirstEmail;
            _tmpFirstEmail = _cursor.getString(_cursorIndexOfFirstEmail);
            _result.setFirstEmail(_tmpFirstEmail);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            _result.setSurname(_tmpSurname);
            final String _tmpEmails;
            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
            _result.setEmails(_tmpEmails);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpCulture;
            _tmpCulture = _cursor.getString(_cursorIndexOfCulture);
            _result.setCulture(_tmpCulture);
            final String _tmpUserMyPage;
            _tmpUserMyPage = _cursor.getString(_cursorIndexOfUserMyPage);
            _result.setUserMyPage(_tmpUserMyPage);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSelectedPreferredStores);
            _result.setSelectedPreferredStores(__longArrayConverter.toArray(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethods);
            _result.setPaymentMethods(__paymentMethodArrayConverter.toArray(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfExternalIdentifiers);
            _result.setExternalIdentifiers(__externalIdentifierArrayConverter.toArray(_tmp_3));
            _result.setPlateNumber(_tmpPlateNumber);
          } else {
            _result = null;
          }
          // Throws the application's NoUserException rather than Room's EmptyResultSetException.
          // Callers of this method and of getSingleByUserId therefore handle different exception
          // types for the same empty case.
          if (_result == null) {
            // The message reads "Query returned empty result set:" followed by SELECT * FROM users
            // WHERE authorized = 1 LIMIT 1.
            throw new NoUserException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Blocking lookup by userId that returns null instead of throwing when nothing matches,
   * including when userId is null.
   */
  @Override
  public User getByUserId(final String userId) {
    final String _sql = "SELECT * FROM users WHERE userId = ? LIMIT 1";
    // Acquired from Room's pool and released in the finally below together with the cursor,
    // because nothing outlives this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The check runs after binding but before the query, so misuse is reported before any cursor
    // is opened.
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread; this method does no thread switching of its own.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfFirstEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "firstEmail");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfCulture = CursorUtil.getColumnIndexOrThrow(_cursor, "culture");
      final int _cursorIndexOfUserMyPage = CursorUtil.getColumnIndexOrThrow(_cursor, "userMyPage");
      final int _cursorIndexOfSelectedPreferredStores = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedPreferredStores");
      final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
      final int _cursorIndexOfExternalIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdentifiers");
      final int _cursorIndexOfPlateId = CursorUtil.getColumnIndexOrThrow(_cursor, "plateId");
      final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final User _result;
      if(_cursor.moveToFirst()) {
        final PlateNumber _tmpPlateNumber;
        if (!(_cursor.isNull(_cursorIndexOfPlateId) && _cursor.isNull(_cursorIndexOfPlateNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
          final Long _tmpPlateId;
          if (_cursor.isNull(_cursorIndexOfPlateId)) {
            _tmpPlateId = null;
          } else {
            _tmpPlateId = _cursor.getLong(_cursorIndexOfPlateId);
          }
          final String _tmpPlateNumber_1;
          _tmpPlateNumber_1 = _cursor.getString(_cursorIndexOfPlateNumber);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          _tmpPlateNumber = new PlateNumber(_tmpPlateId,_tmpPlateNumber_1,_tmpTitle);
        } else {
          _tmpPlateNumber = null;
        }
        _result = new User();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final boolean _tmpAuthorized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuthorized);
        _tmpAuthorized = _tmp != 0;
        _result.setAuthorized(_tmpAuthorized);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhoneNumber(_tmpPhoneNumber);
        final long _tmpBirthday;
        _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
        _result.setBirthday(_tmpBirthday);
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpFirstEmail;
        _tmpFirstEmail = _cursor.getString(_cursorIndexOfFirstEmail);
        _result.setFirstEmail(_tmpFirstEmail);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        _result.setSurname(_tmpSurname);
        final String _tmpEmails;
        _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
        _result.setEmails(_tmpEmails);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        _result.setGender(_tmpGender);
        final String _tmpCulture;
        _tmpCulture = _cursor.getString(_cursorIndexOfCulture);
        _result.setCulture(_tmpCulture);
        final String _tmpUserMyPage;
        _tmpUserMyPage = _cursor.getString(_cursorIndexOfUserMyPage);
        _result.setUserMyPage(_tmpUserMyPage);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSelectedPreferredStores);
        _result.setSelectedPreferredStores(__longArrayConverter.toArray(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethods);
        _result.setPaymentMethods(__paymentMethodArrayConverter.toArray(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfExternalIdentifiers);
        _result.setExternalIdentifiers(__externalIdentifierArrayConverter.toArray(_tmp_3));
        _result.setPlateNumber(_tmpPlateNumber);
      } else {
        _result = null;
      }
      // Null when no row matched, and the caller gets no exception for that case.
      return _result;
    } finally {
      // Closes the cursor and returns the query to Room's pool on every path, including exceptions
      // thrown during mapping.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row of users regardless of its authorized flag, as a Single that fails with
   * NoUserException when the table is empty.
   */
  @Override
  public Single<User> getUser() {
    // There is no WHERE and no ORDER BY, so when several rows exist, the query does not fix which
    // one comes first.
    final String _sql = "SELECT * FROM users LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<User>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfFirstEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "firstEmail");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCulture = CursorUtil.getColumnIndexOrThrow(_cursor, "culture");
          final int _cursorIndexOfUserMyPage = CursorUtil.getColumnIndexOrThrow(_cursor, "userMyPage");
          final int _cursorIndexOfSelectedPreferredStores = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedPreferredStores");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfExternalIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdentifiers");
          final int _cursorIndexOfPlateId = CursorUtil.getColumnIndexOrThrow(_cursor, "plateId");
          final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final User _result;
          if(_cursor.moveToFirst()) {
            final PlateNumber _tmpPlateNumber;
            if (!(_cursor.isNull(_cursorIndexOfPlateId) && _cursor.isNull(_cursorIndexOfPlateNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              final Long _tmpPlateId;
              if (_cursor.isNull(_cursorIndexOfPlateId)) {
                _tmpPlateId = null;
              } else {
                _tmpPlateId = _cursor.getLong(_cursorIndexOfPlateId);
              }
              final String _tmpPlateNumber_1;
              _tmpPlateNumber_1 = _cursor.getString(_cursorIndexOfPlateNumber);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _tmpPlateNumber = new PlateNumber(_tmpPlateId,_tmpPlateNumber_1,_tmpTitle);
            } else {
              _tmpPlateNumber = null;
            }
            _result = new User();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final boolean _tmpAuthorized;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAuthorized);
            // Unlike the authorized queries, this row may hold 0 here, so the returned user can
            // have authorized false.
            _tmpAuthorized = _tmp != 0;
            _result.setAuthorized(_tmpAuthorized);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            _result.setPhoneNumber(_tmpPhoneNumber);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            _result.setDeviceId(_tmpDeviceId);
            final String _tmpFirstEmail;
            _tmpFirstEmail = _cursor.getString(_cursorIndexOfFirstEmail);
            _result.setFirstEmail(_tmpFirstEmail);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            _result.setSurname(_tmpSurname);
            final String _tmpEmails;
            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
            _result.setEmails(_tmpEmails);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpCulture;
            _tmpCulture = _cursor.getString(_cursorIndexOfCulture);
            _result.setCulture(_tmpCulture);
            final String _tmpUserMyPage;
            _tmpUserMyPage = _cursor.getString(_cursorIndexOfUserMyPage);
            _result.setUserMyPage(_tmpUserMyPage);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSelectedPreferredStores);
            _result.setSelectedPreferredStores(__longArrayConverter.toArray(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethods);
            _result.setPaymentMethods(__paymentMethodArrayConverter.toArray(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfExternalIdentifiers);
            _result.setExternalIdentifiers(__externalIdentifierArrayConverter.toArray(_tmp_3));
            _result.setPlateNumber(_tmpPlateNumber);
          } else {
            _result = null;
          }
          // An empty table, for example right after deleteAll, fails the Single with
          // NoUserException.
          if (_result == null) {
            throw new NoUserException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * LiveData view of the authorized user, recomputed when the users table changes. Unlike
   * currentUser, it does deliver null when no authorized row exists.
   */
  @Override
  public LiveData<User> getLiveCurrentUser() {
    final String _sql = "SELECT * FROM users WHERE authorized = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker runs call and posts each result to the LiveData. The false argument
    // keeps the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"users"}, false, new Callable<User>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "authorized");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfFirstEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "firstEmail");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfCulture = CursorUtil.getColumnIndexOrThrow(_cursor, "culture");
          final int _cursorIndexOfUserMyPage = CursorUtil.getColumnIndexOrThrow(_cursor, "userMyPage");
          final int _cursorIndexOfSelectedPreferredStores = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedPreferredStores");
          final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
          final int _cursorIndexOfExternalIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "externalIdentifiers");
          final int _cursorIndexOfPlateId = CursorUtil.getColumnIndexOrThrow(_cursor, "plateId");
          final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNumber");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final User _result;
          // An empty result leaves _result null, and that null becomes the LiveData value; for
          // example, after deleteAll, observers see null.
          if(_cursor.moveToFirst()) {
            final PlateNumber _tmpPlateNumber;
            if (!(_cursor.isNull(_cursorIndexOfPlateId) && _cursor.isNull(_cursorIndexOfPlateNumber) && _cursor.isNull(_cursorIndexOfTitle))) {
              final Long _tmpPlateId;
              if (_cursor.isNull(_cursorIndexOfPlateId)) {
                _tmpPlateId = null;
              } else {
                _tmpPlateId = _cursor.getLong(_cursorIndexOfPlateId);
              }
              final String _tmpPlateNumber_1;
              _tmpPlateNumber_1 = _cursor.getString(_cursorIndexOfPlateNumber);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _tmpPlateNumber = new PlateNumber(_tmpPlateId,_tmpPlateNumber_1,_tmpTitle);
            } else {
              _tmpPlateNumber = null;
            }
            _result = new User();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final boolean _tmpAuthorized;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAuthorized);
            _tmpAuthorized = _tmp != 0;
            _result.setAuthorized(_tmpAuthorized);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            _result.setPhoneNumber(_tmpPhoneNumber);
            final long _tmpBirthday;
            _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
            _result.setBirthday(_tmpBirthday);
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            _result.setDeviceId(_tmpDeviceId);
            final String _tmpFirstEmail;
            _tmpFirstEmail = _cursor.getString(_cursorIndexOfFirstEmail);
            _result.setFirstEmail(_tmpFirstEmail);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            _result.setSurname(_tmpSurname);
            final String _tmpEmails;
            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
            _result.setEmails(_tmpEmails);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _result.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _result.setCity(_tmpCity);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result.setGender(_tmpGender);
            final String _tmpCulture;
            _tmpCulture = _cursor.getString(_cursorIndexOfCulture);
            _result.setCulture(_tmpCulture);
            final String _tmpUserMyPage;
            _tmpUserMyPage = _cursor.getString(_cursorIndexOfUserMyPage);
            _result.setUserMyPage(_tmpUserMyPage);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSelectedPreferredStores);
            _result.setSelectedPreferredStores(__longArrayConverter.toArray(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPaymentMethods);
            _result.setPaymentMethods(__paymentMethodArrayConverter.toArray(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfExternalIdentifiers);
            _result.setExternalIdentifiers(__externalIdentifierArrayConverter.toArray(_tmp_3));
            _result.setPlateNumber(_tmpPlateNumber);
          } else {
            _result = null;
          }
          // No exception on an empty result, unlike the Single readers, because LiveData holds
          // null as an ordinary value.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
