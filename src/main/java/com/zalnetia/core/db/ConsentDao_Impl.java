/*
 * Persists and reads consent records in the consents table, flattening each Consent and its
 * optional ConsentData into one row of sixteen columns. The constructor prepares an
 * insert-or-replace adapter and a delete-all statement, both tied to the database handle that
 * every method shares. The write methods run them in transactions that roll back if an exception
 * escapes. getAll and loadAll run the same SELECT and rebuild each Consent column by column.
 * getAll returns a one-shot Single; loadAll returns an Observable that queries again whenever the
 * consents table changes.
 */
package com.zalnetia.core.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalnetia.core.db.model.Consent;
import com.zalnetia.core.db.model.ConsentData;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ConsentDao_Impl extends ConsentDao {
  /**
   * Database handle used for every transaction, statement and query in this class.
   */
  public final RoomDatabase __db;

  /**
   * Converts one Consent into the sixteen bound parameters; saveAll and saveConsent both reuse it.
   */
  public final EntityInsertionAdapter<Consent> __insertionAdapterOfConsent;

  /**
   * Shared compiled delete statement; each acquire in deleteAll is matched by a release in its
   * finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ConsentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConsent = new EntityInsertionAdapter<Consent>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE replaces a row that clashes on a unique key. nullif(?, 0) writes an id
        // of 0 as NULL. Parameters 8 to 16 carry the fields of the embedded ConsentData, in the
        // order the bind method fills them.
        return "INSERT OR REPLACE INTO `consents` (`id`,`name`,`state`,`mandatory`,`currentVersionId`,`currentVersionTitle`,`lastApprovedId`,`defaultState`,`description`,`title`,`consentId`,`minimumAge`,`minimumAgeText`,`privacyPolicy`,`revokeWarningText`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Consent value) {
        // Indexes start at 1 and must line up with the column list above; shifting one column
        // means renumbering every bind after it.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getState() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getState());
        }
        final int _tmp;
        // mandatory is written as 1 or 0. The readers turn any non-zero value back into true, so a
        // stored 1 reads as true and 0 as false.
        _tmp = value.getMandatory() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getCurrentVersionId());
        if (value.getCurrentVersionTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentVersionTitle());
        }
        // lastApprovedId is a boxed Long, so it is tested for null and written as SQL NULL rather
        // than unboxed.
        if (value.getLastApprovedId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLastApprovedId());
        }
        // Read once into a local, so the null test and all nine field reads use the same object.
        final ConsentData _tmpData = value.getData();
        if (_tmpData != null) {
          final int _tmp_1;
          // defaultState is primitive, so a non-null ConsentData always writes 1 or 0 here. That
          // keeps column 8 non-NULL, which is what lets the readers tell a present ConsentData
          // from an absent one.
          _tmp_1 = _tmpData.getDefaultState() ? 1 : 0;
          stmt.bindLong(8, _tmp_1);
          if (_tmpData.getDescription() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpData.getDescription());
          }
          if (_tmpData.getTitle() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpData.getTitle());
          }
          // consentId and minimumAge are written as plain numbers with no null check, so they are
          // never NULL while ConsentData is present.
          stmt.bindLong(11, _tmpData.getConsentId());
          stmt.bindLong(12, _tmpData.getMinimumAge());
          if (_tmpData.getMinimumAgeText() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpData.getMinimumAgeText());
          }
          if (_tmpData.getPrivacyPolicy() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpData.getPrivacyPolicy());
          }
          if (_tmpData.getRevokeWarningText() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpData.getRevokeWarningText());
          }
          if (_tmpData.getVersion() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpData.getVersion());
          }
        } else {
          // With no ConsentData, all nine embedded columns, 8 through 16, are set to NULL. The
          // readers treat exactly this all-NULL pattern as a null ConsentData, so null
          // round-trips.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM consents";
        return _query;
      }
    };
  }

  @Override
  public void saveAll(final List<Consent> consents) {
    // Fails fast if called while a suspending transaction is open, since this method blocks for
    // its own transaction.
    __db.assertNotSuspendingTransaction();
    // The list is written in one transaction. If the second of two inserts throws, endTransaction
    // without setTransactionSuccessful rolls back the first too, and nothing is saved.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsent.insert(consents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveConsent(final Consent consent) {
    __db.assertNotSuspendingTransaction();
    // Single-row variant in its own transaction. An existing row with the same key is replaced
    // rather than causing a failure.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsent.insert(consent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released only after endTransaction, so the shared
    // statement goes back to the pool even if the delete throws.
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
  public void deleteAndInsertInTransaction(final List<Consent> consents) {
    // Runs the superclass implementation inside one transaction, so its writes commit together or
    // are rolled back together if it throws.
    __db.beginTransaction();
    try {
      super.deleteAndInsertInTransaction(consents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Consent>> getAll() {
    final String _sql = "SELECT * FROM consents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Single runs call once per subscription and emits the full list, or the error if the
    // query fails.
    return RxRoom.createSingle(new Callable<List<Consent>>() {
      @Override
      public List<Consent> call() throws Exception {
        // Each run reads the whole table with the same pooled query object; no cancellation signal
        // is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All sixteen column positions are resolved by name once per run. A renamed or missing
          // column throws here before any row is mapped.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
          final int _cursorIndexOfCurrentVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersionId");
          final int _cursorIndexOfCurrentVersionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersionTitle");
          final int _cursorIndexOfLastApprovedId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastApprovedId");
          final int _cursorIndexOfDefaultState = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultState");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfConsentId = CursorUtil.getColumnIndexOrThrow(_cursor, "consentId");
          final int _cursorIndexOfMinimumAge = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAge");
          final int _cursorIndexOfMinimumAgeText = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAgeText");
          final int _cursorIndexOfPrivacyPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyPolicy");
          final int _cursorIndexOfRevokeWarningText = CursorUtil.getColumnIndexOrThrow(_cursor, "revokeWarningText");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<Consent> _result = new ArrayList<Consent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Consent _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final boolean _tmpMandatory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMandatory);
            _tmpMandatory = _tmp != 0;
            final long _tmpCurrentVersionId;
            _tmpCurrentVersionId = _cursor.getLong(_cursorIndexOfCurrentVersionId);
            final String _tmpCurrentVersionTitle;
            _tmpCurrentVersionTitle = _cursor.getString(_cursorIndexOfCurrentVersionTitle);
            final Long _tmpLastApprovedId;
            // The isNull check keeps a stored NULL as a null Long, matching how bind wrote a null
            // lastApprovedId.
            if (_cursor.isNull(_cursorIndexOfLastApprovedId)) {
              _tmpLastApprovedId = null;
            } else {
              _tmpLastApprovedId = _cursor.getLong(_cursorIndexOfLastApprovedId);
            }
            final ConsentData _tmpData;
            final boolean _tmpDefaultState;
            // ConsentData is null only when all nine embedded columns are NULL. If any one holds a
            // value, an object is built from all nine; for example, a row with only title set
            // gives a ConsentData whose other string fields are null.
            if (_cursor.isNull(_cursorIndexOfDefaultState)  && _cursor.isNull(_cursorIndexOfDescription)  && _cursor.isNull(_cursorIndexOfTitle)  && _cursor.isNull(_cursorIndexOfConsentId)  && _cursor.isNull(_cursorIndexOfMinimumAge)  && _cursor.isNull(_cursorIndexOfMinimumAgeText)  && _cursor.isNull(_cursorIndexOfPrivacyPolicy)  && _cursor.isNull(_cursorIndexOfRevokeWarningText)  && _cursor.isNull(_cursorIndexOfVersion)) {
              _tmpData = null;
            } else {
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDefaultState);
              _tmpDefaultState = _tmp_1 != 0;
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final long _tmpConsentId;
              _tmpConsentId = _cursor.getLong(_cursorIndexOfConsentId);
              final int _tmpMinimumAge;
              _tmpMinimumAge = _cursor.getInt(_cursorIndexOfMinimumAge);
              final String _tmpMinimumAgeText;
              _tmpMinimumAgeText = _cursor.getString(_cursorIndexOfMinimumAgeText);
              final String _tmpPrivacyPolicy;
              _tmpPrivacyPolicy = _cursor.getString(_cursorIndexOfPrivacyPolicy);
              final String _tmpRevokeWarningText;
              _tmpRevokeWarningText = _cursor.getString(_cursorIndexOfRevokeWarningText);
              final String _tmpVersion;
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
              // Fields are passed in the constructor's positional order. A column added to
              // ConsentData needs a matching index lookup, read and argument here, in loadAll, and
              // in bind.
              _tmpData = new ConsentData(_tmpDefaultState,_tmpDescription,_tmpTitle,_tmpConsentId,_tmpMinimumAge,_tmpMinimumAgeText,_tmpPrivacyPolicy,_tmpRevokeWarningText,_tmpVersion);
            }
            // Consent is built in one constructor call after all its fields are read, with
            // _tmpData possibly null as decided above.
            _item = new Consent(_tmpId,_tmpName,_tmpState,_tmpMandatory,_tmpCurrentVersionId,_tmpCurrentVersionTitle,_tmpLastApprovedId,_tmpData);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query is released when the callable is collected rather than after call returns,
        // since call can run more than once.
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<Consent>> loadAll() {
    final String _sql = "SELECT * FROM consents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Observable runs call on subscription and again each time the consents table is
    // invalidated, for example after saveAll, saveConsent or deleteAll in this class. The false
    // flag means the query is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"consents"}, new Callable<List<Consent>>() {
      @Override
      public List<Consent> call() throws Exception {
        // Mirrors the mapping in getAll line for line; a change to one reader must be repeated in
        // the other.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfMandatory = CursorUtil.getColumnIndexOrThrow(_cursor, "mandatory");
          final int _cursorIndexOfCurrentVersionId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersionId");
          final int _cursorIndexOfCurrentVersionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersionTitle");
          final int _cursorIndexOfLastApprovedId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastApprovedId");
          final int _cursorIndexOfDefaultState = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultState");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfConsentId = CursorUtil.getColumnIndexOrThrow(_cursor, "consentId");
          final int _cursorIndexOfMinimumAge = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAge");
          final int _cursorIndexOfMinimumAgeText = CursorUtil.getColumnIndexOrThrow(_cursor, "minimumAgeText");
          final int _cursorIndexOfPrivacyPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyPolicy");
          final int _cursorIndexOfRevokeWarningText = CursorUtil.getColumnIndexOrThrow(_cursor, "revokeWarningText");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final List<Consent> _result = new ArrayList<Consent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Consent _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final boolean _tmpMandatory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMandatory);
            _tmpMandatory = _tmp != 0;
            final long _tmpCurrentVersionId;
            _tmpCurrentVersionId = _cursor.getLong(_cursorIndexOfCurrentVersionId);
            final String _tmpCurrentVersionTitle;
            _tmpCurrentVersionTitle = _cursor.getString(_cursorIndexOfCurrentVersionTitle);
            final Long _tmpLastApprovedId;
            if (_cursor.isNull(_cursorIndexOfLastApprovedId)) {
              _tmpLastApprovedId = null;
            } else {
              _tmpLastApprovedId = _cursor.getLong(_cursorIndexOfLastApprovedId);
            }
            final ConsentData _tmpData;
            final boolean _tmpDefaultState;
            // Same rule as in getAll: only when all nine embedded columns are NULL does the
            // Consent get a null ConsentData.
            if (_cursor.isNull(_cursorIndexOfDefaultState)  && _cursor.isNull(_cursorIndexOfDescription)  && _cursor.isNull(_cursorIndexOfTitle)  && _cursor.isNull(_cursorIndexOfConsentId)  && _cursor.isNull(_cursorIndexOfMinimumAge)  && _cursor.isNull(_cursorIndexOfMinimumAgeText)  && _cursor.isNull(_cursorIndexOfPrivacyPolicy)  && _cursor.isNull(_cursorIndexOfRevokeWarningText)  && _cursor.isNull(_cursorIndexOfVersion)) {
              _tmpData = null;
            } else {
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDefaultState);
              _tmpDefaultState = _tmp_1 != 0;
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final long _tmpConsentId;
              _tmpConsentId = _cursor.getLong(_cursorIndexOfConsentId);
              final int _tmpMinimumAge;
              _tmpMinimumAge = _cursor.getInt(_cursorIndexOfMinimumAge);
              final String _tmpMinimumAgeText;
              _tmpMinimumAgeText = _cursor.getString(_cursorIndexOfMinimumAgeText);
              final String _tmpPrivacyPolicy;
              _tmpPrivacyPolicy = _cursor.getString(_cursorIndexOfPrivacyPolicy);
              final String _tmpRevokeWarningText;
              _tmpRevokeWarningText = _cursor.getString(_cursorIndexOfRevokeWarningText);
              final String _tmpVersion;
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
              _tmpData = new ConsentData(_tmpDefaultState,_tmpDescription,_tmpTitle,_tmpConsentId,_tmpMinimumAge,_tmpMinimumAgeText,_tmpPrivacyPolicy,_tmpRevokeWarningText,_tmpVersion);
            }
            // Each invalidation produces new Consent objects rather than updating earlier ones.
            _item = new Consent(_tmpId,_tmpName,_tmpState,_tmpMandatory,_tmpCurrentVersionId,_tmpCurrentVersionTitle,_tmpLastApprovedId,_tmpData);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Released only when the callable is collected, because every table change runs call again
        // with this same query object.
        _statement.release();
      }
    });
  }
}
