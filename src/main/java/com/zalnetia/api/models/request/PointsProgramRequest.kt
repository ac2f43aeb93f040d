package com.zalnetia.api.models.request

import com.google.gson.annotations.SerializedName

/**
 * Points program info request
 */
data class PointsProgramRequest(
    @SerializedName("UserId") val userId: String,
    @SerializedName("PeriodType") val periodType: String,
    @SerializedName("PeriodsNumber") val periodsNumber: String
)
