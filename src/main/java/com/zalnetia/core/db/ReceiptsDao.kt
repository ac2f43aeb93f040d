/*
 * Reads, deletes and bulk-writes rows of the receipts table, with observable LiveData reads keyed
 * by a string id.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import com.zalnetia.core.db.model.Receipt

@Dao
abstract class ReceiptsDao {

    @Query("SELECT * FROM receipts")
    abstract fun getAll(): LiveData<List<Receipt>>

    /**
     * The LiveData emits null while no receipt has this id.
     */
    @Query("SELECT * FROM receipts WHERE id = :id")
    abstract fun getById(id: String): LiveData<Receipt>

    @Query("DELETE FROM receipts")
    abstract fun deleteAll()

    @Insert(onConflict = REPLACE)
    abstract fun saveAll(receipts: List<Receipt>)

    /**
     * Swaps the whole table in one transaction, so a failed insert restores the old rows.
     */
    @Transaction
    open fun deleteAndInsertInTransaction(receipts: List<Receipt>) {
        deleteAll()
        saveAll(receipts)
    }


}
