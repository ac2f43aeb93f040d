/*
 * Wraps the rating category state models that Gson parses from the JSON key Categories.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName
import com.zalnetia.api.models.RatingCategoryStateModel

data class GetRatingsCategoriesResponse(
        @SerializedName("Categories")
        val categories: List<RatingCategoryStateModel>
)
