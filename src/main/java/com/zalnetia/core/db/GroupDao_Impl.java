/*
 * Stores and reads Group rows in the groups table through a RoomDatabase. saveGroup and deleteAll
 * each run one write inside their own transaction. They use an insert adapter and a shared delete
 * statement, both built once in the constructor and reused across calls. getAll returns an
 * Observable that re-runs SELECT * FROM groups whenever Room's invalidation tracker sees the
 * groups table change, so writes made here push fresh lists to its subscribers.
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

import com.zalnetia.core.db.model.Group;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GroupDao_Impl extends GroupDao {
  public final RoomDatabase __db;

  /**
   * The insert statement is compiled once and rebound for each Group. OR REPLACE overwrites a row
   * that clashes on a unique key instead of failing the insert.
   */
  public final EntityInsertionAdapter<Group> __insertionAdapterOfGroup;

  /**
   * The delete statement is shared across calls; deleteAll must pair every acquire with a release
   * so it can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `groups` (`id`,`description`,`configurable`,`isUserMember`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // Each nullable String column binds SQL NULL when its getter returns null, because
        // bindString does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getConfigurable() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConfigurable());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; getAll reads any non-zero
        // value back as true.
        _tmp = value.isUserMember() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM groups";
        return _query;
      }
    };
  }

  @Override
  public void saveGroup(Group group) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release runs after endTransaction in the finally block, so the shared statement is
      // returned even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Observable<List<Group>> getAll() {
    final String _sql = "SELECT * FROM groups";
    // The query has zero bind arguments. It stays held by the Callable, which runs again on every
    // invalidation, and is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, false, new String[]{"groups"}, new Callable<List<Group>>() {
      @Override
      public List<Group> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfConfigurable = CursorUtil.getColumnIndexOrThrow(_cursor, "configurable");
          final int _cursorIndexOfIsUserMember = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserMember");
          // The list is sized from the row count, so an empty table yields an empty list, not
          // null.
          final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Group _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpConfigurable;
            _tmpConfigurable = _cursor.getString(_cursorIndexOfConfigurable);
            final boolean _tmpIsUserMember;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUserMember);
            _tmpIsUserMember = _tmp != 0;
            _item = new Group(_tmpId,_tmpDescription,_tmpConfigurable,_tmpIsUserMember);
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
