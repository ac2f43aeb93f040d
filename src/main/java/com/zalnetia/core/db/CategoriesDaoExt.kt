@file:JvmName("CategoriesDaoKt")

package com.zalnetia.core.db

import com.zalnetia.api.models.JustShopCategory

/**
 * Unnamed categories fall back to "-"; the shown name prefers the esUS culture text, then the
 * plain name. The lang argument is not read.
 */
fun JustShopCategory.toCategoriesDB(lang: String = ""): ShopCategoryModel {
    return ShopCategoryModel(
        categoryId = this@toCategoriesDB.id,
        name = this@toCategoriesDB.categoryName ?: "-",
        shownName = this.nameCultureData?.getсultureData()?.esUS ?: this@toCategoriesDB.categoryName ?: "-",
        isVisible = 1
    )
}
