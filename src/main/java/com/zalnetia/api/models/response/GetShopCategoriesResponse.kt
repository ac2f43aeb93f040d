/*
 * Holds the list of shop categories that Gson reads from the "Categories" JSON array.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.ShopCategoryModel

data class GetShopCategoriesResponse (
    @SerializedName("Categories")
    val categories: List<ShopCategoryModel>
)
