/*
 * Reads, deletes and bulk-writes rows of the ratings_statistics table. Reads return LiveData,
 * which Room re-queries after changes to the table.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import com.zalnetia.core.db.model.RatingsStatistics

@Dao
abstract class RatingsStatisticsDao {

    @Query("SELECT * FROM ratings_statistics")
    abstract fun loadAll(): LiveData<List<RatingsStatistics>>

    @Query("SELECT * FROM ratings_statistics WHERE id = :id")
    abstract fun loadById(id: Long): LiveData<RatingsStatistics>

    @Query("SELECT * FROM ratings_statistics WHERE id = :query")
    abstract fun loadBySearch(query: String): LiveData<List<RatingsStatistics>>

    @Query("DELETE FROM ratings_statistics")
    abstract fun deleteAll()

    /**
     * REPLACE overwrites a stored row with the same primary key instead of failing.
     */
    @Insert(onConflict = REPLACE)
    abstract fun saveAll(ratings: List<RatingsStatistics>)

    /**
     * Runs both steps in one transaction, so observers never see the table empty in between, and a
     * failed insert rolls back the delete. An empty list leaves the table empty.
     */
    @Transaction
    open fun deleteAndInsertInTransaction(ratings: List<RatingsStatistics>) {
        deleteAll()
        saveAll(ratings)
    }
}
