/*
 * Models one rating category's progress as Gson reads it: counts of ratings since and until a
 * reward and of pending ratings, plus an optional pending rating that nests its store.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class RatingCategoryStateModel(
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("RatingsSinceReward")
    val ratingsSinceReward: Int,
    @SerializedName("RatingsUntilReward")
    val ratingsUntilReward: Int,
    @SerializedName("RatingsPending")
    val ratingsPending: Int,
    @SerializedName("PendingRating")
    val pendingRating: PendingRatingOpportunityModel?,
) {
    /**
     * Callers must handle a null pendingRating, since the field is declared nullable; timeToLive
     * comes from the TimeToLive key as a Date.
     */
    data class PendingRatingOpportunityModel(
        @SerializedName("RatingId")
        val ratingId: Long,
        @SerializedName("TimeToLive")
        val timeToLive: Date,
        @SerializedName("Store")
        val store: RatingStoreModel,
    ) {
        /**
         * The store is identified only by its id and name.
         */
        data class RatingStoreModel(
            @SerializedName("Id")
            val id: Long,
            @SerializedName("Name")
            val name: String
        )
    }
}
