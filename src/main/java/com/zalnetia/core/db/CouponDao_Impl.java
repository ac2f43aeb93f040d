/*
 * Stores Coupon objects in the coupons SQLite table and reads them back through Room. Writes go
 * through one INSERT OR REPLACE adapter that binds 35 columns in a fixed order, and through one
 * reusable DELETE; each write runs in its own transaction. Reads bind a section id into a pooled
 * query. They wrap the row-to-Coupon mapping in a LiveData callable, which the invalidation
 * tracker re-runs after every write to coupons. A single TagsDataConverter instance turns the tag
 * list into one text column on the way in and back into a list on the way out.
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

import com.zalnetia.api.models.ContentModel;
import com.zalnetia.core.db.model.Coupon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete CouponDao over the RoomDatabase given to the constructor. The insertion adapter, the
 * delete statement and the converter are each created once per instance and reused by every call,
 * so all writes share one column order and one conflict rule.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CouponDao_Impl extends CouponDao {
  // Every method here begins and ends its transactions on this database and gets LiveData from its
  // invalidation tracker, which is how writes made here trigger re-runs of the reads made here.
  public final RoomDatabase __db;

  // Holds the INSERT OR REPLACE text and the bind logic for one Coupon. saveAll and saveCoupon
  // both go through it, so a change to its SQL or binding affects both.
  public final EntityInsertionAdapter<Coupon> __insertionAdapterOfCoupon;

  // Reusable DELETE for deleteAll; a caller must acquire it and release it when done, or the next
  // deleteAll cannot reuse the same statement.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Serves both directions: fromArray while binding parameter 28, toArray when each read rebuilds
  // tagsData. Any change to its string format changes how existing stored rows are read back.
  public final TagsDataConverter __tagsDataConverter = new TagsDataConverter();

  // Wires the adapter and the delete statement to the given database; no query runs here.
  public CouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL and bind fills its placeholders for one Coupon; when a list is
    // inserted, bind is called once per element against the same statement.
    this.__insertionAdapterOfCoupon = new EntityInsertionAdapter<Coupon>(__db) {
      @Override
      public String createQuery() {
        // Column n in this list takes parameter n in bind; for example, sectionName is third and
        // bound at index 3, remainingValidations is 35th and bound at 35. nullif(?, 0) stores NULL
        // for an id of 0, so 0 means "no id yet" rather than a real key, while an id such as 42 is
        // stored as 42. Under OR REPLACE, a row that clashes on a unique key is removed and this
        // one written in its place, so no exception is raised for a duplicate.
        return "INSERT OR REPLACE INTO `coupons` (`id`,`sectionId`,`sectionName`,`scheduleId`,`contentId`,`topImageUrl`,`topText`,`thumbUrl`,`contentUrl`,`backgroundColor`,`type`,`description`,`expiryDate`,`issueDate`,`activated`,`isPointsCard`,`featured`,`isNew`,`likes`,`dislikes`,`barcodeNumber`,`barcodeUrl`,`bottomText`,`backUrl`,`ratingsCategory`,`shareType`,`isSubscription`,`tagsData`,`availableStamps`,`additionalInfo1`,`additionalInfo2`,`additionalInfo3`,`subText`,`descriptionMarkup`,`remainingValidations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Nullable object getters go to bindNull when null and to bindString or bindLong otherwise.
      // Primitive getters are bound directly. Booleans are written as 1 or 0, since SQLite has no
      // boolean type.
      @Override
      public void bind(SupportSQLiteStatement stmt, Coupon value) {
        // Bound unchanged; the nullif in the SQL decides whether 0 turns into NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSectionId());
        // Every text column follows this pattern: a null field is stored as SQL NULL, never as an
        // empty string.
        if (value.getSectionName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSectionName());
        }
        // scheduleId and contentId come from primitive getters, so they skip the null check and
        // are always stored as numbers.
        stmt.bindLong(4, value.getScheduleId());
        stmt.bindLong(5, value.getContentId());
        if (value.getTopImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTopImageUrl());
        }
        if (value.getTopText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTopText());
        }
        if (value.getThumbUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbUrl());
        }
        if (value.getContentUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getContentUrl());
        }
        if (value.getBackgroundColor() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBackgroundColor());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getExpiryDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExpiryDate());
        }
        if (value.getIssueDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getIssueDate());
        }
        // activated is a nullable Boolean mapped to three states: null to NULL, true to 1, false
        // to 0. After a round trip, a missing value can still be told apart from false.
        final Integer _tmp;
        if (value.getActivated() == null) {
          _tmp = null;
        } else {
          _tmp = value.getActivated() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp);
        }
        // isPointsCard, featured and isNew are primitive booleans, so they are always written as 1
        // or 0 and never as NULL.
        final int _tmp_1;
        _tmp_1 = value.isPointsCard() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getFeatured() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isNew() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        // Like and dislike counts are plain ints bound directly; a Coupon with no likes stores 0,
        // not NULL.
        stmt.bindLong(19, value.getLikes());
        stmt.bindLong(20, value.getDislikes());
        if (value.getBarcodeNumber() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBarcodeNumber());
        }
        if (value.getBarcodeUrl() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getBarcodeUrl());
        }
        if (value.getBottomText() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBottomText());
        }
        if (value.getBackUrl() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getBackUrl());
        }
        if (value.getRatingsCategory() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getRatingsCategory());
        }
        if (value.getShareType() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getShareType());
        }
        // isSubscription gets the same three-way treatment as activated, so its column can hold
        // NULL, 1 or 0.
        final Integer _tmp_4;
        if (value.isSubscription() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isSubscription() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_4);
        }
        final String _tmp_5;
        // The whole tag list becomes one string through the converter. Whatever fromArray returns,
        // including null, decides whether column 28 holds text or NULL.
        _tmp_5 = __tagsDataConverter.fromArray(value.getTagsData());
        if (_tmp_5 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_5);
        }
        // availableStamps is a nullable Integer; when absent, NULL is stored instead of 0, and the
        // readers below restore it as null.
        if (value.getAvailableStamps() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getAvailableStamps());
        }
        if (value.getAdditionalInfo1() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAdditionalInfo1());
        }
        if (value.getAdditionalInfo2() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAdditionalInfo2());
        }
        if (value.getAdditionalInfo3() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getAdditionalInfo3());
        }
        if (value.getSubText() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSubText());
        }
        if (value.getDescriptionMarkup() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getDescriptionMarkup());
        }
        // remainingValidations follows the same nullable-integer rule as availableStamps.
        if (value.getRemainingValidations() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getRemainingValidations());
        }
      }
    };
    // No WHERE clause and no parameters, so the one compiled statement serves every deleteAll call
    // without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM coupons";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row of this call. An empty list opens and commits
  // a transaction that writes nothing.
  @Override
  public void saveAll(final List<Coupon> coupons) {
    // Room's guard against this blocking call being made from inside a suspending transaction; it
    // throws before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element passes through bind and the INSERT OR REPLACE in list order. When two entries
      // clash on a unique key, the later one wins.
      __insertionAdapterOfCoupon.insert(coupons);
      // Reached only after every insert has returned; without this mark, endTransaction discards
      // the writes.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so this thread never keeps a transaction open.
      __db.endTransaction();
    }
  }

  // Single-row form of saveAll, with the same transaction handling and the same replace-on-clash
  // rule.
  @Override
  public void saveCoupon(final Coupon coupon) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoupon.insert(coupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the coupons table in one transaction. Every LiveData built below then re-runs: list
  // queries see empty lists and single-row queries see null.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction opens and handed back last, in finally, so the shared statement
    // returns even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Comes after endTransaction; releasing lets the next deleteAll take this same compiled
      // statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Runs the CouponDao body inside one transaction, so everything it does commits or rolls back as
  // a unit. Any transaction a method here opens while that body runs is nested in this one and
  // only takes effect when this outer transaction is marked successful.
  @Override
  public void deleteAndInsertInTransaction(final List<Coupon> coupons) {
    __db.beginTransaction();
    try {
      // An exception thrown by the parent body skips the success mark below, and the finally block
      // then rolls back the whole unit.
      super.deleteAndInsertInTransaction(coupons);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // LiveData of every coupon whose sectionId equals the argument; the SQL has no ORDER BY, so row
  // order is not defined. The query runs when the LiveData becomes active, and again after each
  // write that invalidates coupons. A section with no rows yields an empty list, never null.
  @Override
  public LiveData<List<Coupon>> loadBySection(final long sectionId) {
    final String _sql = "SELECT * FROM coupons WHERE sectionId = ?";
    // Pooled query object sized for one argument. The callable holds it for the life of the
    // LiveData and returns it to the pool in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here; every later re-run reuses this same sectionId.
    _statement.bindLong(_argIndex, sectionId);
    // The table array tells the tracker which writes re-run call(); false means the read is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"coupons"}, false, new Callable<List<Coupon>>() {
      // Invoked by Room each time a fresh value is needed; each call opens, reads and closes its
      // own cursor.
      @Override
      public List<Coupon> call() throws Exception {
        // false asks DBUtil not to copy the cursor into memory first; rows are read straight from
        // it, and the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved by column name once per run, not once per row. A name absent from
          // the result makes this throw IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTopImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "topImageUrl");
          final int _cursorIndexOfTopText = CursorUtil.getColumnIndexOrThrow(_cursor, "topText");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
          final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
          final int _cursorIndexOfActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "activated");
          final int _cursorIndexOfIsPointsCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isPointsCard");
          final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
          final int _cursorIndexOfBarcodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeNumber");
          final int _cursorIndexOfBarcodeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeUrl");
          final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomText");
          final int _cursorIndexOfBackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backUrl");
          final int _cursorIndexOfRatingsCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingsCategory");
          final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
          final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
          final int _cursorIndexOfTagsData = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsData");
          final int _cursorIndexOfAvailableStamps = CursorUtil.getColumnIndexOrThrow(_cursor, "availableStamps");
          final int _cursorIndexOfAdditionalInfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo1");
          final int _cursorIndexOfAdditionalInfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo2");
          final int _cursorIndexOfAdditionalInfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo3");
          final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "subText");
          final int _cursorIndexOfDescriptionMarkup = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionMarkup");
          final int _cursorIndexOfRemainingValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingValidations");
          // Sized to the row count so the list never grows while it is filled.
          final List<Coupon> _result = new ArrayList<Coupon>(_cursor.getCount());
          // One Coupon per row; each column is read into a local first so that the constructor
          // call below gets every value in order.
          while(_cursor.moveToNext()) {
            final Coupon _item;
            final long _tmpId;
            // The id read back is the one SQLite stored, so a coupon saved with id 0 comes back
            // with the key the table assigned, not 0.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSectionId;
            _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final String _tmpSectionName;
            // getString returns null for a NULL column, so nullable text fields round-trip as
            // null.
            _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            final int _tmpScheduleId;
            _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpTopImageUrl;
            _tmpTopImageUrl = _cursor.getString(_cursorIndexOfTopImageUrl);
            final String _tmpTopText;
            _tmpTopText = _cursor.getString(_cursorIndexOfTopText);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpContentUrl;
            _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
            final String _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpIssueDate;
            _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
            final Boolean _tmpActivated;
            final Integer _tmp;
            // isNull is checked before getInt, so a stored NULL comes back as a null Boolean
            // rather than as false.
            if (_cursor.isNull(_cursorIndexOfActivated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfActivated);
            }
            if (_tmp == null) {
              _tmpActivated = null;
            } else {
              // Any nonzero value reads as true. A stored 2 gives true, and only 0 gives false.
              _tmpActivated = _tmp != 0;
            }
            final boolean _tmpIsPointsCard;
            final int _tmp_1;
            // Primitive flags skip the null check and compare the stored integer against zero.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPointsCard);
            _tmpIsPointsCard = _tmp_1 != 0;
            final boolean _tmpFeatured;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFeatured);
            _tmpFeatured = _tmp_2 != 0;
            final boolean _tmpIsNew;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_3 != 0;
            final int _tmpLikes;
            // Counters are read with getInt to match the int fields they were bound from.
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            final int _tmpDislikes;
            _tmpDislikes = _cursor.getInt(_cursorIndexOfDislikes);
            final String _tmpBarcodeNumber;
            _tmpBarcodeNumber = _cursor.getString(_cursorIndexOfBarcodeNumber);
            final String _tmpBarcodeUrl;
            _tmpBarcodeUrl = _cursor.getString(_cursorIndexOfBarcodeUrl);
            final String _tmpBottomText;
            _tmpBottomText = _cursor.getString(_cursorIndexOfBottomText);
            final String _tmpBackUrl;
            _tmpBackUrl = _cursor.getString(_cursorIndexOfBackUrl);
            final String _tmpRatingsCategory;
            _tmpRatingsCategory = _cursor.getString(_cursorIndexOfRatingsCategory);
            final String _tmpShareType;
            _tmpShareType = _cursor.getString(_cursorIndexOfShareType);
            final Boolean _tmpIsSubscription;
            final Integer _tmp_4;
            // isSubscription gets the same null-preserving decode as activated.
            if (_cursor.isNull(_cursorIndexOfIsSubscription)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSubscription);
            }
            if (_tmp_4 == null) {
              _tmpIsSubscription = null;
            } else {
              _tmpIsSubscription = _tmp_4 != 0;
            }
            final List<ContentModel.TagsData> _tmpTagsData;
            final String _tmp_5;
            // Raw text as stored; turning it into a list is left to the converter on the next
            // line.
            _tmp_5 = _cursor.getString(_cursorIndexOfTagsData);
            // Uses the same converter instance as bind, so the list here is whatever toArray
            // rebuilds from the string fromArray produced.
            _tmpTagsData = __tagsDataConverter.toArray(_tmp_5);
            final Integer _tmpAvailableStamps;
            // Checked for NULL first, so a missing stamp count stays null instead of becoming 0.
            if (_cursor.isNull(_cursorIndexOfAvailableStamps)) {
              _tmpAvailableStamps = null;
            } else {
              _tmpAvailableStamps = _cursor.getInt(_cursorIndexOfAvailableStamps);
            }
            final String _tmpAdditionalInfo1;
            _tmpAdditionalInfo1 = _cursor.getString(_cursorIndexOfAdditionalInfo1);
            final String _tmpAdditionalInfo2;
            _tmpAdditionalInfo2 = _cursor.getString(_cursorIndexOfAdditionalInfo2);
            final String _tmpAdditionalInfo3;
            _tmpAdditionalInfo3 = _cursor.getString(_cursorIndexOfAdditionalInfo3);
            final String _tmpSubText;
            _tmpSubText = _cursor.getString(_cursorIndexOfSubText);
            final String _tmpDescriptionMarkup;
            _tmpDescriptionMarkup = _cursor.getString(_cursorIndexOfDescriptionMarkup);
            final Integer _tmpRemainingValidations;
            // Same null-preserving read as availableStamps: a stored 3 gives 3 and NULL gives
            // null.
            if (_cursor.isNull(_cursorIndexOfRemainingValidations)) {
              _tmpRemainingValidations = null;
            } else {
              _tmpRemainingValidations = _cursor.getInt(_cursorIndexOfRemainingValidations);
            }
            // Arguments must follow the Coupon constructor order exactly. The compiler catches
            // type mismatches, but not two values of the same type being swapped, such as
            // sectionId and contentId, which are both long.
            _item = new Coupon(_tmpId,_tmpSectionId,_tmpSectionName,_tmpScheduleId,_tmpContentId,_tmpTopImageUrl,_tmpTopText,_tmpThumbUrl,_tmpContentUrl,_tmpBackgroundColor,_tmpType,_tmpDescription,_tmpExpiryDate,_tmpIssueDate,_tmpActivated,_tmpIsPointsCard,_tmpFeatured,_tmpIsNew,_tmpLikes,_tmpDislikes,_tmpBarcodeNumber,_tmpBarcodeUrl,_tmpBottomText,_tmpBackUrl,_tmpRatingsCategory,_tmpShareType,_tmpIsSubscription,_tmpTagsData,_tmpAvailableStamps,_tmpAdditionalInfo1,_tmpAdditionalInfo2,_tmpAdditionalInfo3,_tmpSubText,_tmpDescriptionMarkup,_tmpRemainingValidations);
            _result.add(_item);
          }
          // The finished list becomes the LiveData's next value.
          return _result;
        } finally {
          // Closes the cursor whether mapping succeeds or throws; the pooled query stays bound for
          // the next run.
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is collected, which can only happen after the
      // LiveData itself is no longer referenced.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Uses the same SQL and the same row mapping as loadBySection, so both return equal lists for
  // one sectionId. An edit to one of them does not carry over to the other.
  @Override
  public LiveData<List<Coupon>> loadActions(final long sectionId) {
    final String _sql = "SELECT * FROM coupons WHERE sectionId = ?";
    // Gets its own pooled statement, separate from the one held by any loadBySection LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Fixed for this LiveData; a different section needs a new call.
    _statement.bindLong(_argIndex, sectionId);
    // Registered on coupons, so a write to any section, not just this one, re-runs the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"coupons"}, false, new Callable<List<Coupon>>() {
      @Override
      public List<Coupon> call() throws Exception {
        // Each run gets a new cursor from the bound query; nothing from an earlier run is reused.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking columns up by name rather than by position keeps the mapping correct whatever
          // the column order of SELECT * is.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTopImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "topImageUrl");
          final int _cursorIndexOfTopText = CursorUtil.getColumnIndexOrThrow(_cursor, "topText");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
          final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
          final int _cursorIndexOfActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "activated");
          final int _cursorIndexOfIsPointsCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isPointsCard");
          final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
          final int _cursorIndexOfBarcodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeNumber");
          final int _cursorIndexOfBarcodeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeUrl");
          final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomText");
          final int _cursorIndexOfBackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backUrl");
          final int _cursorIndexOfRatingsCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingsCategory");
          final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
          final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
          final int _cursorIndexOfTagsData = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsData");
          final int _cursorIndexOfAvailableStamps = CursorUtil.getColumnIndexOrThrow(_cursor, "availableStamps");
          final int _cursorIndexOfAdditionalInfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo1");
          final int _cursorIndexOfAdditionalInfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo2");
          final int _cursorIndexOfAdditionalInfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo3");
          final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "subText");
          final int _cursorIndexOfDescriptionMarkup = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionMarkup");
          final int _cursorIndexOfRemainingValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingValidations");
          // A section with no rows yields an empty list here, not null.
          final List<Coupon> _result = new ArrayList<Coupon>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Coupon _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSectionId;
            _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final String _tmpSectionName;
            // Text columns stored as NULL read back as null, so callers must expect null in every
            // String field except those their own data always fills.
            _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            final int _tmpScheduleId;
            _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpTopImageUrl;
            _tmpTopImageUrl = _cursor.getString(_cursorIndexOfTopImageUrl);
            final String _tmpTopText;
            _tmpTopText = _cursor.getString(_cursorIndexOfTopText);
            final String _tmpThumbUrl;
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpContentUrl;
            _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
            final String _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpIssueDate;
            _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
            // activated again maps to three states, so observers can see null, true or false.
            final Boolean _tmpActivated;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfActivated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfActivated);
            }
            if (_tmp == null) {
              _tmpActivated = null;
            } else {
              _tmpActivated = _tmp != 0;
            }
            final boolean _tmpIsPointsCard;
            final int _tmp_1;
            // A stored NULL in these primitive columns does not pass through isNull, so only 0 and
            // nonzero are told apart here.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPointsCard);
            _tmpIsPointsCard = _tmp_1 != 0;
            final boolean _tmpFeatured;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFeatured);
            _tmpFeatured = _tmp_2 != 0;
            final boolean _tmpIsNew;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_3 != 0;
            final int _tmpLikes;
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            final int _tmpDislikes;
            _tmpDislikes = _cursor.getInt(_cursorIndexOfDislikes);
            final String _tmpBarcodeNumber;
            _tmpBarcodeNumber = _cursor.getString(_cursorIndexOfBarcodeNumber);
            final String _tmpBarcodeUrl;
            _tmpBarcodeUrl = _cursor.getString(_cursorIndexOfBarcodeUrl);
            final String _tmpBottomText;
            _tmpBottomText = _cursor.getString(_cursorIndexOfBottomText);
            final String _tmpBackUrl;
            _tmpBackUrl = _cursor.getString(_cursorIndexOfBackUrl);
            final String _tmpRatingsCategory;
            _tmpRatingsCategory = _cursor.getString(_cursorIndexOfRatingsCategory);
            final String _tmpShareType;
            _tmpShareType = _cursor.getString(_cursorIndexOfShareType);
            final Boolean _tmpIsSubscription;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsSubscription)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSubscription);
            }
            if (_tmp_4 == null) {
              _tmpIsSubscription = null;
            } else {
              _tmpIsSubscription = _tmp_4 != 0;
            }
            final List<ContentModel.TagsData> _tmpTagsData;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfTagsData);
            // toArray receives null when the column is NULL; what it returns for that case is up
            // to the converter.
            _tmpTagsData = __tagsDataConverter.toArray(_tmp_5);
            final Integer _tmpAvailableStamps;
            if (_cursor.isNull(_cursorIndexOfAvailableStamps)) {
              _tmpAvailableStamps = null;
            } else {
              _tmpAvailableStamps = _cursor.getInt(_cursorIndexOfAvailableStamps);
            }
            final String _tmpAdditionalInfo1;
            _tmpAdditionalInfo1 = _cursor.getString(_cursorIndexOfAdditionalInfo1);
            final String _tmpAdditionalInfo2;
            _tmpAdditionalInfo2 = _cursor.getString(_cursorIndexOfAdditionalInfo2);
            final String _tmpAdditionalInfo3;
            _tmpAdditionalInfo3 = _cursor.getString(_cursorIndexOfAdditionalInfo3);
            final String _tmpSubText;
            _tmpSubText = _cursor.getString(_cursorIndexOfSubText);
            final String _tmpDescriptionMarkup;
            _tmpDescriptionMarkup = _cursor.getString(_cursorIndexOfDescriptionMarkup);
            final Integer _tmpRemainingValidations;
            // remainingValidations: NULL gives null and any stored number gives that number.
            if (_cursor.isNull(_cursorIndexOfRemainingValidations)) {
              _tmpRemainingValidations = null;
            } else {
              _tmpRemainingValidations = _cursor.getInt(_cursorIndexOfRemainingValidations);
            }
            // Built fresh on every run, so each emission holds new Coupon objects even when the
            // data is unchanged.
            _item = new Coupon(_tmpId,_tmpSectionId,_tmpSectionName,_tmpScheduleId,_tmpContentId,_tmpTopImageUrl,_tmpTopText,_tmpThumbUrl,_tmpContentUrl,_tmpBackgroundColor,_tmpType,_tmpDescription,_tmpExpiryDate,_tmpIssueDate,_tmpActivated,_tmpIsPointsCard,_tmpFeatured,_tmpIsNew,_tmpLikes,_tmpDislikes,_tmpBarcodeNumber,_tmpBarcodeUrl,_tmpBottomText,_tmpBackUrl,_tmpRatingsCategory,_tmpShareType,_tmpIsSubscription,_tmpTagsData,_tmpAvailableStamps,_tmpAdditionalInfo1,_tmpAdditionalInfo2,_tmpAdditionalInfo3,_tmpSubText,_tmpDescriptionMarkup,_tmpRemainingValidations);
            _result.add(_item);
          }
          // Posted as the LiveData's new value after each re-run.
          return _result;
        } finally {
          // The cursor is closed here even if a column lookup or the converter throws.
          _cursor.close();
        }
      }

      // Hands the pooled statement back when this LiveData's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits one coupon of the section that has a thumbUrl, or null when none does. LIMIT 1 without
  // ORDER BY leaves the choice of row to SQLite. The SQL and mapping are the same as in
  // getFirstOfSectionWithThumb.
  @Override
  public LiveData<Coupon> getFirstOfActionSection(final long sectionId) {
    // thumbUrl is NOT NULL drops rows stored without a thumbnail; an empty string is not NULL and
    // still matches.
    final String _sql = "SELECT * FROM coupons WHERE sectionId = ? AND thumbUrl is NOT NULL LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    // Re-run after any write to coupons, so the chosen row can change when coupons are replaced or
    // deleted.
    return __db.getInvalidationTracker().createLiveData(new String[]{"coupons"}, false, new Callable<Coupon>() {
      @Override
      public Coupon call() throws Exception {
        // At most one row comes back because of LIMIT 1, so the cursor is read once at most.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved even when the result is empty, since the lookup needs only the
          // cursor's column names.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTopImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "topImageUrl");
          final int _cursorIndexOfTopText = CursorUtil.getColumnIndexOrThrow(_cursor, "topText");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
          final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
          final int _cursorIndexOfActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "activated");
          final int _cursorIndexOfIsPointsCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isPointsCard");
          final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
          final int _cursorIndexOfBarcodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeNumber");
          final int _cursorIndexOfBarcodeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeUrl");
          final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomText");
          final int _cursorIndexOfBackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backUrl");
          final int _cursorIndexOfRatingsCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingsCategory");
          final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
          final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
          final int _cursorIndexOfTagsData = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsData");
          final int _cursorIndexOfAvailableStamps = CursorUtil.getColumnIndexOrThrow(_cursor, "availableStamps");
          final int _cursorIndexOfAdditionalInfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo1");
          final int _cursorIndexOfAdditionalInfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo2");
          final int _cursorIndexOfAdditionalInfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo3");
          final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "subText");
          final int _cursorIndexOfDescriptionMarkup = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionMarkup");
          final int _cursorIndexOfRemainingValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingValidations");
          // Assigned on both branches, so each run yields either a Coupon built from the first row
          // or null.
          final Coupon _result;
          // false for an empty result, which leads to the null branch.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSectionId;
            _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final String _tmpSectionName;
            _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            final int _tmpScheduleId;
            _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpTopImageUrl;
            _tmpTopImageUrl = _cursor.getString(_cursorIndexOfTopImageUrl);
            final String _tmpTopText;
            _tmpTopText = _cursor.getString(_cursorIndexOfTopText);
            final String _tmpThumbUrl;
            // Never null here, because the WHERE clause only keeps rows with a thumbUrl.
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpContentUrl;
            _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
            final String _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpIssueDate;
            _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
            final Boolean _tmpActivated;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfActivated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfActivated);
            }
            if (_tmp == null) {
              _tmpActivated = null;
            } else {
              _tmpActivated = _tmp != 0;
            }
            final boolean _tmpIsPointsCard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPointsCard);
            _tmpIsPointsCard = _tmp_1 != 0;
            final boolean _tmpFeatured;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFeatured);
            _tmpFeatured = _tmp_2 != 0;
            final boolean _tmpIsNew;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_3 != 0;
            final int _tmpLikes;
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            final int _tmpDislikes;
            _tmpDislikes = _cursor.getInt(_cursorIndexOfDislikes);
            final String _tmpBarcodeNumber;
            _tmpBarcodeNumber = _cursor.getString(_cursorIndexOfBarcodeNumber);
            final String _tmpBarcodeUrl;
            _tmpBarcodeUrl = _cursor.getString(_cursorIndexOfBarcodeUrl);
            final String _tmpBottomText;
            _tmpBottomText = _cursor.getString(_cursorIndexOfBottomText);
            final String _tmpBackUrl;
            _tmpBackUrl = _cursor.getString(_cursorIndexOfBackUrl);
            final String _tmpRatingsCategory;
            _tmpRatingsCategory = _cursor.getString(_cursorIndexOfRatingsCategory);
            final String _tmpShareType;
            _tmpShareType = _cursor.getString(_cursorIndexOfShareType);
            final Boolean _tmpIsSubscription;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsSubscription)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSubscription);
            }
            if (_tmp_4 == null) {
              _tmpIsSubscription = null;
            } else {
              _tmpIsSubscription = _tmp_4 != 0;
            }
            final List<ContentModel.TagsData> _tmpTagsData;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfTagsData);
            // Converted with the shared converter, as in the list queries.
            _tmpTagsData = __tagsDataConverter.toArray(_tmp_5);
            final Integer _tmpAvailableStamps;
            if (_cursor.isNull(_cursorIndexOfAvailableStamps)) {
              _tmpAvailableStamps = null;
            } else {
              _tmpAvailableStamps = _cursor.getInt(_cursorIndexOfAvailableStamps);
            }
            final String _tmpAdditionalInfo1;
            _tmpAdditionalInfo1 = _cursor.getString(_cursorIndexOfAdditionalInfo1);
            final String _tmpAdditionalInfo2;
            _tmpAdditionalInfo2 = _cursor.getString(_cursorIndexOfAdditionalInfo2);
            final String _tmpAdditionalInfo3;
            _tmpAdditionalInfo3 = _cursor.getString(_cursorIndexOfAdditionalInfo3);
            final String _tmpSubText;
            _tmpSubText = _cursor.getString(_cursorIndexOfSubText);
            final String _tmpDescriptionMarkup;
            _tmpDescriptionMarkup = _cursor.getString(_cursorIndexOfDescriptionMarkup);
            final Integer _tmpRemainingValidations;
            if (_cursor.isNull(_cursorIndexOfRemainingValidations)) {
              _tmpRemainingValidations = null;
            } else {
              _tmpRemainingValidations = _cursor.getInt(_cursorIndexOfRemainingValidations);
            }
            // Same constructor order as in the list queries; a change to Coupon's constructor has
            // to be applied to every read in this class.
            _result = new Coupon(_tmpId,_tmpSectionId,_tmpSectionName,_tmpScheduleId,_tmpContentId,_tmpTopImageUrl,_tmpTopText,_tmpThumbUrl,_tmpContentUrl,_tmpBackgroundColor,_tmpType,_tmpDescription,_tmpExpiryDate,_tmpIssueDate,_tmpActivated,_tmpIsPointsCard,_tmpFeatured,_tmpIsNew,_tmpLikes,_tmpDislikes,_tmpBarcodeNumber,_tmpBarcodeUrl,_tmpBottomText,_tmpBackUrl,_tmpRatingsCategory,_tmpShareType,_tmpIsSubscription,_tmpTagsData,_tmpAvailableStamps,_tmpAdditionalInfo1,_tmpAdditionalInfo2,_tmpAdditionalInfo3,_tmpSubText,_tmpDescriptionMarkup,_tmpRemainingValidations);
          } else {
            // Observers receive null here, for example after deleteAll or when no coupon of the
            // section has a thumbnail.
            _result = null;
          }
          return _result;
        } finally {
          // Closed on every path, including when moveToFirst was false.
          _cursor.close();
        }
      }

      // Releases this LiveData's pooled statement only when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Like getFirstOfActionSection but with no thumbUrl filter: any row of the section qualifies, so
  // it returns null only when the section has no coupons at all.
  @Override
  public LiveData<Coupon> getFirstOfSection(final long sectionId) {
    // With several coupons in the section and no ORDER BY, SQLite picks which one is returned, and
    // the pick may differ after rows are replaced.
    final String _sql = "SELECT * FROM coupons WHERE sectionId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    // Registered on the whole table, so writes to other sections re-run this query too, and
    // observers may receive a new but equal Coupon.
    return __db.getInvalidationTracker().createLiveData(new String[]{"coupons"}, false, new Callable<Coupon>() {
      @Override
      public Coupon call() throws Exception {
        // The query is only read from the database; the transaction flag passed to createLiveData
        // is false, so no transaction is opened for it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTopImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "topImageUrl");
          final int _cursorIndexOfTopText = CursorUtil.getColumnIndexOrThrow(_cursor, "topText");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
          final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
          final int _cursorIndexOfActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "activated");
          final int _cursorIndexOfIsPointsCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isPointsCard");
          final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
          final int _cursorIndexOfBarcodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeNumber");
          final int _cursorIndexOfBarcodeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeUrl");
          final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomText");
          final int _cursorIndexOfBackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backUrl");
          final int _cursorIndexOfRatingsCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingsCategory");
          final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
          final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
          final int _cursorIndexOfTagsData = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsData");
          final int _cursorIndexOfAvailableStamps = CursorUtil.getColumnIndexOrThrow(_cursor, "availableStamps");
          final int _cursorIndexOfAdditionalInfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo1");
          final int _cursorIndexOfAdditionalInfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo2");
          final int _cursorIndexOfAdditionalInfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo3");
          final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "subText");
          final int _cursorIndexOfDescriptionMarkup = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionMarkup");
          // Missing columns would throw here, before the empty-result check below.
          final int _cursorIndexOfRemainingValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingValidations");
          final Coupon _result;
          // An empty section makes this false and the value null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSectionId;
            _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final String _tmpSectionName;
            _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            final int _tmpScheduleId;
            _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpTopImageUrl;
            _tmpTopImageUrl = _cursor.getString(_cursorIndexOfTopImageUrl);
            final String _tmpTopText;
            _tmpTopText = _cursor.getString(_cursorIndexOfTopText);
            final String _tmpThumbUrl;
            // May be null here, unlike in the thumbUrl-filtered queries, since any row of the
            // section can be chosen.
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpContentUrl;
            _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
            final String _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpIssueDate;
            _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
            final Boolean _tmpActivated;
            final Integer _tmp;
            // A NULL stored for activated stays null in the returned Coupon.
            if (_cursor.isNull(_cursorIndexOfActivated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfActivated);
            }
            if (_tmp == null) {
              _tmpActivated = null;
            } else {
              _tmpActivated = _tmp != 0;
            }
            final boolean _tmpIsPointsCard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPointsCard);
            _tmpIsPointsCard = _tmp_1 != 0;
            final boolean _tmpFeatured;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFeatured);
            _tmpFeatured = _tmp_2 != 0;
            final boolean _tmpIsNew;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_3 != 0;
            final int _tmpLikes;
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            final int _tmpDislikes;
            _tmpDislikes = _cursor.getInt(_cursorIndexOfDislikes);
            final String _tmpBarcodeNumber;
            _tmpBarcodeNumber = _cursor.getString(_cursorIndexOfBarcodeNumber);
            final String _tmpBarcodeUrl;
            _tmpBarcodeUrl = _cursor.getString(_cursorIndexOfBarcodeUrl);
            final String _tmpBottomText;
            _tmpBottomText = _cursor.getString(_cursorIndexOfBottomText);
            final String _tmpBackUrl;
            _tmpBackUrl = _cursor.getString(_cursorIndexOfBackUrl);
            final String _tmpRatingsCategory;
            _tmpRatingsCategory = _cursor.getString(_cursorIndexOfRatingsCategory);
            final String _tmpShareType;
            _tmpShareType = _cursor.getString(_cursorIndexOfShareType);
            final Boolean _tmpIsSubscription;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsSubscription)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSubscription);
            }
            if (_tmp_4 == null) {
              _tmpIsSubscription = null;
            } else {
              _tmpIsSubscription = _tmp_4 != 0;
            }
            final List<ContentModel.TagsData> _tmpTagsData;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfTagsData);
            // Tag list rebuilt from its stored string by the shared converter.
            _tmpTagsData = __tagsDataConverter.toArray(_tmp_5);
            final Integer _tmpAvailableStamps;
            if (_cursor.isNull(_cursorIndexOfAvailableStamps)) {
              _tmpAvailableStamps = null;
            } else {
              _tmpAvailableStamps = _cursor.getInt(_cursorIndexOfAvailableStamps);
            }
            final String _tmpAdditionalInfo1;
            _tmpAdditionalInfo1 = _cursor.getString(_cursorIndexOfAdditionalInfo1);
            final String _tmpAdditionalInfo2;
            _tmpAdditionalInfo2 = _cursor.getString(_cursorIndexOfAdditionalInfo2);
            final String _tmpAdditionalInfo3;
            _tmpAdditionalInfo3 = _cursor.getString(_cursorIndexOfAdditionalInfo3);
            final String _tmpSubText;
            _tmpSubText = _cursor.getString(_cursorIndexOfSubText);
            final String _tmpDescriptionMarkup;
            _tmpDescriptionMarkup = _cursor.getString(_cursorIndexOfDescriptionMarkup);
            final Integer _tmpRemainingValidations;
            if (_cursor.isNull(_cursorIndexOfRemainingValidations)) {
              _tmpRemainingValidations = null;
            } else {
              _tmpRemainingValidations = _cursor.getInt(_cursorIndexOfRemainingValidations);
            }
            // Built from the single row the LIMIT allows.
            _result = new Coupon(_tmpId,_tmpSectionId,_tmpSectionName,_tmpScheduleId,_tmpContentId,_tmpTopImageUrl,_tmpTopText,_tmpThumbUrl,_tmpContentUrl,_tmpBackgroundColor,_tmpType,_tmpDescription,_tmpExpiryDate,_tmpIssueDate,_tmpActivated,_tmpIsPointsCard,_tmpFeatured,_tmpIsNew,_tmpLikes,_tmpDislikes,_tmpBarcodeNumber,_tmpBarcodeUrl,_tmpBottomText,_tmpBackUrl,_tmpRatingsCategory,_tmpShareType,_tmpIsSubscription,_tmpTagsData,_tmpAvailableStamps,_tmpAdditionalInfo1,_tmpAdditionalInfo2,_tmpAdditionalInfo3,_tmpSubText,_tmpDescriptionMarkup,_tmpRemainingValidations);
          } else {
            // Null reaches observers when the section has no coupons.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is freed after each run; the bound statement is kept for the next one.
          _cursor.close();
        }
      }

      // Returns the pooled statement once this LiveData's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits a coupon of the given section that has a thumbnail URL, or null when there is none. Its
  // SQL text and row mapping are the same as getFirstOfActionSection, so the two emit equal values
  // for one sectionId.
  @Override
  public LiveData<Coupon> getFirstOfSectionWithThumb(final long sectionId) {
    // Both conditions must hold: matching sectionId, and thumbUrl stored as something other than
    // NULL.
    final String _sql = "SELECT * FROM coupons WHERE sectionId = ? AND thumbUrl is NOT NULL LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    // Re-runs after any write to coupons, including deleteAll, which turns the value to null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"coupons"}, false, new Callable<Coupon>() {
      @Override
      public Coupon call() throws Exception {
        // Opens a cursor over at most one row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionId");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
          final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleId");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfTopImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "topImageUrl");
          final int _cursorIndexOfTopText = CursorUtil.getColumnIndexOrThrow(_cursor, "topText");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryDate");
          final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
          final int _cursorIndexOfActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "activated");
          final int _cursorIndexOfIsPointsCard = CursorUtil.getColumnIndexOrThrow(_cursor, "isPointsCard");
          final int _cursorIndexOfFeatured = CursorUtil.getColumnIndexOrThrow(_cursor, "featured");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
          final int _cursorIndexOfDislikes = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikes");
          final int _cursorIndexOfBarcodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeNumber");
          final int _cursorIndexOfBarcodeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeUrl");
          final int _cursorIndexOfBottomText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomText");
          final int _cursorIndexOfBackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backUrl");
          final int _cursorIndexOfRatingsCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "ratingsCategory");
          final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "shareType");
          final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
          final int _cursorIndexOfTagsData = CursorUtil.getColumnIndexOrThrow(_cursor, "tagsData");
          final int _cursorIndexOfAvailableStamps = CursorUtil.getColumnIndexOrThrow(_cursor, "availableStamps");
          final int _cursorIndexOfAdditionalInfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo1");
          final int _cursorIndexOfAdditionalInfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo2");
          final int _cursorIndexOfAdditionalInfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalInfo3");
          final int _cursorIndexOfSubText = CursorUtil.getColumnIndexOrThrow(_cursor, "subText");
          final int _cursorIndexOfDescriptionMarkup = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionMarkup");
          // All 35 column indices are resolved up front, even though at most one row follows.
          final int _cursorIndexOfRemainingValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingValidations");
          final Coupon _result;
          // Moves to the single row when there is one; otherwise the null branch runs.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSectionId;
            _tmpSectionId = _cursor.getLong(_cursorIndexOfSectionId);
            final String _tmpSectionName;
            _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            final int _tmpScheduleId;
            _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final String _tmpTopImageUrl;
            _tmpTopImageUrl = _cursor.getString(_cursorIndexOfTopImageUrl);
            final String _tmpTopText;
            _tmpTopText = _cursor.getString(_cursorIndexOfTopText);
            final String _tmpThumbUrl;
            // Guaranteed non-null by the WHERE clause.
            _tmpThumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
            final String _tmpContentUrl;
            _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
            final String _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpIssueDate;
            _tmpIssueDate = _cursor.getString(_cursorIndexOfIssueDate);
            final Boolean _tmpActivated;
            final Integer _tmp;
            // Null check first, so a NULL stored for activated reads back as null and not as
            // false.
            if (_cursor.isNull(_cursorIndexOfActivated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfActivated);
            }
            if (_tmp == null) {
              _tmpActivated = null;
            } else {
              _tmpActivated = _tmp != 0;
            }
            final boolean _tmpIsPointsCard;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPointsCard);
            _tmpIsPointsCard = _tmp_1 != 0;
            final boolean _tmpFeatured;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFeatured);
            _tmpFeatured = _tmp_2 != 0;
            final boolean _tmpIsNew;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_3 != 0;
            final int _tmpLikes;
            _tmpLikes = _cursor.getInt(_cursorIndexOfLikes);
            final int _tmpDislikes;
            _tmpDislikes = _cursor.getInt(_cursorIndexOfDislikes);
            final String _tmpBarcodeNumber;
            _tmpBarcodeNumber = _cursor.getString(_cursorIndexOfBarcodeNumber);
            final String _tmpBarcodeUrl;
            _tmpBarcodeUrl = _cursor.getString(_cursorIndexOfBarcodeUrl);
            final String _tmpBottomText;
            _tmpBottomText = _cursor.getString(_cursorIndexOfBottomText);
            final String _tmpBackUrl;
            _tmpBackUrl = _cursor.getString(_cursorIndexOfBackUrl);
            final String _tmpRatingsCategory;
            _tmpRatingsCategory = _cursor.getString(_cursorIndexOfRatingsCategory);
            final String _tmpShareType;
            _tmpShareType = _cursor.getString(_cursorIndexOfShareType);
            final Boolean _tmpIsSubscription;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsSubscription)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsSubscription);
            }
            if (_tmp_4 == null) {
              _tmpIsSubscription = null;
            } else {
              _tmpIsSubscription = _tmp_4 != 0;
            }
            final List<ContentModel.TagsData> _tmpTagsData;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfTagsData);
            // The same converter instance that wrote the column reads it back.
            _tmpTagsData = __tagsDataConverter.toArray(_tmp_5);
            final Integer _tmpAvailableStamps;
            if (_cursor.isNull(_cursorIndexOfAvailableStamps)) {
              _tmpAvailableStamps = null;
            } else {
              _tmpAvailableStamps = _cursor.getInt(_cursorIndexOfAvailableStamps);
            }
            final String _tmpAdditionalInfo1;
            _tmpAdditionalInfo1 = _cursor.getString(_cursorIndexOfAdditionalInfo1);
            final String _tmpAdditionalInfo2;
            _tmpAdditionalInfo2 = _cursor.getString(_cursorIndexOfAdditionalInfo2);
            final String _tmpAdditionalInfo3;
            _tmpAdditionalInfo3 = _cursor.getString(_cursorIndexOfAdditionalInfo3);
            final String _tmpSubText;
            _tmpSubText = _cursor.getString(_cursorIndexOfSubText);
            final String _tmpDescriptionMarkup;
            _tmpDescriptionMarkup = _cursor.getString(_cursorIndexOfDescriptionMarkup);
            final Integer _tmpRemainingValidations;
            // NULL stays null rather than becoming 0.
            if (_cursor.isNull(_cursorIndexOfRemainingValidations)) {
              _tmpRemainingValidations = null;
            } else {
              _tmpRemainingValidations = _cursor.getInt(_cursorIndexOfRemainingValidations);
            }
            // Constructor order must stay in step with the other reads and with Coupon itself.
            _result = new Coupon(_tmpId,_tmpSectionId,_tmpSectionName,_tmpScheduleId,_tmpContentId,_tmpTopImageUrl,_tmpTopText,_tmpThumbUrl,_tmpContentUrl,_tmpBackgroundColor,_tmpType,_tmpDescription,_tmpExpiryDate,_tmpIssueDate,_tmpActivated,_tmpIsPointsCard,_tmpFeatured,_tmpIsNew,_tmpLikes,_tmpDislikes,_tmpBarcodeNumber,_tmpBarcodeUrl,_tmpBottomText,_tmpBackUrl,_tmpRatingsCategory,_tmpShareType,_tmpIsSubscription,_tmpTagsData,_tmpAvailableStamps,_tmpAdditionalInfo1,_tmpAdditionalInfo2,_tmpAdditionalInfo3,_tmpSubText,_tmpDescriptionMarkup,_tmpRemainingValidations);
          } else {
            // Null is emitted when no coupon of the section has a thumbnail URL.
            _result = null;
          }
          return _result;
        } finally {
          // Cursor closed on every path, whether a row was found or not.
          _cursor.close();
        }
      }

      // Returns the pooled statement when the callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
