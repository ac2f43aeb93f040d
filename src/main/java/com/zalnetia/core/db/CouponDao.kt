/*
 * Room access to coupons, with every read joined through section_coupon. A coupon is returned only
 * when a link row ties its id to the requested sectionId. Its couponType column decides the group:
 * 'Coupon' rows feed the coupon reads and 'Action' rows feed the action reads. All reads are
 * LiveData, and writes either add coupons or replace the whole coupon table.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.zalnetia.core.db.model.Coupon

@Dao
abstract class CouponDao {

    /**
     * Returns every coupon of type 'Coupon' linked to the section; a coupon with no matching link
     * row never appears.
     */
    @Query("SELECT * FROM coupon a INNER JOIN section_coupon s ON a.id = s.couponId WHERE couponType = 'Coupon' AND s.sectionId = :sectionId")
    abstract fun loadBySection(sectionId: Long): LiveData<List<Coupon>>

    /**
     * Uses the same rows as loadBySection, but Room emits only the first one, or null when the
     * section has none.
     */
    @Query("SELECT * FROM coupon a INNER JOIN section_coupon s ON a.id = s.couponId WHERE couponType = 'Coupon' AND s.sectionId = :sectionId")
    abstract fun getFirstOfSection(sectionId: Long): LiveData<Coupon?>

    /**
     * Like getFirstOfSection, but skips coupons whose thumbUrl is null, so it gives null when no
     * linked coupon has a thumbnail.
     */
    @Query("SELECT * FROM coupon a INNER JOIN section_coupon s ON a.id = s.couponId WHERE thumbUrl IS NOT NULL AND couponType = 'Coupon' AND s.sectionId = :sectionId")
    abstract fun getFirstOfSectionWithThumb(sectionId: Long): LiveData<Coupon?>

    /**
     * Returns coupons of type 'Action' for the section; getFirstOfActionSection below emits only
     * the first of these rows, or null.
     */
    @Query("SELECT * FROM coupon a INNER JOIN section_coupon s ON a.id = s.couponId WHERE couponType = 'Action' AND s.sectionId = :sectionId")
    abstract fun loadActions(sectionId: Long): LiveData<List<Coupon>>

    @Query("SELECT * FROM coupon a INNER JOIN section_coupon s ON a.id = s.couponId WHERE couponType = 'Action' AND s.sectionId = :sectionId")
    abstract fun getFirstOfActionSection(sectionId: Long): LiveData<Coupon?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveAll(coupons: List<Coupon>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveCoupon(coupon: Coupon)

    /**
     * Delete then insert in one transaction, so observers of the section queries see the old set
     * or the new one and never an empty table in between.
     */
    @Transaction
    open fun deleteAndInsertInTransaction(coupons: List<Coupon>) {
        deleteAll()
        saveAll(coupons)
    }

    /**
     * Clears only the coupon table and leaves section_coupon rows in place. A newly saved coupon
     * shows up in section reads only if its id matches a link that is still stored.
     */
    @Query("DELETE FROM coupon")
    abstract fun deleteAll()

}
