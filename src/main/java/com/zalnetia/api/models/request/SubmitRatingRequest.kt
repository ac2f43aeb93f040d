/*
 * Request body giving a user's integer rating for the entry identified by ratingId.
 */
package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

data class SubmitRatingRequest(
    @SerializedName("UserId") val userId: String,
    @SerializedName("RatingId") val ratingId: Long,
    @SerializedName("Rating") val rating: Int,
)
