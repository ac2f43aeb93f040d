/*
 * Describes a tier status read by Gson: the current and next tier names, a rolling window length
 * in days, and a list of conditions.
 */
package com.zalnetia.api.models

import com.google.gson.annotations.SerializedName

data class PointsTierStatusModel(
    @SerializedName("CurrentTierName")
    val currentTierName: String,
    @SerializedName("NextTierName")
    val nextTierName: String,
    @SerializedName("RollingDaysPeriod")
    val rollingDaysPeriod: Int,
    @SerializedName("Conditions")
    val conditions: List<ConditionsModel>
) {
    /**
     * Each condition pairs a required value with a current value for one condition type.
     */
    data class ConditionsModel(
        @SerializedName("ConditionType")
        val conditionType: String,
        @SerializedName("RequiredValue")
        val requiredValue: Int,
        @SerializedName("CurrentValue")
        val currentValue: Int
    )
}
