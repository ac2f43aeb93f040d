/*
 * Holds one store's rating averages, rating counts and location, and builds them field by field
 * from the API's RatingsStatisticsModel.
 */
package com.zalnetia.core.db.model

import com.zalnetia.api.models.RatingsStatisticsModel

class RatingsStatistics constructor(
    var id: Long = 0,
    val storeId: Long,
    val storeName: String,
    val av2MonthRating: Double,
    val tot2MonthRatings: Int,
    val avRating: Double,
    val totRatings: Int,
    val latitude: Float,
    val longitude: Float,
    val address: String?
)

/**
 * The conversion does not copy id, so every converted object starts with the default id of 0.
 */
fun RatingsStatisticsModel.toRatingsStatistics() =
    RatingsStatistics(
        storeId = storeId,
        storeName = storeName,
        av2MonthRating = av2MonthRating,
        tot2MonthRatings = tot2MonthRatings,
        avRating = avRating,
        totRatings = totRatings,
        latitude = latitude,
        longitude = longitude,
        address = address
    )
