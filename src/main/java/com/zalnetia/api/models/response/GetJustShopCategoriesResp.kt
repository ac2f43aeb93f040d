/*
 * Wraps the category list from the JSON key Categories, which is exposed in Kotlin under the
 * different name categoriesFromInet.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.JustShopCategory

data class GetJustShopCategoriesResp(
        @SerializedName("Categories")
        val categoriesFromInet: List<JustShopCategory>
)
