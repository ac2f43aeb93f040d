/*
 * Category parsed by Gson, where CategoryId maps to id and both name fields may be null.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

data class JustShopCategory(
    @SerializedName("CategoryId")
    val id: Long,
    @SerializedName("CategoryName")
    val categoryName: String?,
    @SerializedName("NameCultureData")
    val nameCultureData: NameCultureData?,
)
