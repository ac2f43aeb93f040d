/*
 * Reads, bulk-writes and clears the store_offers table. Rows are looked up by order_id through
 * LiveData or a one-shot RxJava Single.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import com.zalnetia.core.db.model.ShopOfferModel
import io.reactivex.Single

@Dao
abstract class StoreOffersDao {

    @Query(value = "SELECT * FROM store_offers")
    abstract fun loadAllOffers(): LiveData<List<ShopOfferModel>>

    @Query(value = "SELECT * FROM store_offers")
    abstract fun loadAllOffersRx(): Single<List<ShopOfferModel>>

    /**
     * Same query as loadShopOfferByOrderId. The two differ only in the parameter type.
     */
    @Query(value = "SELECT * FROM store_offers WHERE order_id = :id")
    abstract fun loadShopOfferById(id: Long): LiveData<ShopOfferModel>

    @Query(value = "SELECT * FROM store_offers WHERE order_id = :id")
    abstract fun loadShopOfferByOrderId(id: Int): LiveData<ShopOfferModel>

    /**
     * Room's Single fails with an EmptyResultSetException when no offer matches, instead of
     * emitting null.
     */
    @Query(value = "SELECT * FROM store_offers WHERE order_id = :id")
    abstract fun loadShopOfferByOrderIdRx(id: Int): Single<ShopOfferModel>

    @Query("DELETE FROM store_offers")
    abstract fun deleteAll()

    /**
     * This DAO has no transactional replace, so deleteAll followed by saveAll runs as two separate
     * steps.
     */
    @Insert(onConflict = REPLACE)
    abstract fun saveAll(offers: List<ShopOfferModel>)

}
