package com.zalnetia.core.db.model

/**
 * id defaults to 0 so a fresh record can be built before it has one.
 */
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
