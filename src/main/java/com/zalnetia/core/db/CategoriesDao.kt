/*
 * Room access to the shop_category table. Categories are read as LiveData or an RxJava Single, and
 * deleteAndInsertInTransaction replaces the whole set in one step.
 */
package com.zalnetia.core.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import io.reactivex.Single

@Dao
abstract class CategoriesDao {

    @Query("SELECT * FROM shop_category")
    abstract fun loadAllCategories(): LiveData<List<ShopCategoryModel>>

    @Query("SELECT * FROM shop_category")
    abstract fun loadAllCategoriesRx(): Single<List<ShopCategoryModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveAll(categories: List<ShopCategoryModel>)

    /**
     * Deleting first and inserting second in one transaction means readers never see an empty or
     * half-filled table. Categories missing from the new list are dropped, and an empty list just
     * clears the table.
     */
    @Transaction
    open fun deleteAndInsertInTransaction(categories: List<ShopCategoryModel>) {
        deleteAll()
        saveAll(categories)
    }

    @Query("DELETE FROM shop_category")
    abstract fun deleteAll()
}
