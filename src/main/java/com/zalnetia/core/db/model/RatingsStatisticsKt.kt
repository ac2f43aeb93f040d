package com.zalnetia.core.db.model

import com.zalnetia.api.models.RatingsStatisticsModel

/**
 * Maps the API model field by field; id is left at its default of 0, not taken from the model.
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
