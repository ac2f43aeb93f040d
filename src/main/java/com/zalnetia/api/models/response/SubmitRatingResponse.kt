package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName

/**
 * This data class represents a data transfer object (DTO) for the rating response.
 *
 * @property bonus bonus flag returned for the rating.
 * @property backlog backlog value returned for the rating.
 *
 */
data class SubmitRatingResponse(
    @SerializedName("Bonus")
    val bonus: Boolean,
    @SerializedName("Backlog")
    val backlog: Int
)
