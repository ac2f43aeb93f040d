package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

/**
 * Rating statistics
 * @param storeId id
 * @param storeName name of store
 * @param av2MonthRating average rating of last 2 months
 * @param tot2MonthRatings number of ratings in last two months
 * @param avRating average rating
 * @param totRatings number of ratings
 * @param latitude latitude
 * @param longitude longitude
 * @param address address
 */
data class RatingsStatisticsModel(
    @SerializedName("StoreId")
    val storeId: Long,
    @SerializedName("StoreName")
    val storeName: String,
    @SerializedName("Av2MonthRating")
    val av2MonthRating: Double,
    @SerializedName("Tot2MonthRatings")
    val tot2MonthRatings: Int,
    @SerializedName("AvRating")
    val avRating: Double,
    @SerializedName("TotRatings")
    val totRatings: Int,
    @SerializedName("Latitude")
    val latitude: Float,
    @SerializedName("Longitude")
    val longitude: Float,
    @SerializedName("Address")
    val address: String?
)
