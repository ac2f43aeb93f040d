/*
 * Keeps the store_id table. It can be read as LiveData or as a one-shot RxJava Single, and written
 * one StoreId at a time.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import com.zalnetia.core.db.model.StoreId
import io.reactivex.Single

@Dao
abstract class StoreIdDao {

    @Query(value = "SELECT * FROM store_id")
    abstract fun loadAll(): LiveData<List<StoreId>>

    /**
     * Emits the current rows once. With no rows it emits an empty list.
     */
    @Query(value = "SELECT * FROM store_id")
    abstract fun loadAllRx(): Single<List<StoreId>>

    @Query("DELETE FROM store_id")
    abstract fun deleteAll()

    @Insert(onConflict = REPLACE)
    abstract fun saveAll(store: StoreId)

    /**
     * Leaves the table holding only the given row. Both steps run in one transaction.
     */
    @Transaction
    open fun deleteAndInsertInTransaction(store: StoreId) {
        deleteAll()
        saveAll(store)
    }
}
