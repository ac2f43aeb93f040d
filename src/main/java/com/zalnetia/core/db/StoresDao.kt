/*
 * Reads and replaces rows of the store table by store_id, by external_store_id, by a visibility
 * filter, or by a name/category match. Most reads are LiveData; loadStoreById and loadByExternalId
 * query synchronously on the calling thread.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import com.zalnetia.core.db.model.Store

@Dao
abstract class StoresDao {

    @Query("SELECT * FROM store")
    abstract fun loadAll(): LiveData<List<Store>>

    @Query("SELECT * FROM store WHERE store_id = :id")
    abstract fun loadById(id: Long): LiveData<Store>

    @Query("SELECT * FROM store WHERE store_id = :query")
    abstract fun loadBySearch(query: String): LiveData<List<Store>>

    @Query("DELETE FROM store")
    abstract fun deleteAll()

    @Insert(onConflict = REPLACE)
    abstract fun saveAll(stores: List<Store>)

    /**
     * Replaces every store in one transaction, so a failed insert keeps the old rows.
     */
    @Transaction
    open fun deleteAndInsertInTransaction(stores: List<Store>) {
        deleteAll()
        saveAll(stores)
    }

    /**
     * Returns the row directly rather than as LiveData, so it cannot run on the main thread.
     */
    @Query("SELECT * FROM store WHERE store_id = :id")
    abstract fun loadStoreById(id: Long): Store

    @Query("SELECT * FROM store WHERE external_store_id = :externalId")
    abstract fun loadByExternalId(externalId: Long): Store

    /**
     * Room expands the list into the IN clause, so an empty list matches nothing. Rows whose
     * is_hidden is NULL are also dropped, because NULL != 1 is not true.
     */
    @Query("SELECT * FROM store WHERE external_store_id IN (:ids) AND is_hidden != 1 AND visible = 1")
    abstract fun getStoresByIds(ids: ArrayList<Long>): LiveData<List<Store>>

    /**
     * The same value is matched against both subsidiary_name and category. For example, "Food"
     * returns stores with either field equal to it.
     */
    @Query("SELECT * FROM store WHERE subsidiary_name = :condition OR category = :condition")
    abstract fun loadAllWhere(condition: String): LiveData<List<Store>>

}
