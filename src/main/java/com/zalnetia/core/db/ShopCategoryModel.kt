/*
 * Room entity for the categories table: one row per category, holding its id and two name columns.
 */
package com.zalnetia.core.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categories")
data class ShopCategoryModel (
        @PrimaryKey var id: Long = 0,
        @ColumnInfo(name = "category_id") var categoryId: Long = 0,
        @ColumnInfo(name = "category_name") var categoryName: String = "",
        @ColumnInfo(name = "category_name_spain") var categoryNameSpain: String = ""
)
