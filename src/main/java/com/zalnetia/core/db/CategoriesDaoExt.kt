/*
 * Converts an API category into the Room entity, using "-" for missing names. The Spanish name
 * falls back to categoryName, so a category named A with no esUS value stores A in both fields.
 */
@file:JvmName("CategoriesDaoKt")

package com.zalnetia.core.db

import com.zalnetia.api.models.JustShopCategory

fun JustShopCategory.toCategoriesDB(lang: String = ""): ShopCategoryModel {
    return ShopCategoryModel(
        categoryId = this@toCategoriesDB.id,
        categoryName = this@toCategoriesDB.categoryName ?: "-",
        categoryNameSpain = this.nameCultureData?.cultureData?.esUS ?: this@toCategoriesDB.categoryName ?: "-"
    )
}
