/*
 * Room opens the file through createOpenHelper, whose delegate creates, drops and opens the tables
 * and passes each event to the builder's callbacks. createInvalidationTracker names the tables
 * whose writes refresh LiveData queries. clearAllTables empties every table in one transaction,
 * then shrinks the file. Each DAO accessor builds its instance on the first call under a lock and
 * caches it in a volatile field, so all callers share one instance per DAO.
 */
package com.zalnetia.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of LiquidDatabase (Room finds it by this name): it creates the tables the
 * DAO _Impl classes read and write, with the names and columns of their SQL, and hands out one
 * instance of each DAO. Opening a file of another version drops and recreates every table
 * (fallbackToDestructiveMigration). The identity hash is the MD5 of the CREATE TABLE statements,
 * so a schema change needs a new hash and version.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LiquidDatabase_Impl extends LiquidDatabase {
  // Null until the first accessor call. volatile lets the unlocked check in the accessor see an
  // instance that another thread built completely.
  private volatile CouponDao _couponDao;

  private volatile GroupDao _groupDao;

  private volatile AuthDao _authDao;

  private volatile ConsentDao _consentDao;

  private volatile SectionDao _sectionDao;

  private volatile RatingsStatisticsDao _ratingsStatisticsDao;

  private volatile ReceiptsDao _receiptsDao;

  private volatile CategoriesDao _categoriesDao;

  private volatile StoreOffersDao _storeOffersDao;

  private volatile StoresDao _storesDao;

  private volatile StoreIdDao _storeIdDao;

  // Room calls this when the database is built. The returned helper opens lazily, and the delegate
  // methods below run on that first open.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 24 is the schema version. The two identical strings are the identity hash and the legacy
    // hash, which RoomOpenHelper compares with the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(24) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns without NOT NULL, such as activated or tagsData, can hold null, so code reading
        // them must allow for it. Boolean fields are stored as INTEGER 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coupons` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sectionId` INTEGER NOT NULL, `sectionName` TEXT NOT NULL, `scheduleId` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `topImageUrl` TEXT NOT NULL, `topText` TEXT, `thumbUrl` TEXT, `contentUrl` TEXT, `backgroundColor` TEXT NOT NULL, `type` TEXT NOT NULL, `description` TEXT, `expiryDate` TEXT NOT NULL, `issueDate` TEXT NOT NULL, `activated` INTEGER, `isPointsCard` INTEGER NOT NULL, `featured` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `likes` INTEGER NOT NULL, `dislikes` INTEGER NOT NULL, `barcodeNumber` TEXT, `barcodeUrl` TEXT, `bottomText` TEXT, `backUrl` TEXT, `ratingsCategory` TEXT, `shareType` TEXT, `isSubscription` INTEGER, `tagsData` TEXT, `availableStamps` INTEGER, `additionalInfo1` TEXT, `additionalInfo2` TEXT, `additionalInfo3` TEXT, `subText` TEXT, `descriptionMarkup` TEXT, `remainingValidations` INTEGER)");
        // The primary key is the text id, with no autoincrement, so the caller supplies it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` TEXT NOT NULL, `description` TEXT NOT NULL, `configurable` TEXT NOT NULL, `isUserMember` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `authorized` INTEGER NOT NULL, `phoneNumber` TEXT NOT NULL, `birthday` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `firstEmail` TEXT NOT NULL, `name` TEXT NOT NULL, `surname` TEXT NOT NULL, `emails` TEXT NOT NULL, `address` TEXT NOT NULL, `city` TEXT NOT NULL, `gender` TEXT NOT NULL, `culture` TEXT NOT NULL, `userMyPage` TEXT NOT NULL, `selectedPreferredStores` TEXT, `paymentMethods` TEXT, `externalIdentifiers` TEXT, `plateId` INTEGER, `plateNumber` TEXT, `title` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `state` TEXT, `mandatory` INTEGER NOT NULL, `currentVersionId` INTEGER NOT NULL, `currentVersionTitle` TEXT NOT NULL, `lastApprovedId` INTEGER, `defaultState` INTEGER, `description` TEXT, `title` TEXT, `consentId` INTEGER, `minimumAge` INTEGER, `minimumAgeText` TEXT, `privacyPolicy` TEXT, `revokeWarningText` TEXT, `version` TEXT)");
        // The section number is itself the key. SectionDao_Impl's INSERT OR REPLACE keeps one row
        // per number: inserting section 3 twice leaves only the later body.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `section` (`section` INTEGER NOT NULL, `body` TEXT NOT NULL, PRIMARY KEY(`section`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ratings_statistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeId` INTEGER NOT NULL, `storeName` TEXT NOT NULL, `av2MonthRating` REAL NOT NULL, `tot2MonthRatings` INTEGER NOT NULL, `avRating` REAL NOT NULL, `totRatings` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `address` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `receipt` (`id` TEXT NOT NULL, `receiptId` TEXT, `subTotal` REAL, `transactionDateTime` INTEGER, `rebateOnSubTotal` REAL, `tenderOnSubTotal` REAL, `taxAmount` REAL, `totalToPay` REAL, `currency` TEXT, `metadata` TEXT, `salesLines` TEXT, `payments` TEXT, `storeId` TEXT, `externalStoreId` TEXT, `storeName` TEXT, `gln` TEXT, `organizationNumber` TEXT, `posId` TEXT, `employeeId` INTEGER, `employeeName` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shopcategories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL, `categoryName` TEXT NOT NULL, `categoryNameSpain` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `store_offers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `order_id` INTEGER NOT NULL, `retailPrice` REAL NOT NULL, `personalPrice` REAL NOT NULL, `paymentProviderId` TEXT NOT NULL, `url` TEXT NOT NULL, `description` TEXT NOT NULL, `productDescription` TEXT NOT NULL, `hasAvailablePromoCode` TEXT NOT NULL, `offerInstanceId` TEXT NOT NULL, `purchaseConfirmationMessage` TEXT, `thumbUrl` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `store` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `store_id` INTEGER NOT NULL, `external_store_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `shortName` TEXT, `address` TEXT, `phone` TEXT, `latitude` REAL, `longitude` REAL, `currentState` TEXT, `openingHours` TEXT, `note` TEXT, `metadata` TEXT, `logo` TEXT, `email` TEXT, `zip` TEXT, `city` TEXT)");
        // Only an autoincrement row id and a store id; the table declares no uniqueness on
        // storeId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `store_id` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeId` INTEGER NOT NULL)");
        // Holds the identity hash so the next open can tell whether this schema matches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single row with a fixed id however often creation runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c9308a95ed6a1c5505004883023e434c')");
      }

      // Runs when the stored version differs and the tables must be dropped. It drops all eleven
      // tables before telling callbacks, so they see an empty schema that the helper then
      // rebuilds.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `coupons`");
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `consents`");
        _db.execSQL("DROP TABLE IF EXISTS `section`");
        _db.execSQL("DROP TABLE IF EXISTS `ratings_statistics`");
        _db.execSQL("DROP TABLE IF EXISTS `receipt`");
        _db.execSQL("DROP TABLE IF EXISTS `shopcategories`");
        _db.execSQL("DROP TABLE IF EXISTS `store_offers`");
        _db.execSQL("DROP TABLE IF EXISTS `store`");
        _db.execSQL("DROP TABLE IF EXISTS `store_id`");
        // mCallbacks may be null when the builder registered none, so every forwarding loop is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs for a new file, after createAllTables has made the tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set before callbacks run, so a callback that
      // queries or observes finds them ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's FTS sync triggers before any migration steps run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to be rebuilt after a migration here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The tables are the ones createAllTables makes; there is no migration to check.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c9308a95ed6a1c5505004883023e434c", "c9308a95ed6a1c5505004883023e434c");
    // The builder's name becomes the file name; Room's helper treats a null name as an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory set on the Room builder decides which SQLite implementation backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The table names must match createAllTables exactly. A table missing here would never refresh
  // the LiveData built on it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "coupons","groups","users","consents","section","ratings_statistics","receipt","shopcategories","store_offers","store","store_id");
  }

  // Deletes rows but keeps the tables and room_master_table, so the schema and its hash stay
  // valid.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The eleven deletes commit together; if any of them throws, endTransaction rolls them all
    // back.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `coupons`");
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `consents`");
      _db.execSQL("DELETE FROM `section`");
      _db.execSQL("DELETE FROM `ratings_statistics`");
      _db.execSQL("DELETE FROM `receipt`");
      _db.execSQL("DELETE FROM `shopcategories`");
      _db.execSQL("DELETE FROM `store_offers`");
      _db.execSQL("DELETE FROM `store`");
      _db.execSQL("DELETE FROM `store_id`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the pending log into the main file before VACUUM compacts it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If a caller's outer transaction is still open,
      // the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves later calls cheaply. The check inside
  // synchronized means two threads that both saw null still get one shared instance.
  @Override
  public CouponDao couponDao() {
    if (_couponDao != null) {
      return _couponDao;
    } else {
      synchronized(this) {
        if(_couponDao == null) {
          _couponDao = new CouponDao_Impl(this);
        }
        return _couponDao;
      }
    }
  }

  // Same lazy single-instance pattern; each DAO builds its _Impl with this database.
  @Override
  public GroupDao groupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  // The DAO over the users table, built and cached like the others.
  @Override
  public AuthDao authDao() {
    if (_authDao != null) {
      return _authDao;
    } else {
      synchronized(this) {
        if(_authDao == null) {
          _authDao = new AuthDao_Impl(this);
        }
        return _authDao;
      }
    }
  }

  @Override
  public ConsentDao consentDao() {
    if (_consentDao != null) {
      return _consentDao;
    } else {
      synchronized(this) {
        if(_consentDao == null) {
          _consentDao = new ConsentDao_Impl(this);
        }
        return _consentDao;
      }
    }
  }

  @Override
  public SectionDao sectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  @Override
  public RatingsStatisticsDao ratingsStatisticsDao() {
    if (_ratingsStatisticsDao != null) {
      return _ratingsStatisticsDao;
    } else {
      synchronized(this) {
        if(_ratingsStatisticsDao == null) {
          _ratingsStatisticsDao = new RatingsStatisticsDao_Impl(this);
        }
        return _ratingsStatisticsDao;
      }
    }
  }

  @Override
  public ReceiptsDao receiptsDao() {
    if (_receiptsDao != null) {
      return _receiptsDao;
    } else {
      synchronized(this) {
        if(_receiptsDao == null) {
          _receiptsDao = new ReceiptsDao_Impl(this);
        }
        return _receiptsDao;
      }
    }
  }

  // The accessor name differs from the CategoriesDao type it returns; callers use the
  // shopCategoriesDao name.
  @Override
  public CategoriesDao shopCategoriesDao() {
    if (_categoriesDao != null) {
      return _categoriesDao;
    } else {
      synchronized(this) {
        if(_categoriesDao == null) {
          _categoriesDao = new CategoriesDao_Impl(this);
        }
        return _categoriesDao;
      }
    }
  }

  // Returns the StoreOffersDao cached in _storeOffersDao, under the shopOffersDao name.
  @Override
  public StoreOffersDao shopOffersDao() {
    if (_storeOffersDao != null) {
      return _storeOffersDao;
    } else {
      synchronized(this) {
        if(_storeOffersDao == null) {
          _storeOffersDao = new StoreOffersDao_Impl(this);
        }
        return _storeOffersDao;
      }
    }
  }

  // Returns StoresDao under the storeDao name; storeIdDao below is a separate DAO and cache.
  @Override
  public StoresDao storeDao() {
    if (_storesDao != null) {
      return _storesDao;
    } else {
      synchronized(this) {
        if(_storesDao == null) {
          _storesDao = new StoresDao_Impl(this);
        }
        return _storesDao;
      }
    }
  }

  @Override
  public StoreIdDao storeIdDao() {
    if (_storeIdDao != null) {
      return _storeIdDao;
    } else {
      synchronized(this) {
        if(_storeIdDao == null) {
          _storeIdDao = new StoreIdDao_Impl(this);
        }
        return _storeIdDao;
      }
    }
  }
}
