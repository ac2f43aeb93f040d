/*
 * Defines the app's Room database over ten entity tables and keeps one shared instance of it. Call
 * initialize with a Context before the first getDatabase. getDatabase builds the database lazily
 * under a lock and caches it in a volatile field. Each DAO accessor returns the class Room
 * generates, and clearData empties tables through those DAOs.
 */
package com.zalnetia.core.db

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zalnetia.core.db.model.*

@SuppressLint("StaticFieldLeak")
@Database(
    entities = [Coupon::class, TopCategoryGroup::class, AuthModel::class, ConsentModel::class, Section::class, RatingsStatistics::class, Receipt::class, ShopCategoryModel::class, ShopOfferModel::class, StoreId::class],
    version = 24
)
@TypeConverters(value = [LongArrayConverter::class, ReceiptSaleLineArrayConverter::class, ReceiptPaymentArrayConverter::class, PaymentMethodArrayConverter::class, DateConverter::class, CouponModelConverter::class, TagsDataConverter::class])
abstract class LiquidDatabase : RoomDatabase() {

    abstract fun couponDao(): CouponDao

    abstract fun groupDao(): GroupDao

    abstract fun authDao(): AuthDao

    abstract fun consentDao(): ConsentDao

    abstract fun sectionDao(): SectionDao

    abstract fun ratingsStatisticsDao(): RatingsStatisticsDao

    abstract fun receiptsDao(): ReceiptsDao

    abstract fun shopCategoriesDao(): CategoriesDao

    abstract fun shopOffersDao(): StoreOffersDao

    abstract fun storeDao(): StoresDao

    abstract fun storeIdDao(): StoreIdDao

    companion object {

        const val DATABASE_NAME: String = "LiquidDatabase"

        /**
         * Set by initialize. Because it is lateinit, getDatabase throws if it runs before
         * initialize.
         */
        lateinit var context: Context

        /**
         * Volatile, so a thread that takes the unlocked path at the first check sees a fully built
         * instance.
         */
        @Volatile
        var instance: LiquidDatabase? = null

        fun initialize(context: Context) {
            this.context = context.applicationContext
        }

        fun getDatabase(): LiquidDatabase {
            // Fast path: once the database is built, no lock is taken.
            instance?.let { return@getDatabase it }
            synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                LiquidDatabase.instance?.let { return@getDatabase it }
                // On any version change without a migration, fallbackToDestructiveMigration drops
                // and recreates the tables, so stored rows are lost.
                val instance = Room.databaseBuilder(
                    context,
                    LiquidDatabase::class.java, DATABASE_NAME
                )
                    .fallbackToDestructiveMigration()
                    .build()
                LiquidDatabase.instance = instance
                return instance
            }
        }
    }

    // Each delete runs as its own statement on the calling thread, in the order listed. Room
    // rejects main-thread queries by default, so call this from a background thread.
    fun clearData() {
        couponDao().deleteAll()
        groupDao().deleteAll()
        consentDao().deleteAll()
        authDao().deleteAll()
        sectionDao().deleteAll()
        ratingsStatisticsDao().deleteAll()
        receiptsDao().deleteAll()
        shopCategoriesDao().deleteAll()
        shopOffersDao().deleteAll()
        storeIdDao().deleteAll()
    }
}
