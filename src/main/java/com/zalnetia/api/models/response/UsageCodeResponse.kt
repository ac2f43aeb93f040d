/*
 * Holds one JSON response as Gson parses it, with each SerializedName mapping a PascalCase key
 * such as LiquidLogRef onto a camelCase property.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName

data class UsageCodeResponse(
    @SerializedName("LiquidLogRef") val liquidLogRef: String,
    @SerializedName("UniqueCode") val uniqueCode: String,
    @SerializedName("Timestamp") val timestamp: String,
    @SerializedName("Value") val value: String?,
    @SerializedName("SuccessCode") val successCode: String?,
    @SerializedName("SuccessMessage") val successMessage: String?,
    @SerializedName("SuccessModel") val successModel: String?,
    @SerializedName("RejectCode") val rejectCode: String?,
    @SerializedName("RejectMessage") val rejectMessage: String?
)
