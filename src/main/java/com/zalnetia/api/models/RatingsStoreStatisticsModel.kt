/*
 * Holds one store's rating statistics as Gson decodes them from JSON, with a per-week breakdown
 * nested inside.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

/**
 * Two-month and all-time figures sit side by side, each an average paired with the count of
 * ratings behind it.
 */
data class RatingsStoreStatisticsModel(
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
	@SerializedName("WeekRatings")
	val weekRatings: List<WeekRatingsModel>,
) {
	/**
	 * One entry per week number, giving that week's average rating and how many ratings it counts.
	 */
	data class WeekRatingsModel(
		@SerializedName("AvgRating")
		val avgRating: Double,
		@SerializedName("Count")
		val count:Int,
		@SerializedName("WeekNr")
		val weekNr: Int
	)
}
