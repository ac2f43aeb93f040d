/*
 * Holds the result of a basket processing call as Gson reads it from JSON, with the transaction id
 * and timestamp both kept as plain strings.
 */
package com.zalnetia.api.models.response

import com.google.gson.annotations.SerializedName

/**
 * Only transactionId and timestamp are declared non-null; the success, reject and visit URL fields
 * may be null, so callers must check them before use.
 */
data class GetProcessShopBasketResponse(
        @SerializedName("TransactionId")
        val transactionId: String,
        @SerializedName("Timestamp")
        val timestamp: String,
        @SerializedName("SuccessCode")
        val successCode: String?,
        @SerializedName("SuccessMessage")
        val successMessage: String?,
        @SerializedName("RejectCode")
        val rejectCode: String?,
        @SerializedName("RejectMessage")
        val rejectMessage: String?,
        @SerializedName("UserVisitUrl")
        val userVisitUrl: String?
)
